/*
 * Loads feed ads for one placement: the constructor fetches the feed sources and builds a loader
 * picked by the configured loader mode, and each load call attaches the given listener to that
 * loader and starts it.
 */
package mobi.oneway.export.b.ads;

import android.content.Context;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.core.AdConfig;
import mobi.oneway.export.ad.loader.AdLoader;
import mobi.oneway.export.ad.loader.timeout.FeedAdLoader;
import mobi.oneway.export.ad.loader.impl.NoTimeoutFeedAdLoader;
import mobi.oneway.export.config.SdkConstants;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.source.AdHelper;
import mobi.oneway.export.source.AdInfo;

public class FeedAdController {
  private final AdType adType = AdType.feed;
  private List<AdInfo> adSources;
  private AdLoader adLoader;

  public FeedAdController(Context context, String placement) {
    adSources = AdHelper.getAdSources(placement, adType);
    // loader mode 1 selects the primary loader implementation
    adLoader =
        AdConfig.getInstance().getLoaderMode() == 1 ? new FeedAdLoader(context, adType, adSources) : new NoTimeoutFeedAdLoader(
            context, adType, adSources);
  }

  public void load(OWFeedAdListener feedAdListener) {
    // With no sources, the listener, if present, gets an initialize-failed error such as "feed is
    // empty", and the loader is never started.
    if (adSources == null) {
      if (feedAdListener != null) {
        feedAdListener.onError(OnewaySdkError.INITIALIZE_FAILED, adType.name() + SdkConstants.emptyNameSuffix);
      }
      return;
    }
    adLoader.setListener(feedAdListener);
    adLoader.load();
  }
}
