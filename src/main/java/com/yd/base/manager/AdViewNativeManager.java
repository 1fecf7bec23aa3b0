package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.common.helper.CommJumpHelper;
import com.yd.common.helper.CommReportHelper;
import com.yd.common.helper.ViewVisibleHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.listener.VisibilityListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.common.pojo.YdNativePojo;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告
 */
public class AdViewNativeManager extends AdViewManager {

    /**
     * 需要的广告个数
     */
    public int adCount;

    /**
     * 广告宽
     */
    public int width;

    /**
     * 广告高
     */
    public int height;

    private List<YdNativePojo> pojoList;

    /**
     * 上层是否需要上报展示
     */
    public boolean isManualReport;

    /**
     * 是否显示logo
     */
    public boolean showLogo;

    private Runnable timeoutRunnable;
    private Handler timeoutHandler;

    private ViewVisibleHelper visibleHelper;

    /**
     * 还需要的广告个数，不满足广告数量要轮循请求渠道
     */
    private int remainingCount;

    /**
     * 构造ydNativePojo
     */
    private YdNativePojo buildNativePojo(AdInfoPoJo adInfoPoJo, int index, AdViewNativeListener listener) {
        YdNativePojo pojo = new YdNativePojo() {
            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                if (!AdViewNativeManager.this.isManualReport) {
                    if (visibleHelper == null) {
                        visibleHelper = new ViewVisibleHelper();
                    }
                    visibleHelper.registerView(viewGroup, new VisibilityListener() {
                        @Override
                        public void exposure() {
                            reportDisplay();
                        }

                    });
                }
            }

            @Override
            public void clickAD(View view) {

            }

            @Override
            public void bindClickViews(List<View> views) {
                for (View view : views) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!CommonUtil.isValidClick()) {
                                return;
                            }
                            if (null != listener && null != adInfoPoJo) {
                                listener.onAdClick(index, adInfoPoJo.click_url);
                                adInfoPoJo.r_pos_x = view.getX();
                                adInfoPoJo.r_pos_y = view.getY();
                                int[] loc = new int[2];
                                view.getLocationOnScreen(loc);
                                adInfoPoJo.a_pos_x = loc[0];
                                adInfoPoJo.a_pos_y = loc[1];
                                CommReportHelper.getInstance().reportClick(adInfoPoJo);
                                CommJumpHelper.getInstance().jump(
                                        AdViewNativeManager.this.contextRef.get(),
                                        adInfoPoJo,
                                        AdViewNativeManager.this.key);
                            }
                        }
                    });
                }

            }

            @Override
            public void manualReportClick(View view) {
                if (view != null) {
                    adInfoPoJo.r_pos_x = view.getX();
                    adInfoPoJo.r_pos_y = view.getY();
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);
                    adInfoPoJo.a_pos_x = loc[0];
                    adInfoPoJo.a_pos_y = loc[1];
                }
                CommReportHelper.getInstance().reportClick(adInfoPoJo);
            }

            @Override
            public void reportDisplay() {
                if (!isReportExposure) {
                    isReportExposure = true;
                    CommReportHelper.getInstance().reportDisplay(adInfoPoJo);
                }
            }


            @Override
            public void render() {

            }

        };

        pojo.title = adInfoPoJo.title;
        pojo.desc = adInfoPoJo.description;
        pojo.iconUrl = adInfoPoJo.logo_icon;
        pojo.imgUrl = adInfoPoJo.img_url;
        pojo.uuid = uuid;
        pojo.isReportExposure = false;
        pojo.appPage = adInfoPoJo.click_url;
        pojo.acType = adInfoPoJo.ac_type;
        pojo.btnText = "1".equals(adInfoPoJo.ac_type) ? "开始下载" : "查看详情";
        return pojo;
    }


    private void cancelTimeout() {
        if (timeoutRunnable != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler = null;
            }
            timeoutRunnable = null;
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        cancelTimeout();
        if (null != pojoList) {
            pojoList.clear();
        }
        if (visibleHelper != null) {
            visibleHelper.destroy();
        }
    }


    /**
     * 请求原生广告
     *
     * @param contextRef     activity
     * @param key            广告位ID
     * @param adCount        返回的广告个数
     * @param adWidth        需要的图片宽
     * @param adHeight       需要的图片高
     * @param timeout        超时
     * @param isManualReport 广告展示上报是否由上层开发者进行上报
     * @param showLogo       是否在广告角落显示广告logo
     * @param nativeListener 广告监听器
     */
    public void requestAd(final WeakReference<Context> contextRef,
                          final String key,
                          final int adCount,
                          final int adWidth,
                          final int adHeight,
                          final int timeout,
                          final boolean isManualReport,
                          final boolean showLogo,
                          final AdViewNativeListener nativeListener) {
        this.showLogo = showLogo;
        this.contextRef = contextRef;
        this.key = key;
        this.adCount = adCount;
        this.width = adWidth;
        this.height = adHeight;
        this.isManualReport = isManualReport;
        pojoList = new ArrayList<YdNativePojo>();
        maxTimeoutMs = ((timeout < 3) ? 5 : timeout) * 1000;
        cancelTimeout();
        isResultReturn = false;
        timeoutHandler = new Handler();
        // 如果超过超时时间还未有请求，主动调用回调
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isResultReturn) {
                    isResultReturn = true;
                    if (null != nativeListener)
                        nativeListener.onAdFailed(new YdError(7423, "拉取原生广告时间超时"));
                    if (null != adapter) {
                        adapter.requestTimeout();
                    }

                } else {
                    cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, maxTimeoutMs);


        AdViewNativeListener resultListener = new AdViewNativeListener() {

            @Override
            public void onAdDisplay(List<YdNativePojo> list) {
                if (isResultReturn)
                    return;
                isResultReturn = true;
                if (null == list || list.size() <= 0) {
                    return;
                }
                if (null == nativeListener)
                    return;
                pojoList.addAll(list);
                nativeListener.onAdDisplay(pojoList);
            }

            @Override
            public void onAdFailed(YdError error) {
                if (isResultReturn)
                    return;
                isResultReturn = true;
                if (null == nativeListener)
                    return;
                if (null != pojoList && pojoList.size() > 0) {
                    nativeListener.onAdDisplay(pojoList);
                } else {
                    nativeListener.onAdFailed(error);
                }
            }

            @Override
            public void onAdClick(int index, String adAddress) {
                if (null == nativeListener)
                    return;
                nativeListener.onAdClick(index, adAddress);
            }
        };

        if (width == 0) {
            width = 690;
        }
        if (height == 0) {
            height = 388;
        }

        ConfigHelper.getInstance().requestConfig(key, width, height, this.adCount, new ApiListener() {
            @Override
            public void onSuccess(AdRation configuration) {
                if (configuration != null && !isResultReturn) {
                    uuid = configuration.uuid;
                    // 需要的广告数量
                    if (AdViewNativeManager.this.adCount < 1) {
                        AdViewNativeManager.this.adCount = configuration.adCount;
                    }
                    remainingCount = AdViewNativeManager.this.adCount;

                    List<AdInfoPoJo> adInfoPoJoList = configuration.adInfos;
                    if (null != adInfoPoJoList && adInfoPoJoList.size() > 0) {
                        for (AdInfoPoJo pojo : adInfoPoJoList) {
                            int index = adInfoPoJoList.indexOf(pojo);
                            pojoList.add(buildNativePojo(pojo, index, nativeListener));
                        }
                    }
                    remainingCount -= pojoList.size();
                    if (remainingCount > 0) {
                        AdViewNativeManager.this.adCount = remainingCount;
                        if (null != configuration.advertiser && configuration.advertiser.size() > 0) {
                            Ration ration = selectWeightedRation(configuration.advertiser);
                            requestWithRation(ration);
                        } else {
                            handleS2sNative(resultListener);
                        }
                    } else {
                        isResultReturn = true;
                        if (null == nativeListener)
                            return;
                        nativeListener.onAdDisplay(pojoList);
                    }
                }
            }

            private void requestWithRation(final Ration ration) {
                requestNativeAd(ration, new AdViewNativeListener() {

                    @Override
                    public void onAdDisplay(List<YdNativePojo> list) {
                        if (null != list && list.size() > 0) {
                            pojoList.addAll(list);
                        }
                        remainingCount -= null != list ? list.size() : 0;
                        if (remainingCount > 0) {
                            AdViewNativeManager.this.adCount = remainingCount;
                            handleS2sNative(resultListener);
                        } else {
                            isResultReturn = true;
                            if (null == nativeListener)
                                return;
                            nativeListener.onAdDisplay(pojoList);
                        }
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        Ration rollover = getRollover();
                        if (rollover != null) {
                            requestWithRation(rollover);
                        } else {
                            AdViewNativeManager.this.adCount = remainingCount;
                            handleS2sNative(resultListener);
                        }
                    }

                    @Override
                    public void onAdClick(int index, String adAddress) {
                        if (null == nativeListener)
                            return;
                        nativeListener.onAdClick(index, adAddress);
                    }
                });
            }

            @Override
            public void onFailed(String error) {
                isResultReturn = true;
                if (null == nativeListener)
                    return;
                nativeListener
                        .onAdFailed(new YdError(error));
            }
        });

    }

}
