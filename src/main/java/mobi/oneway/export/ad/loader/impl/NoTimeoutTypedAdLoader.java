/*
 * Loader for ad types whose events go to an AdMonitor. Before loading, each source is tagged with
 * this loader's ad type. Each ready source finishes the load and notifies the monitor, while
 * errors are passed on as SDK errors only after every source has failed. Show, click and closed
 * events pass through with their ad id, and close, close-request and feed callbacks are ignored.
 */
package mobi.oneway.export.ad.loader.impl;

import java.util.List;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.export.source.AdInfo;

/**
 * 插屏、激励视频广告加载器（不带超时）
 *
 */
public class NoTimeoutTypedAdLoader extends NoTimeoutAdLoader<AdMonitor> {

    public NoTimeoutTypedAdLoader(AdType adType, List<AdInfo> ads) {
        super(adType, ads);
    }

    @Override
    protected void prepareAd(AdInfo ai) {
        ai.setAdType(getAdType());
    }

    @Override
    public void onAdReady(String adId) {
        // Every ready source notifies the monitor; marking ready also silences errors from the
        // remaining sources.
        markReady(adId);
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    public void onAdError(String adId, OnewaySdkError code, String msg) {
        markFailed(adId);
        if (shouldReportError(adId) && listener != null) {
            listener.onSdkError(code, msg);
        }
    }

    @Override
    public void onAdShow(String adId) {
        if (listener != null) {
            listener.onAdShow(adId);
        }
    }

    @Override
    public void onAdClick(String adId) {
        if (listener != null) {
            listener.onAdClick(adId);
        }
    }

    @Override
    public void onAdClosed(String adId, OnewayAdCloseType closeType, String closeExtra) {
        if (listener != null) {
            listener.onAdFinish(adId, closeType, closeExtra);
            listener.onAdClose(adId, closeType);
        }
    }

    @Override
    public void onAdClose(String adId) {

    }

    @Override
    public void onAdCloseRequested(String adId, OnewayAdCloseType closeType) {

    }

    @Override
    public void onFeedAdsLoaded(String adId, List<IFeedAd> ads) {

    }
}
