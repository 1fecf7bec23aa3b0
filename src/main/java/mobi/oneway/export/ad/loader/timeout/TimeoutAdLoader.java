/*
 * Adds a load timeout to AdLoader by tracking, per ad id, whether the ad loaded and whether its
 * fetch has ended. load resets both maps, arms a one-shot timer and then asks the subclass to
 * request ads. Subclasses record each result through markReady or markFailed and then call
 * tryComplete or checkAllDone. If the timer fires first, onTimeout settles the round on a
 * TaskRunner task: success if any ad is ready, otherwise failure.
 */
package mobi.oneway.export.ad.loader.timeout;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import mobi.oneway.export.core.AdConfig;
import mobi.oneway.export.ad.loader.AdLoader;
import mobi.oneway.export.runtime.TaskRunner;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.source.AdInfo;
import mobi.oneway.export.log.Logger;

/**
 * 自带超时功能的广告加载器
 *
 */
public abstract class TimeoutAdLoader<T> extends AdLoader<T> {

    /**
     * The default is 10 seconds; it is replaced by the configured load timeout only when that
     * value is positive.
     */
    private long timeoutMillis = 10000;
    private Timer timer;
    private TimerTask timeoutTask;
    /**
     * The timer thread sets this while completion checks read it elsewhere, hence volatile. Once
     * it is set, tryComplete and checkAllDone stop settling the round.
     */
    private volatile boolean isTimeout; // 标记是否已超时

    // 每条广告当前的状态（是否拉取成功）
    private Map<String, Boolean> map_AdIsOK;
    // 每条广告的拉取状态（是否拉取完成）
    private Map<String, Boolean> map_AdFetchingState;

    public TimeoutAdLoader(AdType adType, List<AdInfo> ads) {
        super(adType, ads);

        // 获取广告加载超时时长
        long to = AdConfig.getInstance().getLoadTimeout();
        if (to > 0) {
            timeoutMillis = to;
        }

        // Concurrent maps are used because onTimeout reads them from the timer thread while
        // results are written elsewhere.
        map_AdIsOK = new ConcurrentHashMap<>();
        map_AdFetchingState = new ConcurrentHashMap<>();
        initAds(this.getAdIds());
    }



    // 超时处理
    private void onTimeout() {
        Logger.log("load ad timeout");
        isTimeout = true;
        // The timer is cancelled from inside its own task and set to null, so the next
        // startLoading can arm a fresh one.
        cancelTimer();
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Partial success counts: one ready ad is enough for the timeout to report
                // success.
                if (anyReady()) {
                    setFinished(true);
                    onLoadSuccess();
                } else {
                    setFinished(false);
                    onLoadFailed("load ad timeout");
                }
            }
        });

    }

    // 只要有一条成功（准备好了），就会返回true
    private boolean anyReady() {
        for (Map.Entry<String, Boolean> entry : map_AdIsOK.entrySet()) {
            if (entry.getValue()) {
                return true;
            }
        }
        return false;
    }

    // 是否全部广告都拉取完毕
    private boolean allDone() {
        for (Map.Entry<String, Boolean> entry : map_AdFetchingState.entrySet()) {
            // With no ids at all, this loop finds nothing pending, so an empty ad list counts as
            // all done.
            if (entry.getValue() == false) {
                return false;
            }
        }
        return true;
    }


    private void cancelTimer() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    protected void markReady(String adId) {
        // An id that was not given at construction is added here as a new key, and from then on it
        // takes part in allDone and anyReady.
        map_AdIsOK.put(adId, true);
        map_AdFetchingState.put(adId, true); // 既然广告已经ok，那拉取状态必然也是完成的
    }

    //初始所有广告状态为加载未完成状态
    protected void initAds(List<String> ads){
        if(ads ==null) {
            return ;
        }
        // Duplicate ids share a single map entry.
        for (String s: ads) {
            map_AdIsOK.put(s, false);
            map_AdFetchingState.put(s, false);
        }
    }

    @Override
    protected void markFailed(String adId) {
        // 标记为『该条广告执行完成』
        map_AdFetchingState.put(adId, true);
    }

    // 开始
    @Override
    protected void startLoading() {
        setFinished(false);
        // 状态都设置为false
        for (Map.Entry<String, Boolean> entry : map_AdIsOK.entrySet()) {
            map_AdIsOK.put(entry.getKey(), false);
        }
        for (Map.Entry<String, Boolean> entry : map_AdFetchingState.entrySet()) {
            map_AdFetchingState.put(entry.getKey(), false);
        }

        // A timer is armed only when none is pending. A load started while an earlier timer still
        // runs keeps that timer and its deadline, and does not reset isTimeout.
        if (timer == null) {
            isTimeout = false;
            timeoutTask = new TimerTask() {

                @Override
                public void run() {
                    onTimeout();
                }
            };
            timer = new Timer();
            timer.schedule(timeoutTask, timeoutMillis);
        }
    }


    @Override
    public void load() {
        startLoading();
        requestAd();
    }

    protected abstract void onLoadFailed(String msg);

    protected abstract void onLoadSuccess();

    protected abstract void requestAd();

    // 尝试完成加载，若所有广告已拉取完成，则取消超时计时器，广告状态标记为加载完成，返回true；否则返回false
    protected boolean tryComplete() {

        // 拉取完成，且拉取过程没有超时，表示可以进行进一步操作
        boolean canHandleFlow = allDone() && !isTimeout;

        if (canHandleFlow) {
            cancelTimer();
            setFinished(true);
            return true;
        }
        return false;
    }

    // 全部拉取完成且没有成功的广告时返回true；
    // 若有成功的广告，则标记完成并回调加载成功，返回false
    protected boolean checkAllDone() {
        // Once timed out, onTimeout has already reported the result, so late results are ignored
        // here.
        if (isTimeout) {// 已超时
            return false;
        }
        // Example: with ids a and b, a ready and b failed, allDone and anyReady are both true, so
        // onLoadSuccess runs and false is returned. With both failed, true is returned.
        if (allDone()) {
            cancelTimer();

            //至少有一个加载成功
            if (anyReady()) {
                setFinished(true);
                onLoadSuccess();
                return false;
            } else {//全部失败
                // Returning true leaves reporting the total failure to the caller. An empty id
                // list also reaches this branch at once.
                return true;
            }
        } else {
            return false;
        }
    }

}
