/*
 * Fetches server-to-server native ads and wraps each returned record in a YdNativePojo that the
 * host app renders itself. handle(AdViewNativeListener) stores the listener, fills in a default
 * size and starts a NativeReq. Its native-data callback converts the list through buildPojo and
 * passes it to onAdDisplay. Each wrapper reports exposure guarded by the isReportExposure flag,
 * either from the visibility helper set up in bindViewGroup or from a direct reportDisplay call.
 * Clicks are reported with the view's relative and on-screen position before jumping to the ad
 * target. The no-argument handle does nothing, so the overload that takes a listener is the entry
 * point.
 */
package com.yd.s2s;

import android.view.View;
import android.view.ViewGroup;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewNativeAdapter;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.common.helper.CommJumpHelper;
import com.yd.common.helper.CommReportHelper;
import com.yd.common.helper.ViewVisibleHelper;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.listener.VisibilityListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.YdNativePojo;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.ad.NativeReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Native 广告
 */

public class S2SNativeAdapter extends AdViewNativeAdapter {

    /**
     * Shared by every wrapper this adapter builds; each bindViewGroup call replaces it, and
     * destroy releases whichever one is current.
     */
    private ViewVisibleHelper visibleHelper;
    /**
     * Kept only so destroy can drop it.
     */
    private NativeReq nativeReq;

    /**
     * Type number after "s2s_" in the registry key.
     */
    private static int getAdType() {
        return 3;
    }

