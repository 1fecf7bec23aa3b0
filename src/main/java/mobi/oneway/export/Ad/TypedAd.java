/*
 * Shared base for interstitial and rewarded ads. The constructor builds an AdController for the
 * type and placement and initializes it with the activity and listener at once, so loadAd, isReady
 * and show only forward to it.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.b.ads.AdController;
import mobi.oneway.export.enums.AdType;

/**
 * 插屏、激励视频广告的公共部分
 */
abstract class TypedAd {
    /**
     * Kept because show passes the placement id to the controller again.
     */
    private String placementId;
    private AdController controller;

    TypedAd(AdType adType, Activity activity, String placementId, AdMonitor listener) {
        this.placementId = placementId;
        controller = new AdController(adType, placementId);
        controller.initialize(activity, listener);
    }

    public void loadAd() {
        controller.load();
    }

    public boolean isReady() {
        return controller.isReady();
    }

    public void show(Activity activity) {
        controller.show(activity, placementId);
    }
}
