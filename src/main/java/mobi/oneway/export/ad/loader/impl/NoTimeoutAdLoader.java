/*
 * Base for loaders that start every ad source at once and wait with no time limit. load resets
 * state, lets the subclass prepare each source and then calls its load. markReady finishes the
 * whole load, and markFailed records the failed id. shouldReportError lets subclasses report an
 * error only when no source became ready and every id has failed.
 */
package mobi.oneway.export.ad.loader.impl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.oneway.export.ad.loader.AdLoader;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.source.AdInfo;

/**
 * 不带超时的广告加载器：任一广告就绪即完成，全部失败才上报错误
 *
 */
public abstract class NoTimeoutAdLoader<T> extends AdLoader<T> {

    // 本次加载中已失败的广告
    private Set<String> failedAds = new HashSet<>();

    public NoTimeoutAdLoader(AdType adType, List<AdInfo> ads) {
        super(adType, ads);
    }

    /**
     * 加载前准备广告源
     */
    protected abstract void prepareAd(AdInfo ai);

    @Override
    protected void markReady(String adId) {
        setFinished(true);
    }

    @Override
    protected void markFailed(String adId) {
        failedAds.add(adId);
    }

    @Override
    protected void startLoading() {
        setFinished(false);
        // Clearing the failures lets a repeated load start fresh instead of counting failures from
        // the previous round.
        failedAds.clear();
    }

    @Override
    public void load() {
        startLoading();
        for (AdInfo ai : getAds()) {
            prepareAd(ai);
            ai.load();
        }
    }

    // 没有广告就绪且全部失败时返回true
    protected boolean shouldReportError(String adId) {
        // With ids {a, b}: a fails gives false, then b fails gives true; if a had become ready
        // first, the result stays false.
        return !isFinished() && failedAds.containsAll(getAdIds());
    }
}
