package com.yd.base.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.base.interfaces.AdViewScreenListener;
import com.yd.base.rest.ConfigHelper;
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

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏广告逻辑串联广告渠道处理
 */
public class AdViewScreenManager extends AdViewManager {

    public View skipView;
    public ViewGroup viewGroup;

    /**
     * 开屏倒计时
     */
    public int limitSeconds;

    private Timer timer;
    private TimerTask timerTask;
    private AdViewScreenListener screenListener;
    private Handler tickHandler;
    CommLayoutHelper layoutHelper;

    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    private View wrapWithLogo(Context context, View view) {
        RelativeLayout re = new RelativeLayout(context);
        re.addView(view);
        final ImageView logo = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(params);
        AdHttpUtils.getInstance().doGet("http://static.sdk-host.example/ad.png", new HttpCallbackBytesListener() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(byte[] response) {
                final Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(response));
                logo.setImageBitmap(bitmap);
            }
        });

        re.addView(logo);
        return re;
    }

    private void cancelRequests() {
        cancelTimeout();
        if (mainScreenRunnable != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(mainScreenRunnable);
                mainHandler = null;
            }
            mainScreenRunnable = null;
        }
    }

    private void bindListener(final AdViewScreenListener delegate) {
        screenListener = new AdViewScreenListener() {

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (null == delegate)
                    return;
                delegate.onAdFailed(error);
            }

            @Override
            public void onAdDisplay() {
                isResultReturn = true;
                if (null == delegate)
                    return;
                delegate.onAdDisplay();
            }

            @Override
            public void onAdClick(String adAddress) {
                if (null == delegate)
                    return;
                delegate.onAdClick(adAddress);
            }


            @Override
            public void onAdTick(int seconds) {
                if (null == delegate)
                    return;
                delegate.onAdTick(seconds);
            }

            @Override
            public void onAdSkipped() {
                if (null == delegate)
                    return;
                delegate.onAdSkipped();
            }
        };
        setAdListener(key, "_screen", screenListener);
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

    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                synchronized (AdViewScreenManager.this) {
                    Message message = new Message();
                    message.what = 101;
                    if (null == tickHandler) {
                        initTickHandler();
                    }
                    tickHandler.sendMessage(message);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void initTickHandler() {
        tickHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        if (limitSeconds > 0) {
                            if (null == screenListener)
                                return;
                            screenListener.onAdTick(limitSeconds);
                        }
                        limitSeconds--;
                        if (limitSeconds < 0) {
                            skipAd();
                        }
                        break;
                    default:
                }

            }
        };
    }

    private void skipAd() {
        stopTimer();
        if (null == screenListener)
            return;
        screenListener.onAdSkipped();
    }

    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (tickHandler != null) {
            tickHandler.removeMessages(101);
            tickHandler = null;
        }
    }

    /**
     * 请求开屏广告
     */
    public void request(WeakReference<Context> contextRef,
                        final String key,
                        ViewGroup viewGroup,
                        View skipView,
                        final AdViewScreenListener listener) {
        this.contextRef = contextRef;
        this.viewGroup = viewGroup;
        this.key = key;
        this.skipView = skipView;

        bindListener(listener);

        cancelRequests();
        isResultReturn = false;
        timeoutHandler = new Handler();
        // 如果超过超时时间还未有请求，主动调用回调
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isResultReturn) {
                    screenListener.onAdFailed(new YdError(7423, "拉取广告时间超时"));
                    if (null != adapter) {
                        adapter.requestTimeout();
                    }

                } else {
                    cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, maxTimeoutMs);

        mainHandler = new Handler(Looper.getMainLooper());
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                ConfigHelper.getInstance().requestConfig(key, 0, 0, 1, new ApiListener() {
                    @Override
                    public void onSuccess(AdRation configuration) {
                        if (configuration != null && !isResultReturn) {
                            uuid = configuration.uuid;
                            List<AdInfoPoJo> adInfoPoJoList = configuration.adInfos;
                            if (null != adInfoPoJoList && adInfoPoJoList.size() > 0) {
                                layoutHelper = new CommLayoutHelper();
                                layoutHelper.viewManager(contextRef, key, configuration.adInfos, CommConstant.AdType.SCREEN, 0, 0, new OnYqAdListener() {

                                    @Override
                                    public void onAdViewReceived(View view) {
                                        if (null == screenListener)
                                            return;
                                        if (null != AdViewScreenManager.this.viewGroup) {
                                            AdViewScreenManager.this.viewGroup.removeAllViews();
                                            if (null != view) {
                                                startTimer();
                                                View logoWrappedView = wrapWithLogo(contextRef.get(), view);
                                                AdViewScreenManager.this.viewGroup.addView(logoWrappedView);
                                                if (null != AdViewScreenManager.this.skipView) {
                                                    AdViewScreenManager.this.skipView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            skipAd();
                                                        }
                                                    });
                                                }

                                            }
                                        }
                                        screenListener.onAdDisplay();
                                    }

                                    @Override
                                    public void onNativeAdReceived(List<AdInfoPoJo> list) {

                                    }

                                    @Override
                                    public void onAdFailed(YdError error) {
                                        if (null == screenListener)
                                            return;
                                        screenListener.onAdFailed(error);
                                    }

                                    @Override
                                    public void onAdClick(String click) {
                                        if (null == screenListener)
                                            return;
                                        screenListener.onAdClick(click);
                                    }
                                });
                            } else {
                                if (null != configuration.advertiser && configuration.advertiser.size() > 0) {
                                    Ration ration = selectWeightedRation(configuration.advertiser);
                                    requestRationAd(ration);
                                } else {
                                    doS2sMode("_screen");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (null == screenListener)
                            return;
                        screenListener.onAdFailed(new YdError(error));
                    }

                    private void requestRationAd(Ration ration) {
                        ration.typeKey = ration.name + "_99";
                        requestAd(ration, "_screen");
                    }

                });
            }
        };
        mainHandler.post(mainScreenRunnable);
    }

    @Override
    public void destroy() {
        super.destroy();
        cancelRequests();
        stopTimer();

        viewGroup = null;
    }

    @Override
    public synchronized Ration getRollover() {
        if (null == rollverList || rollverList.size() == 0) {
            return null;
        }
        Ration ration = null;
        for (Ration rollverRation : rollverList) {
            ration = rollverRation;
            break;
        }
        if (null != ration) {
            ration.typeKey = ration.name + "_99";
            rollverList.remove(ration);
        }
        return ration;
    }


}
