/*
 * Manages interactive ads for one placement. initialize stores the listener, creates a loader
 * chosen by the configured loader mode and passes it to every source; load, isReady and show then
 * work on that loader and those sources. Before initialize the loader is null, so load does
 * nothing and isReady returns false. bindListener swaps the listener without building a new
 * loader, and release detaches the listener and discards the loader.
 */
package mobi.oneway.export.b.ads;

import android.app.Activity;

import java.util.List;

import mobi.oneway.export.AdListener.OWInteractiveAdListener;
import mobi.oneway.export.core.AdConfig;
import mobi.oneway.export.ad.loader.AdLoader;
import mobi.oneway.export.ad.loader.timeout.InteractiveAdLoader;
import mobi.oneway.export.ad.loader.impl.NoTimeoutInteractiveAdLoader;
import mobi.oneway.export.config.SdkConstants;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.source.AdHelper;
import mobi.oneway.export.source.AdInfo;

public class InteractiveAdController {
  private final AdType adType = AdType.interactive;
  private OWInteractiveAdListener adListener;
  /**
   * Null when the placement has no interactive sources; each public method checks it before
   * touching the sources.
   */
  private List<AdInfo> adSources;
  private AdLoader adLoader;

  public InteractiveAdController(String placement) {
    adSources = AdHelper.getAdSources(placement, adType);
  }

  /**
   * Errors are dropped while no listener is set.
   */
  private void notifyError(OnewaySdkError onewaySdkError, String errorMsg) {
    if (adListener != null) {
      adListener.onSdkError(onewaySdkError, errorMsg);
    }
  }

  /**
   * Any loader mode other than 1 falls back to the second implementation.
   */
  private void createLoader() {
    // loader mode 1 selects the primary loader implementation
    adLoader = AdConfig.getInstance().getLoaderMode() == 1 ? new InteractiveAdLoader(adType, adSources)
        : new NoTimeoutInteractiveAdLoader(adType, adSources);
  }

  public void load() {
    if (adSources == null) {
      notifyError(OnewaySdkError.LOAD_ERROR, adType.name() + SdkConstants.emptyNameSuffix);
      return;
    }
    if (adLoader != null) {
      adLoader.load();
    }
  }

  public void show(Activity activity, String placement) {
    if (placement == null) {
      placement = "";
    }
    if (adSources == null) return;
    // Only the first ready source in list order is shown; with none ready, the call does nothing.
    for (AdInfo adInfo : adSources) {
      if (!adInfo.isReady(adType)) continue;
      adInfo.show(adType, activity, placement);
      break;
    }
  }

  public void initialize(Activity context, OWInteractiveAdListener interactiveAdListener) {
    this.adListener = interactiveAdListener;
    if (adSources == null) return;
    createLoader();
    if (adLoader != null) adLoader.setListener(interactiveAdListener);
    for (AdInfo adInfo : adSources) {
      adInfo.initInteractive(context, adLoader);
    }
  }

  public void bindListener(OWInteractiveAdListener interactiveAdListener) {
    this.adListener = interactiveAdListener;
    if (adSources == null) return;
    // bind loader
    if (adLoader != null) adLoader.setListener(interactiveAdListener);
    // bind ad sources
    for (AdInfo adInfo : adSources) {
      // Before initialize, this hands each source a null loader.
      adInfo.bindInteractive(adLoader);
    }
  }

  public boolean isReady() {
    if (adSources == null) return false;
    if (adLoader == null || !adLoader.isReady()) return false;
    for (AdInfo adInfo : adSources) {
      if (adInfo.isReady(adType)) return true;
    }
    return false;
  }

  public void release() {
    this.adListener = null;
    if (adLoader != null) {
      adLoader.setListener(null);
      adLoader = null;
    }
    if (adSources == null) return;
    for (AdInfo adInfo : adSources) {
      adInfo.release(adType);
    }
  }
}