    /**
     * index is the record's position in the received list and goes to the listener with each
     * click; the wrapper captures adInfoPoJo, so reports and jumps use the same record that
     * supplied its text fields.
     */
    private YdNativePojo buildPojo(AdInfoPoJo adInfoPoJo, int index) {
        YdNativePojo ydNativePojo = new YdNativePojo() {
            @Override
            public void render() {

            }

            @Override
            public void clickAD(View view) {
                // Clicks rejected by CommonUtil.isValidClick are ignored entirely: no callback, no
                // report and no jump.
                if (!CommonUtil.isValidClick()) return;

                if (listener != null && adInfoPoJo != null) {
                    listener.onAdClick(index, adInfoPoJo.click_url);
                }

                // r_pos holds the view's position in its parent and a_pos its screen coordinates;
                // a view at 10,20 inside a parent drawn at screen 0,300 gives r_pos 10,20 and
                // a_pos 10,320 when the view has no translation.
                adInfoPoJo.r_pos_x = view.getX();
                adInfoPoJo.r_pos_y = view.getY();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                adInfoPoJo.a_pos_x = location[0];
                adInfoPoJo.a_pos_y = location[1];
                CommReportHelper.getInstance().reportClick(adInfoPoJo);
                // The jump runs after the click report and uses the activity held by activityRef.
                CommJumpHelper.getInstance().jump(activityRef.get(), adInfoPoJo, key);
            }

            // For hosts that handle clicks themselves: records the position when a view is given
            // and reports the click, but neither notifies the listener nor jumps.
            @Override
            public void manualReportClick(View view) {
                if (view != null) {
                    adInfoPoJo.r_pos_x = view.getX();
                    adInfoPoJo.r_pos_y = view.getY();
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    adInfoPoJo.a_pos_x = location[0];
                    adInfoPoJo.a_pos_y = location[1];
                }
                CommReportHelper.getInstance().reportClick(adInfoPoJo);
            }

            @Override
            public void reportDisplay() {
                // Later calls skip the report while the flag stays true.
                if (!isReportExposure) {
                    //第一次上报曝光时，标记已经上报，否则已经上报不再通知
                    isReportExposure = true;
                    CommReportHelper.getInstance().reportDisplay(adInfoPoJo);
                }
            }

            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                // When isManualReport is set, no visibility tracking starts and the host must call
                // reportDisplay itself.
                if (!isManualReport) { //非手动上报时，监听可见性自动上报曝光
                    if (visibleHelper == null) {
                        visibleHelper = new ViewVisibleHelper();
                    }
                    visibleHelper = new ViewVisibleHelper();
                    visibleHelper.registerView(viewGroup, new VisibilityListener() {
                        @Override
                        public void exposure() {
                            // Exposure from visibility goes through reportDisplay, so it shares
                            // the same single-report guard.
                            reportDisplay();
                        }

                    });
                }
            }


            @Override
            public void bindClickViews(List<View> clickViewLists) {
                // Each listed view gets the same behaviour as clickAD, and setOnClickListener
                // replaces any listener the view already had.
                for (View clickView : clickViewLists) {
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!CommonUtil.isValidClick()) return;

                            if (listener != null && adInfoPoJo != null) {
                                listener.onAdClick(index, adInfoPoJo.click_url);
                            }

                            adInfoPoJo.r_pos_x = view.getX();
                            adInfoPoJo.r_pos_y = view.getY();
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            adInfoPoJo.a_pos_x = location[0];
                            adInfoPoJo.a_pos_y = location[1];
                            CommReportHelper.getInstance().reportClick(adInfoPoJo);
                            CommJumpHelper.getInstance().jump(activityRef.get(), adInfoPoJo, key);
                        }
                    });
                }
            }

        };

        ydNativePojo.title = adInfoPoJo.title;
        ydNativePojo.desc = adInfoPoJo.description;
        ydNativePojo.iconUrl = adInfoPoJo.logo_icon;
        ydNativePojo.imgUrl = adInfoPoJo.img_url;
        ydNativePojo.uuid = uuid;
        ydNativePojo.appPage = adInfoPoJo.click_url;
        ydNativePojo.acType = adInfoPoJo.ac_type;
        // An ac_type of "1" gets the download label; any other value, null included, gets the
        // details label.
        ydNativePojo.btnText = "1".equals(adInfoPoJo.ac_type) ? "开始下载" : "查看详情";
        return ydNativePojo;

    }

    /**
     * Registers as "s2s_3" only when the SDK NativeReq class can be loaded.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        LogcatUtil.d("YdSDK-S2S-Native", "load");
        try {
            Class
                    .forName("com.yd.s2s.sdk.ad.NativeReq");
            adViewAdRegistry.registerClass("s2s_" + getAdType(), S2SNativeAdapter.class);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        if (nativeReq != null) {
            nativeReq = null;
        }


        // Stops visibility tracking for the helper held at this moment.
        if (visibleHelper != null) {
            visibleHelper.destroy();
        }

    }

    @Override
    protected void disposeError(YdError error) {
        // Errors reaching this override are only logged, never forwarded to the listener.
        LogcatUtil.e("YdSDK-S2S-Native", "disposeError: " + new YdError(error.getCode(), error.getMsg()));
    }

    /**
     * Does nothing; requests start from the overload that takes a listener.
     */
    @Override
    public void handle() {

    }

    @Override
    public void handle(AdViewNativeListener listener) {
        LogcatUtil.d("YdSDK-S2S-Native", "handle");
        // The given listener replaces any stored one, so every callback from this request goes to
        // it.
        this.listener = listener;
        if (this.listener == null) {
            LogcatUtil.i("回调监听未初始化");
            return;
        }
        if (activityRef == null) {
            this.listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }
        // Only sizes below 1 fall back to 690 by 388; for example width 0 and height 200 give a
        // 690 by 200 request.
        if (width < 1) {
            width = 690;
        }
        if (height < 1) {
            height = 388;
        }

        nativeReq = new NativeReq(activityRef.get(), key, uuid, adCount, width, height, new OnYqAdListener() {
            @Override
            public void onAdFailed(YdError error) {
                // Marks that a result has come back before forwarding the failure.
                isResultReturn = true;
                if (S2SNativeAdapter.this.listener != null) {
                    S2SNativeAdapter.this.listener.onAdFailed(error);
                }
            }

            @Override
            public void onAdViewReceived(View view) {
                // This request only yields data, so the view and click callbacks just log.
                LogcatUtil.d("YdSDK-S2S-Native", "onAdViewReceived");
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> list) {
                LogcatUtil.d("YdSDK-S2S-Native", "onNativeAdReceived");
                // Results after timeout are dropped; an empty list still leads to an onAdDisplay
                // call with an empty list.
                if (isTimeout) return;
                List<YdNativePojo> ydNativePojos = new ArrayList<>();
                for (AdInfoPoJo adInfoPoJo : list) {
                    // The index comes from indexOf, which gives the position of the first equal
                    // element in the list.
                    YdNativePojo ydNativePojo = buildPojo(adInfoPoJo, list.indexOf(adInfoPoJo));
                    ydNativePojos.add(ydNativePojo);
                }

                // The listener is checked again here because it can be replaced between the
                // request and the response.
                if (S2SNativeAdapter.this.listener != null) {
                    S2SNativeAdapter.this.listener.onAdDisplay(ydNativePojos);
                }
            }

            @Override
            public void onAdClick(String s) {
                LogcatUtil.d("YdSDK-S2S-Native", "onAdClick");
            }
        });
    }
}
