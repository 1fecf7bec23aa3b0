// Stand-in for OneWay's splash listener (outside SDK, not served): the methods FN implements.
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFinish();

    void onAdError(OnewaySdkError onewaySdkError, String message);
}
