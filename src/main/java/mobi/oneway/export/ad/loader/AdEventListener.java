/*
 * Events that an ad source reports back, each keyed by its ad id: ready, error, show, click, three
 * close variants and loaded feed ads. The feed and typed loaders act only on the events they need
 * and leave the rest empty.
 */
package mobi.oneway.export.ad.loader;

import java.util.List;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

/**
 * 广告源事件
 *
 */
public interface AdEventListener {

    void onAdReady(String adId);

    void onAdError(String adId, OnewaySdkError code, String msg);

    void onAdShow(String adId);

    void onAdClick(String adId);

    void onAdClose(String adId);

    void onAdClosed(String adId, OnewayAdCloseType closeType, String closeExtra);

    void onAdCloseRequested(String adId, OnewayAdCloseType closeType);

    void onFeedAdsLoaded(String adId, List<IFeedAd> ads);
}
