// Stand-in for OneWay's feed ad listener (outside SDK, not served): the feed loaders' two outcomes.
package mobi.oneway.export.AdListener.feed;

import java.util.List;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

public interface OWFeedAdListener {
    void onAdLoad(List<IFeedAd> ads);

    void onError(OnewaySdkError onewaySdkError, String message);
}
