/*
 * Runs a splash ad inside a caller-supplied RelativeLayout. request stores the settings and builds
 * an inner ad container and a rounded skip label. It then starts a one-second tick timer after a
 * 1.5 s delay and posts a config request to the main looper. The config reply either renders
 * server-supplied ad infos through CommLayoutHelper, requests a weighted advertiser ration, or
 * falls back to s2s mode. Every outcome passes through the wrapper built in bindSpreadListener,
 * which sets isResultReturn. The tick handler reads that flag when the countdown drops below
 * skipThreshold, to report either a load timeout or a close. The destroyed flag turns later UI
 * work into no-ops.
 */
package com.yd.base.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.common.h5.YdH5Activity;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.common.rest.AdHttpUtils;
import com.yd.common.util.CommConstant;
import com.yd.config.exception.YdError;
import com.yd.config.http.HttpCallbackBytesListener;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdViewSpreadManager extends AdViewManager {
    public int countdownSeconds;                            // 开屏广告的倒计时时间
    public ViewGroup viewGroup;                             // 广告容器
    public TextView skipView;                               // 倒计时按钮
    public View.OnClickListener skipClickListener;          // 倒计时按钮点击事件
    private AdViewSpreadListener spreadListener;            // 监听广告请求执行状态的回调
    private Timer tickTimer;                                // 广告加载超时定时
    private TimerTask tickTask;                             // 广告加载超时定时
    private Handler tickHandler;                            // 广告加载超时定时
    /**
     * Initial visibility for skipView, applied in initView and reset to 0 by destroy.
     */
    private int visibility;
    private RelativeLayout container;                       // 广告容器
    /**
     * RelativeLayout rule constants added to skipView's layout params; null or empty means
     * top-right.
     */
    private int[] alignRules;
    /**
     * Left, top, right and bottom margins in dp for skipView; used only when it has exactly four
     * entries.
     */
    private int[] marginValues;
    /**
     * Lowest countdown value still drawn on skipView; once the pre-decrement value falls below it,
     * the countdown ends.
     */
    private int skipThreshold;                              // 跳过阀值
    private String tipUrl;                                  // 免广告按钮地址
    /**
     * Set first in destroy; checked by updateSkipText, addOverlayViews, closeSkipView,
     * openSkipView and initTickHandler so late callbacks touch no views.
     */
    boolean destroyed = false;

    /**
     * 请求
     *
     * @param key              广告位Key
     * @param container        包含该广告View的布局
     * @param skipVisibility   倒计时按钮的可见性
     * @param downSeconds      倒计时的时间
     * @param skipThreshold    跳过阀值
     * @param listener         监听广告请求执行状态的回调
     */
    public void request(WeakReference<Context> contextRef, String key, RelativeLayout container, int skipVisibility, int downSeconds, int skipThreshold,
                        View.OnClickListener skipClickListener, AdViewSpreadListener listener, int[] alignRules, int[] marginValues) {
        this.contextRef = contextRef;
        this.container = container;
        // key must be assigned before bindSpreadListener, which registers the wrapper under it.
        this.key = key;
        this.skipClickListener = skipClickListener;
        visibility = skipVisibility;
        countdownSeconds = downSeconds;
        this.alignRules = alignRules;
        this.marginValues = marginValues;
        this.skipThreshold = skipThreshold;

        // A zero or negative countdown falls back to 5 seconds.
        if (countdownSeconds <= 0) {
            countdownSeconds = 5;
        }

        bindSpreadListener(listener);

        Context context = contextRef.get();

        // initView reads container, alignRules, marginValues, visibility and skipClickListener, so
        // it must run after they are assigned.
        initView(context);

        // Drops a timer or a not-yet-run config runnable from an earlier request on this instance,
        // so a repeat call does not leave two countdowns running.
        clearPendingTasks();

        // The countdown starts 1.5 s from now whether or not config has answered; it doubles as
        // the load timeout.
        initTickHandler(1500);
        mainHandler = new Handler(Looper.getMainLooper());
        // The config work is posted to the main looper, so request returns before it starts.
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                // Width and height 0 and a count of 1, in the same argument order
                // AdViewTemplateManager uses.
                ConfigHelper.getInstance().requestConfig(key, 0, 0, 1, new ApiListener() {
                    @Override
                    public void onSuccess(AdRation adRation) {
                        // A null ration reports nothing here, so the tick handler later reports
                        // the timeout failure because isResultReturn is still false.
                        if (adRation == null) {
                            return;
                        }

                        // Kept so addOverlayViews can decide whether to add the remove-ads button.
                        tipUrl = adRation.getTipUrl();
                        uuid = adRation.uuid;
                        if (adRation.adInfos != null && adRation.adInfos.size() > 0) {
                            commLayoutHelper = new CommLayoutHelper();
                            commLayoutHelper.viewManager(contextRef, key, adRation.adInfos, CommConstant.AdType.SPREAD, 0, 0, new OnYqAdListener() {
                                @Override
                                public void onAdClick(String uuid) {
                                    if (spreadListener == null) {
                                        return;
                                    }

                                    spreadListener.onAdClick(uuid);
                                }

                                @Override
                                public void onAdViewReceived(View adView) {
                                    if (spreadListener == null) {
                                        return;
                                    }

                                    // Old content is cleared first; the ad is wrapped with a
                                    // corner badge image before being added.
                                    if (viewGroup != null) {
                                        viewGroup.removeAllViews();
                                        if (adView != null) {
                                            View adImageView = wrapWithAdImage(contextRef.get(), adView);
                                            viewGroup.addView(adImageView);
                                        }
                                    }

                                    // Display is reported even when viewGroup or adView is null;
                                    // the wrapper then adds the overlays.
                                    spreadListener.onAdDisplay();
                                }

                                @Override
                                public void onNativeAdReceived(List<AdInfoPoJo> infoList) {

                                }

                                @Override
                                public void onAdFailed(YdError error) {
                                    if (spreadListener == null) {
                                        return;
                                    }

                                    spreadListener.onAdFailed(error);
                                }
                            });
                        }else {
                            // Picks one advertiser by weight and loads it through requestAd with
                            // the "_spread" suffix.
                            if (adRation.advertiser != null && adRation.advertiser.size() > 0) {
                                Ration ration = selectWeightedRation(adRation.advertiser);
                                requestSpreadAd(ration);
                            }else {
                                // Reached when the ration has neither ad infos nor advertisers.
                                doS2sMode("_spread");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (spreadListener == null) {
                            return;
                        }

                        // The wrapper makes skipView visible, cancels the timer and forwards both
                        // failure and close to the caller.
                        spreadListener.onAdFailed(new YdError(error));
                        LogcatUtil.e("YdSDK-Spread", "requestConfig, error: " + error);
                    }

                    private void requestSpreadAd(Ration ration) {
                        requestAd(ration, "_spread");
                    }
                });
            }
        };
        mainHandler.post(mainScreenRunnable);
    }

    /**
     * Wraps adView in a new RelativeLayout with an ImageView pinned bottom-right. The bitmap is
     * downloaded asynchronously, so the layout is returned at once. The image stays blank until
     * the download succeeds and stays blank on error.
     */
    private View wrapWithAdImage(Context context,View adView) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.addView(adView);

        final ImageView adImage = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adImage.setLayoutParams(layoutParams);
        AdHttpUtils.getInstance().doGet("http://static.adsdk.example/ad.png", new HttpCallbackBytesListener() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(byte[] stream) {
                ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(stream);
                // decodeStream returns null for bytes it cannot decode, which leaves the ImageView
                // empty.
                Bitmap bitmap = BitmapFactory.decodeStream(arrayInputStream);
                adImage.setImageBitmap(bitmap);
            }
        });
        layout.addView(adImage);

        return layout;
    }

    /**
     * Stops the countdown, then removes the pending config runnable. Handler and runnable are
     * nulled so the next request creates fresh ones.
     */
    private void clearPendingTasks() {
        cancelTickTimer();

        if (mainScreenRunnable != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(mainScreenRunnable);
                mainHandler = null;
            }
            mainScreenRunnable = null;
        }
    }

    /**
     * Draws the remaining seconds, e.g. 3 becomes "3s " in red followed by a white skip label. The
     * Chinese label is used when the system language is zh-CN, the "Skip" label otherwise.
     */
    private void updateSkipText(int seconds) {
        if (destroyed) {
            return;
        }

        if (skipView == null) {
            return;
        }

        // Re-applied on every tick, so a listener assigned to the public field after request still
        // takes effect.
        if (skipClickListener != null) {
            skipView.setOnClickListener(skipClickListener);
        }

        String watchStr = (seconds) + "s ";
        String html = "";
        if ("zh-CN".equals(DeviceUtil.getSysLanguage())) {
            html = String.format("<font color='#df112a'>%s</font><font color='#ffffff'>| 跳过</font>", watchStr);
        } else {
            html = String.format("<font color='#df112a'>%s</font><font color='#ffffff'>| Skip</font>", watchStr);
        }
        Spanned spanned = Html.fromHtml(html);
        skipView.setText(spanned);
    }

    /**
     * Wraps the caller's listener so each callback tolerates a null caller, and registers the
     * wrapper under key and "_spread".
     */
    private void bindSpreadListener(final AdViewSpreadListener adViewAdInterface) {
        spreadListener = new AdViewSpreadListener() {
            @Override
            public void onAdClick(String uuid) {
                if (adViewAdInterface == null) {
                    return;
                }
                LogcatUtil.d("YdSDK-Spread", "adViewAdInterface onAdClick");
                adViewAdInterface.onAdClick(uuid);
            }

            @Override
            public void onAdDisplay() {
                // Overlays are added and isResultReturn is set before the null check, so the
                // countdown ends with a close rather than a timeout.
                addOverlayViews();

                isResultReturn = true;
                if (adViewAdInterface == null) {
                    return;
                }

                adViewAdInterface.onAdDisplay();
            }

            @Override
            public void onAdClose() {
                if (adViewAdInterface == null) {
                    LogcatUtil.d("YdSDK-Spread", "adViewAdInterface is null");
                    return;
                }
                LogcatUtil.d("YdSDK-Spread", "adViewAdInterface onAdClose");
                adViewAdInterface.onAdClose();
            }

            @Override
            public void onAdFailed(YdError error) {
                if (skipView != null) {
                    skipView.setVisibility(View.VISIBLE);
                }

                // Marking the result and stopping the timer keeps the tick handler from reporting
                // a second, timeout failure.
                isResultReturn = true;
                cancelTickTimer();

                if (adViewAdInterface == null) {
                    return;
                }

                adViewAdInterface.onAdFailed(error);
                // The caller receives onAdFailed followed by onAdClose.
                onAdClose();
            }
        };

        setAdListener(key, "_spread", spreadListener);
    }

    /**
     * Adds the 'AD' label bottom-right, and the remove-ads button bottom-left only when the config
     * supplied a non-empty tipUrl.
     */
    private void addOverlayViews() {
        if (destroyed) {
            return;
        }

        if (viewGroup == null) {
            return;
        }

        viewGroup.addView(createAdLabel());

        if (!TextUtils.isEmpty(tipUrl)) {
            viewGroup.addView(createRemoveAdsView());
        }
    }

    private View createAdLabel() {
        // A 20 dp square label.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(20), DeviceUtil.dip2px(20));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        TextView label = new TextView(contextRef.get());
        label.setLayoutParams(layoutParams);
        label.setTextSize(10);
        label.setGravity(Gravity.CENTER);
        label.setText("AD");
        label.setTextColor(Color.parseColor("#33ffffff"));
        label.setBackgroundColor(Color.parseColor("#114e4e4e"));

        return label;
    }

    private View createRemoveAdsView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        TextView lb = new TextView(contextRef.get());
        lb.setLayoutParams(layoutParams);
        int horizontalPadding = DeviceUtil.dip2px(6);
        int verticalPadding = DeviceUtil.dip2px(4);
        lb.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        lb.setTextSize(12);
        lb.setGravity(Gravity.CENTER);
        lb.setText("免广告");
        lb.setTextColor(Color.parseColor("#66ffffff"));
        lb.setBackgroundColor(Color.parseColor("#4d000000"));

        // Opens tipUrl in YdH5Activity with the spread flag and the ad position key under "mid".
        // Ignored once destroy has cleared container or the context is gone.
        lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tipUrl) && container != null) {
                    Context context = contextRef.get();
                    if (context == null) {
                        return;
                    }

                    Bundle extras = new Bundle();
                    extras.putString("mid", key);
                    YdH5Activity.launch(context, tipUrl, YdH5Activity.FLAG_SPREAD, extras);
                }
            }
        });

        return lb;
    }

    /**
     * Cancels the Timer and TimerTask and removes queued tick messages (what 111). All three are
     * nulled so initTickHandler can rebuild them.
     */
    public void cancelTickTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }

        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }

        if (tickHandler != null) {
            tickHandler.removeMessages(111);
            tickHandler = null;
        }
    }

    /**
     * 关闭倒计时
     */
    public void closeSkipView() {
        // Runs even after destroy so the timer never outlives the view. countdownSeconds is not
        // reset, so openSkipView continues from the current value.
        cancelTickTimer();

        if (destroyed) {
            return;
        }

        if (skipView != null)
            skipView.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        // Set before teardown so callbacks arriving during it skip all view work.
        destroyed = true;

        super.destroy();

        clearPendingTasks();

        container = null;
        viewGroup = null;
        skipView = null;
        skipClickListener = null;
        visibility = 0;
        // Restores the default countdown and drops view references; container is cleared too,
        // which disables the remove-ads click.
        countdownSeconds = 5;
    }

    /**
     * 开启倒计时
     */
    public void openSkipView() {
        if (destroyed) {
            return;
        }

        // Acts only when skipView is hidden. If the timer is still running, initTickHandler reuses
        // it and only visibility changes; otherwise ticking restarts with no delay.
        if (skipView != null && skipView.getVisibility() != View.VISIBLE) {
            initTickHandler(0);
            skipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化倒计时处理器
     *
     * @param delayTime 倒计时延时开始时间
     */
    public void initTickHandler(long delayTime) {
        if (destroyed) {
            return;
        }

        // The task and timer are built only when null, and a cancelled TimerTask cannot be
        // rescheduled. cancelTickTimer therefore nulls both so they are recreated together.
        if (tickTask == null) {
            tickTask = new TimerTask() {
                public void run() {
                    Message message = Message.obtain();
                    message.what = 111;
                    // The task runs on the Timer thread, so it posts to a main-looper Handler,
                    // created on the first tick, that owns all view updates.
                    Handler handler = tickHandler;
                    if (handler == null) {
                        handler = tickHandler = new Handler(Looper.getMainLooper()) {
                            public void handleMessage(Message msg) {
                                if (msg.what == 111) {
                                    // Example with countdownSeconds 5 and skipThreshold 1: ticks 1
                                    // to 5 show 5 to 1. On tick 6 the old value 0 is below 1, so
                                    // the countdown ends.
                                    if (countdownSeconds >= skipThreshold) {
                                        updateSkipText(countdownSeconds);
                                    }
                                    if (countdownSeconds--  < skipThreshold) {
                                        cancelTickTimer();

                                        if (spreadListener == null) {
                                            return;
                                        }

                                        // No display or failure has arrived, so the load is
                                        // treated as timed out and the adapter is told. Otherwise
                                        // the finished countdown means close.
                                        if (!isResultReturn) {
                                            spreadListener.onAdFailed(new YdError(7423, "拉取广告时间超时"));
                                            if (adapter != null){
                                                adapter.requestTimeout();
                                            }
                                        } else {
                                            spreadListener.onAdClose();
                                        }
                                    }
                                }
                            }
                        };
                    }
                    handler.sendMessage(message);
                }
            };
        }

        if (tickTimer == null) {
            tickTimer = new Timer();
            // Fixed-delay schedule: first run after delayTime, then every 1000 ms.
            tickTimer.schedule(tickTask, delayTime, 1000);
        }
    }

    public void initView(Context context) {
        // A full-size inner layout replaces everything in container and receives the ad content;
        // it gets a generated id on API 17 and later.
        viewGroup = new RelativeLayout(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            viewGroup.setId(View.generateViewId());
        }
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.removeAllViews();
        container.addView(viewGroup);

        skipView = new TextView(context);
        // A 70x24 dp skip label.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(70), DeviceUtil.dip2px(24));
        if (alignRules != null && alignRules.length > 0) {
            for (int alignRule : alignRules) {
                layoutParams.addRule(alignRule);
            }
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        if (marginValues != null && marginValues.length == 4) {
            layoutParams.setMargins(
                    DeviceUtil.dip2px(marginValues[0]),
                    DeviceUtil.dip2px(marginValues[1]),
                    DeviceUtil.dip2px(marginValues[2]),
                    DeviceUtil.dip2px(marginValues[3]));
        } else {
            int margin = DeviceUtil.dip2px(10);
            // Default margins: top 2.5 and right 1.5 times the pixel value of 10 dp.
            layoutParams.setMargins(0, (int) (margin * 2.5), (int) (margin * 1.5), 0);
        }
        skipView.setLayoutParams(layoutParams);
        skipView.setTextSize(12);
        skipView.setGravity(Gravity.CENTER);
        float radius = DeviceUtil.dip2px(15.0f);
        float[] outerRadii = new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius};
        float[] innerRadii = new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius};
        // Rounded background with a 15 dp corner radius in translucent black.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerRadii, new RectF(0, 0, 0, 0), innerRadii));
        drawable.getPaint().setColor(Color.parseColor("#80000000"));
        // setBackground exists from API 16; older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            skipView.setBackground(drawable);
        } else {
            skipView.setBackgroundDrawable(drawable);
        }
        skipView.setVisibility(visibility);
        // Placeholder text until the first tick calls updateSkipText.
        skipView.setText("跳过");
        skipView.setTextColor(Color.parseColor("#ffffff"));
        if (skipClickListener != null) {
            skipView.setOnClickListener(skipClickListener);
        }
        // Added after viewGroup so it draws above the ad.
        container.addView(skipView);
    }
}
