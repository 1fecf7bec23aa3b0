/*
 * Drives one ad type for one placement. The constructor fetches the placement's sources;
 * initialize stores the monitor, builds a loader chosen by the configured loader mode and hands
 * that loader to each source. After that, load, isReady and show act on the loader and sources.
 * Before initialize the loader is null, so load does nothing and isReady returns false. A null
 * source list makes every method stop early, and release clears the monitor and drops the loader.
 */
package mobi.oneway.export.b.ads;

import android.app.Activity;

import java.util.List;

import mobi.oneway.export.AdListener.AdMonitor;
import mobi.oneway.export.core.AdConfig;
import mobi.oneway.export.ad.loader.AdLoader;
import mobi.oneway.export.ad.loader.timeout.TypedAdLoader;
import mobi.oneway.export.ad.loader.impl.NoTimeoutTypedAdLoader;
import mobi.oneway.export.config.SdkConstants;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.source.AdHelper;
import mobi.oneway.export.source.AdInfo;

public class AdController {
  private AdType adType;
  /**
   * Null when the placement has no sources for this type; each public method checks it before
   * touching the sources.
   */
  private List<AdInfo> adSources;
  private AdLoader adLoader;
  private AdMonitor adMonitor;

  public AdController(AdType adType, String placement) {
    this.adType = adType;
    this.adSources = AdHelper.getAdSources(placement, adType);
  }

  /**
   * Errors are dropped while no monitor is set, for example a load on an empty placement before
   * initialize or after release.
   */
  private void notifyError(OnewaySdkError onewaySdkError, String errorMsg) {
    if (adMonitor == null) return;
    adMonitor.onSdkError(onewaySdkError, errorMsg);
  }

  private void createLoader() {
    // loader mode 1 selects the primary loader implementation
    adLoader = AdConfig.getInstance().getLoaderMode() == 1 ? new TypedAdLoader(adType, adSources)
        : new NoTimeoutTypedAdLoader(adType, adSources);
  }

  public void load() {
    if (adSources == null) {
      // The message is the type name plus a fixed suffix, e.g. "rewarded is empty".
      notifyError(OnewaySdkError.LOAD_ERROR, adType.name() + SdkConstants.emptyNameSuffix);
      return;
    }
    if (adLoader != null) adLoader.load();
  }

  public void show(Activity activity, String placement) {
    // A null placement becomes an empty string, so sources never receive null.
    if (placement == null) {
      placement = "";
    }
    if (adSources == null) return;
    // Only the first ready source in list order is shown; if none is ready, nothing happens and no
    // error is reported.
    for (AdInfo adInfo : adSources) {
      if (!adInfo.isReady(adType)) continue;
      adInfo.show(adType, activity, placement);
      break;
    }
  }

  public void initialize(Activity activity, AdMonitor adMonitor) {
    this.adMonitor = adMonitor;
    if (adSources == null) return;
    // create loader
    createLoader();
    if (adLoader != null) adLoader.setListener(adMonitor);
    // hand the loader to each ad source
    for (AdInfo adInfo : adSources) {
      // Only interstitial, rewarded and interstitialimage initialize a source; any other type
      // matches no case and the source is skipped.
      switch (adType) {
        case interstitial:
          adInfo.initInterstitial(activity, adLoader);
          break;
        case rewarded:
          adInfo.initRewarded(activity, adLoader);
          break;
        case interstitialimage:
          adInfo.initInterstitialImage(activity, adLoader);
          break;
      }
    }
  }

  /**
   * Swaps the monitor on an existing loader and sources without creating a loader; before
   * initialize each source is bound to a null loader.
   */
  public void bindMonitor(AdMonitor adMonitor) {
    this.adMonitor = adMonitor;
    if (adSources == null) return;
    // bind loader
    if (adLoader != null) adLoader.setListener(adMonitor);
    // bind ad sources
    for (AdInfo adInfo : adSources) {
      switch (adType) {
        case interstitial:
          adInfo.bindInterstitial(adLoader);
          break;
        case rewarded:
          adInfo.bindRewarded(adLoader);
          break;
        case interstitialimage:
          adInfo.bindInterstitialImage(adLoader);
          break;
      }
    }
  }

  public boolean isReady() {
    if (adSources == null) return false;
    // Both the loader and at least one source must report ready.
    if (adLoader == null || !adLoader.isReady()) return false;
    for (AdInfo adInfo : adSources) {
      if (adInfo.isReady(adType)) return true;
    }
    return false;
  }

  public void release() {
    adMonitor = null;
    if (adLoader != null) {
      // Clearing the listener before dropping the loader stops the loader from holding the old
      // monitor.
      adLoader.setListener(null);
      adLoader = null;
    }
    if (adSources == null) return;
    for (AdInfo adInfo : adSources) {
      adInfo.release(adType);
    }
  }
}
