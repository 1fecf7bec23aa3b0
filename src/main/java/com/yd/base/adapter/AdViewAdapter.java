/*
 * Base type for ad adapters, plus a static factory that builds them. The factory looks up the
 * class for a ration's typeKey in AdViewAdRegistry and calls its public no-argument constructor.
 * It then runs setParameters and then initAdapter, in that order. A subclass reports the outcome
 * through onSuccess, which marks the result and resets the manager's rollover, or through
 * onFailed. onFailed asks the manager for the next ration, or falls back to self-served mode when
 * there is none. The manager is held through a SoftReference and the activity through a
 * WeakReference, so neither is kept alive by the adapter.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.base.manager.AdViewBannerManager;
import com.yd.base.manager.AdViewDrawVideoManager;
import com.yd.base.manager.AdViewIconManager;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewNativeManager;
import com.yd.base.manager.AdViewScreenManager;
import com.yd.base.manager.AdViewSpreadManager;
import com.yd.base.manager.AdViewVideoManager;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class AdViewAdapter {
    protected String key;
    protected String uuid;
    /**
     * Set true by onSuccess. Subclasses first copy the manager's flag into it in initAdapter.
     */
    protected boolean isResultReturn;
    /**
     * Set true by requestTimeout and false again by destroy.
     */
    protected boolean isTimeout;
    protected WeakReference<Activity> activityRef;
    protected Ration ration; //广告请求参数
    protected List<AdInfoPoJo> mAdInfoPoJoList;

    //广告管理器
    protected SoftReference<AdViewManager> adViewManagerReference;

    /**
     * 处理广告这块UI
     */
    public abstract void handle();

    protected void setParameters(AdViewManager adViewManager, Ration ration,
                                 List<AdInfoPoJo> list) {
        // Held softly, so onFailed and onSuccess must check get() for null before using the
        // manager.
        this.adViewManagerReference = new SoftReference<>(adViewManager);
        this.ration = ration;
        this.mAdInfoPoJoList = list;
    }

    /**
     * Runs right after setParameters and does nothing here. Subclasses override it to copy fields
     * from the manager.
     */
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
    }

    /**
     * Same as the four-argument overload with a null ad info list.
     */
    public static AdViewAdapter handleAd(Context context, AdViewManager adViewManager, Ration ration) {

        return handleAd(context, adViewManager, ration, null);
    }

    public static AdViewAdapter handleAd(Context context, AdViewManager adViewManager, Ration ration,
                                         List<AdInfoPoJo> list) {
        return createAdapterForRation(context, adViewManager, ration, list);
    }

    private static AdViewAdapter createAdapterForRation(Context context, AdViewManager adViewManager,
                                                        Ration ration, List<AdInfoPoJo> list) {

        // The ration must be non-null here. An unregistered typeKey makes the factory return null
        // instead of an adapter.
        Class<? extends AdViewAdapter> adapterClass =
                AdViewAdRegistry.getInstance().adapterClassForAdType(ration.typeKey);

        if (adapterClass != null) {
            return instantiateAdapter(context, adapterClass, adViewManager, ration, list);
        } else {
            return null;
        }
    }

    //实例化广告对象
    private static AdViewAdapter instantiateAdapter(Context context, Class<? extends AdViewAdapter> adapterClass,
                                                    AdViewManager adViewManager, Ration ration, List<AdInfoPoJo> list) {

        AdViewAdapter adapter = null;
        try {
            // The class needs a public no-argument constructor. Without one, NoSuchMethodException
            // is caught below and null is returned.
            adapter = adapterClass.getConstructor().newInstance();
            // setParameters must come first, because subclass initAdapter methods read
            // adViewManagerReference.
            adapter.setParameters(adViewManager, ration, list);
            adapter.initAdapter(context, adViewManager, ration);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            adapter = null;
        }
        return adapter;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        // The base adapter only clears the timeout flag; pause and resume do nothing.
        isTimeout = false;
    }

    public void requestTimeout() {
        isTimeout = true;
    }

    public void onFailed() {
        LogcatUtil.d("YdSDK-Adapter", "onFailed，开始走打底");
        AdViewManager adViewManager = adViewManagerReference.get();
        // If the manager has already been reclaimed, no fallback is attempted.
        if (adViewManager == null) {
            return;
        }

        // A non-null ration retries with the next advertiser, using the suffix that matches the
        // manager's type. For example, an AdViewBannerManager leads to requestAd(next, "_banner").
        // A manager of none of the eight listed types triggers nothing.
        Ration nextRation = adViewManager.getRollover();
        if (nextRation != null) {
            LogcatUtil.d("YdSDK-Adapter", "onFailed，走其他广告主的打底，" +
                    " " + adViewManager + ", nextRation :" + nextRation.typeKey);
            if (adViewManager instanceof AdViewSpreadManager) {
                adViewManager.requestAd(nextRation, "_spread");
            } else if (adViewManager instanceof AdViewScreenManager) {
                adViewManager.requestAd(nextRation, "_screen");
            } else if (adViewManager instanceof AdViewBannerManager) {
                adViewManager.requestAd(nextRation, "_banner");
            } else if (adViewManager instanceof AdViewIconManager) {
                adViewManager.requestAd(nextRation, "_icon");
            } else if (adViewManager instanceof AdViewInterstitialManager) {
                adViewManager.requestAd(nextRation, "_interstitial");
            } else if (adViewManager instanceof AdViewNativeManager) {
                adViewManager.requestAd(nextRation, "_native");
            } else if (adViewManager instanceof AdViewVideoManager) {
                adViewManager.requestAd(nextRation, "_video");
            } else if (adViewManager instanceof AdViewDrawVideoManager) {
                adViewManager.requestAd(nextRation, "_draw_video");
            }
        } else {
            // With no ration left, the same type-to-suffix mapping selects self-served mode
            // through doS2sMode.
            LogcatUtil.d("YdSDK-Adapter", "onFailed，走自投的打底");
            if (adViewManager instanceof AdViewSpreadManager) {
                adViewManager.doS2sMode("_spread");
            } else if (adViewManager instanceof AdViewScreenManager) {
                adViewManager.doS2sMode("_screen");
            } else if (adViewManager instanceof AdViewBannerManager) {
                adViewManager.doS2sMode("_banner");
            } else if (adViewManager instanceof AdViewIconManager) {
                adViewManager.doS2sMode("_icon");
            } else if (adViewManager instanceof AdViewInterstitialManager) {
                adViewManager.doS2sMode("_interstitial");
            } else if (adViewManager instanceof AdViewNativeManager) {
                adViewManager.doS2sMode("_native");
            } else if (adViewManager instanceof AdViewVideoManager) {
                adViewManager.doS2sMode("_video");
            } else if (adViewManager instanceof AdViewDrawVideoManager) {
                adViewManager.doS2sMode("_draw_video");
            }
        }
    }

    /**
     * Marks that a result came back and calls resetRollover on the manager, but only while the
     * manager is still reachable.
     */
    protected void onSuccess() {
        this.isResultReturn = true;
        if (adViewManagerReference != null && adViewManagerReference.get() != null) {
            adViewManagerReference.get().resetRollover();
        }
    }
}
