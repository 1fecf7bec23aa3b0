/*
 * Abstract base for ad loaders that keeps the ad type, the ad list, the ids derived from that
 * list, a listener of generic type T and a finished flag. Subclasses supply the loading steps and
 * decide what marking an ad ready or failed means.
 */
package mobi.oneway.export.ad.loader;

import java.util.List;

import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.source.AdHelper;
import mobi.oneway.export.source.AdInfo;

/**
 * 广告加载器
 *
 */
public abstract class AdLoader<T> implements AdEventListener {

    private AdType adType;
    private List<AdInfo> ads;
    private List<String> adIds;
    protected T listener;
    /**
     * Only subclasses write this, through setFinished; outside code reads it through isFinished.
     */
    private boolean finished;

    protected AdLoader(AdType adType, List<AdInfo> ads) {
        this.adType = adType;
        this.ads = ads;
        // Ids are derived from the ad list once, at construction; subclasses key their per-ad
        // state on these ids.
        adIds = AdHelper.getAdIds(ads);
    }

    /**
     * 广告列表
     */
    protected List<AdInfo> getAds() {
        return ads;
    }

    /**
     * 设置事件监听
     *
     * @param listener
     */
    public void setListener(T listener) {
        this.listener = listener;
    }

    /**
     * 标记某条广告已加载完成
     *
     * @param adId
     */
    protected abstract void markReady(String adId);

    protected void setFinished(boolean finished) {
        this.finished = finished;
    }

    protected List<String> getAdIds() {
        return adIds;
    }

    /**
     * 标记某条广告失败
     *
     * @param adId
     */
    protected abstract void markFailed(String adId);

    protected AdType getAdType() {
        return adType;
    }


    public boolean isFinished() {
        return finished;
    }

    protected abstract void startLoading();

    public abstract void load();

    public T getListener() {
        return listener;
    }

    /**
     * 是否有广告已就绪
     */
    public boolean isReady() {
        // A null list counts as not ready. Otherwise this returns true as soon as one ad reports
        // ready for this loader's type, so an empty list also gives false.
        if (ads == null) return false;
        for (AdInfo ai : ads) {
            if (ai.isReady(adType)) return true;
        }
        return false;
    }
}
