/*
 * Runs splash ads for one placement: the constructor builds a splash loader, gives it the listener
 * and initializes every source with the loader and countdown, so all setup is done before load;
 * show renders whichever source the loader currently holds.
 */
package mobi.oneway.export.b.ads;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.ad.loader.impl.SplashAdLoader;
import mobi.oneway.export.config.SdkConstants;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.source.AdHelper;
import mobi.oneway.export.source.AdInfo;

public class SplashAdController {
    private final AdType adType = AdType.splash;
    private List<AdInfo> adSources;
    private SplashAdLoader adLoader;

    public SplashAdController(Activity context, String placement, OWSplashAdListener splashAdListener, long countDown) {
        adSources = AdHelper.getAdSources(placement, adType);
        // The loader and its listener are set up before the null check, so load can still report
        // an empty placement through the loader's listener.
        adLoader = new SplashAdLoader(adSources);
        adLoader.setListener(splashAdListener);
        if (adSources == null) return;
        for (AdInfo adInfo : adSources) {
            adInfo.initSplash(context, adLoader, countDown);
        }
    }

    public void load() {
        if (adSources == null) {
            OWSplashAdListener listener = adLoader.getListener();
            if (listener != null)
                listener.onAdError(OnewaySdkError.INITIALIZE_FAILED, adType.name() + SdkConstants.emptyNameSuffix);
            return;
        }
        adLoader.load();
    }

    public void show(ViewGroup container) {
        // Nothing is shown when the loader has no current source.
        AdInfo adInfo = adLoader.getCurrentAd();
        if (adInfo != null) adInfo.showSplash(container);
    }

    public void release() {
        adLoader.setListener(null);
        if (adSources == null) return;
        for (AdInfo adInfo : adSources) {
            adInfo.release(adType);
        }
    }
}
