/*
 * Extends AdViewManager with a VideoContentBuilder exposed through getBuilder.
 */
package com.yd.base.manager;

import com.yd.base.builder.VideoContentBuilder;

/**
 * 视频内容 管理器
 */
public class VideoContentManager extends AdViewManager {

    private VideoContentBuilder builder;

    public VideoContentBuilder getBuilder() {
        return builder;
    }
}
