/*
 * Public splash ad that delegates to a SplashAdController built with a fixed 5000 ms countdown.
 * loadSplashAd loads the ad, and showSplashAd shows it in the given container.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.b.ads.SplashAdController;

public class OWSplashAd {
    // 开屏倒计时（毫秒）
    private static final long COUNT_DOWN = 5000;

    private SplashAdController controller;

    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener) {
        controller = new SplashAdController(activity, placementId, listener, COUNT_DOWN);
    }

    public void loadSplashAd() {
        controller.load();
    }

    public void showSplashAd(ViewGroup container) {
        controller.show(container);
    }
}
