/*
 * Holds the settings for a video content request, with chainable setters that return this builder
 * so several values can be set in one expression. The Context arrives only through the constructor
 * as a WeakReference and has no setter; every other field stays null, or 0 for contentType, until
 * set. Nothing here checks values, and each getter returns whatever was last stored.
 */
package com.yd.base.builder;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.yd.base.interfaces.VideoContentListener;

import java.lang.ref.WeakReference;

public class VideoContentBuilder {
    private String vuid;
    /**
     * 频道ID
     */
    private String channelId;
    private String mediaId;
    /**
     * 上下文
     */
    private WeakReference<Context> contextRef;
    /**
     * 可以获取碎片管理器，如：getSupportFragmentManager()
     */
    private FragmentManager fragmentManager;
    private VideoContentListener listener;
    /**
     * Left at 0 unless setContentType is called.
     */
    private int contentType;

    /**
     * Keeps the caller's WeakReference as given, so the Context can be collected while the builder
     * is alive, and readers of getContextRef() need to check get() for null.
     */
    public VideoContentBuilder(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getContentType() {
        return contentType;
    }

    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public String getVuid() {
        return vuid;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public VideoContentListener getListener() {
        return listener;
    }

    public VideoContentBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public VideoContentBuilder setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public VideoContentBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public VideoContentBuilder setListener(VideoContentListener listener) {
        this.listener = listener;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public VideoContentBuilder setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public VideoContentBuilder setVuid(String vuid) {
        this.vuid = vuid;
        return this;
    }
}
