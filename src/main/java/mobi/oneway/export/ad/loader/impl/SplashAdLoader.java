/*
 * Splash-ad loader that forwards per-ad SDK events to an OWSplashAdListener and remembers the most
 * recently ready ad. A ready event looks up the matching AdInfo, marks it ready and then notifies
 * the listener. An error either goes straight to the listener, or is first marked failed and then
 * reported depending on shouldReportError. Feed, close-request and plain close events are ignored.
 */
package mobi.oneway.export.ad.loader.impl;

import java.util.List;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.runtime.SdkStatus;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.source.AdHelper;
import mobi.oneway.export.source.AdInfo;
import mobi.oneway.export.feed.IFeedAd;

/**
 * 开屏广告加载器
 *
 */
public class SplashAdLoader extends NoTimeoutAdLoader<OWSplashAdListener> {

    private AdInfo currentAd;


    public SplashAdLoader(List<AdInfo> ads) {
        super(AdType.splash, ads);
    }

    @Override
    public void onFeedAdsLoaded(String adId, List<IFeedAd> ads) {

    }

    @Override
    protected void prepareAd(AdInfo ai) {
        // Each ad is tagged with this loader's type, splash, before it is loaded.
        ai.setAdType(getAdType());
    }

    @Override
    public void onAdReady(String adId) {
        // The matching ad is stored before the listener is notified, so a listener that calls
        // getCurrentAd inside onAdReady sees it.
        currentAd = AdHelper.findAd(getAds(), adId);
        markReady(adId);
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    public void onAdError(String adId, OnewaySdkError code, String msg) {
        // While the SDK is active and a listener is set, the error goes straight to the listener
        // and the ad is not marked failed.
        if (SdkStatus.isActive() && listener != null) {
            listener.onAdError(code, msg);
            return;
        }
        markFailed(adId);
        // Otherwise the failure is recorded first, and shouldReportError decides whether the
        // listener hears of it.
        if (shouldReportError(adId) && listener != null) {
            listener.onAdError(code, msg);
        }
    }

    @Override
    public void onAdCloseRequested(String adId, OnewayAdCloseType closeType) {

    }

    @Override
    public void onAdShow(String adId) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClick(String adId) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdClosed(String adId, OnewayAdCloseType closeType, String closeExtra) {
        if (listener != null) {
            // A closed splash ad is reported to the listener as finished.
            listener.onAdFinish();
        }
    }

    @Override
    public void onAdClose(String adId) {

    }

    @Override
    public void load() {
        super.load();
        // This is reset after a new load starts, so getCurrentAd no longer returns the ad from the
        // previous round.
        currentAd = null;
    }

    // 最近一次就绪的广告
    public AdInfo getCurrentAd() {
        return currentAd;
    }
}
