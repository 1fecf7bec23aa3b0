/*
 * Interactive-ad loader that adds nothing to NoTimeoutTypedAdLoader, so it tags sources with its
 * ad type and forwards events the same way.
 */
package mobi.oneway.export.ad.loader.impl;

import java.util.List;

import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.source.AdInfo;

/**
 * 互动广告加载器（不带超时），事件同插屏、激励视频
 *
 */
public class NoTimeoutInteractiveAdLoader extends NoTimeoutTypedAdLoader {

    public NoTimeoutInteractiveAdLoader(AdType adType, List<AdInfo> ads) {
        super(adType, ads);
    }
}
