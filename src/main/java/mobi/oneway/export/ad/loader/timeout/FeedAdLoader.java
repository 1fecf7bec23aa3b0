/*
 * Loads feed ads from several sources under TimeoutAdLoader. requestAd clears the collected list
 * and starts each source with this loader as its event receiver. Each source's loaded ads are
 * appended and that source is marked ready. Each error marks its source failed, and when
 * checkAllDone returns true the listener gets a load error with that message. Events other than
 * feed loads and errors are ignored.
 */
package mobi.oneway.export.ad.loader.timeout;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;
import mobi.oneway.export.source.AdInfo;

/**
 * 信息流广告加载器（带超时）
 *
 */
public class FeedAdLoader extends TimeoutAdLoader<OWFeedAdListener> {

    private Context context;
    /**
     * One list shared by all sources; on success this same list is passed to onAdLoad.
     */
    private List<IFeedAd> feedAds = new ArrayList<>();

    public FeedAdLoader(Context context, AdType adType, List<AdInfo> ads) {
        super(adType, ads);
        this.context = context;
    }

    @Override
    protected void requestAd() {
        // Clearing keeps ads from an earlier request out of this one.
        feedAds.clear();
        for (AdInfo ai : getAds()) {
            // initFeed comes before load so the source reports its feed events to this loader.
            ai.initFeed(context, this);
            ai.load();
        }
    }

    @Override
    protected void onLoadSuccess() {
        if (listener != null) {
            listener.onAdLoad(feedAds);
        }
    }

    @Override
    protected void onLoadFailed(String msg) {
        if (listener != null) {
            listener.onError(OnewaySdkError.LOAD_ERROR, msg);
        }
    }

    @Override
    public void onFeedAdsLoaded(String adId, List<IFeedAd> ads) {
        feedAds.addAll(ads);
        markReady(adId);
        // The result is not used here; a success path is not triggered from this method.
        checkAllDone();
    }

    @Override
    public void onAdError(String adId, OnewaySdkError code, String msg) {
        markFailed(adId);
        if (checkAllDone()) {
            // The reported message is the one from the error that made checkAllDone return true.
            onLoadFailed(msg);
        }
    }

    @Override
    public void onAdReady(String adId) {

    }

    @Override
    public void onAdShow(String adId) {

    }

    @Override
    public void onAdClick(String adId) {

    }

    @Override
    public void onAdClose(String adId) {

    }

    @Override
    public void onAdClosed(String adId, OnewayAdCloseType closeType, String closeExtra) {

    }

    @Override
    public void onAdCloseRequested(String adId, OnewayAdCloseType closeType) {

    }
}
