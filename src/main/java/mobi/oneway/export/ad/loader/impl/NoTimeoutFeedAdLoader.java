/*
 * Feed-ad loader that hands each source the context and this loader as its callback target before
 * loading. Feed ads from any source mark the load finished and go straight to the listener. An
 * error reaches the listener only after every source has failed and none has delivered. Ready,
 * show, click and close events are not forwarded.
 */
package mobi.oneway.export.ad.loader.impl;

import android.content.Context;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.export.source.AdInfo;

/**
 * 信息流广告加载器（不带超时）
 *
 */
public class NoTimeoutFeedAdLoader extends NoTimeoutAdLoader<OWFeedAdListener> {

    private Context context;

    public NoTimeoutFeedAdLoader(Context context, AdType adType, List<AdInfo> ads) {
        super(adType, ads);
        this.context = context;
    }

    @Override
    protected void prepareAd(AdInfo ai) {
        // Passing this makes the source call back into this loader's onFeedAdsLoaded and
        // onAdError.
        ai.initFeed(context, this);
    }

    @Override
    public void onFeedAdsLoaded(String adId, List<IFeedAd> ads) {
        // Marking ready first means later failures from other sources are never reported; every
        // delivery is still forwarded, not only the first.
        markReady(adId);
        if (listener != null) {
            listener.onAdLoad(ads);
        }
    }

    @Override
    public void onAdError(String adId, OnewaySdkError code, String msg) {
        markFailed(adId);
        if (shouldReportError(adId) && listener != null) {
            listener.onError(code, msg);
        }
    }

    /**
     * Readiness for feeds is signalled by onFeedAdsLoaded instead.
     */
    @Override
    public void onAdReady(String adId) {

    }

    @Override
    public void onAdShow(String adId) {

    }

    @Override
    public void onAdClick(String adId) {

    }

    @Override
    public void onAdClose(String adId) {

    }

    @Override
    public void onAdClosed(String adId, OnewayAdCloseType closeType, String closeExtra) {

    }

    @Override
    public void onAdCloseRequested(String adId, OnewayAdCloseType closeType) {

    }
}
