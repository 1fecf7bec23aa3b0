// Stand-in for OneWay's ad monitor (outside SDK, not served): the six methods FN implements for rewarded and interstitial ads.
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface AdMonitor {
    void onAdReady();

    void onAdShow(String adId);

    void onAdClick(String adId);

    void onAdClose(String adId, OnewayAdCloseType closeType);

    void onAdFinish(String adId, OnewayAdCloseType closeType, String extra);

    void onSdkError(OnewaySdkError onewaySdkError, String message);
}
