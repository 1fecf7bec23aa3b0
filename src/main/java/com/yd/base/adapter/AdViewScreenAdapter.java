/*
 * Base for screen ads with a countdown: initAdapter pulls the container, skip view, countdown
 * length and listener (key plus "_screen") from the screen manager. After a subclass calls
 * onYdAdSuccess, the display is announced and a one-second Timer starts. Each tick is posted to a
 * main-thread Handler, which reports the remaining seconds to the listener and, once the count
 * passes zero, ends through skipCallback. skipCallback, cancelTickTimer and destroy all stop the
 * timer, task and pending tick messages, so only one countdown runs at a time.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewScreenListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewScreenManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AdViewScreenAdapter extends AdViewAdapter{

    protected ViewGroup viewGroup;
    protected AdPlace adPlace;
    protected View skipView; // 跳过按钮
    /**
     * Seconds left in the countdown; initAdapter overwrites it with the manager's limitSeconds,
     * and it is decremented once per tick.
     */
    private int remainingSeconds = 5;//倒计时
    /**
     * When true, skipCallback stops the countdown without calling onAdSkipped.
     */
    protected boolean isExecuteSkip;

    protected AdViewScreenListener listener;

    private Timer tickTimer;//经过时间定时器
    private TimerTask tickTask;
    private Handler tickHandler;

    protected abstract void disposeError(YdError error);

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.key = ((AdViewScreenManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewScreenManager) adViewManagerReference.get()).uuid;
        this.isResultReturn = ((AdViewScreenManager) adViewManagerReference.get()).isResultReturn;
        this.viewGroup = ((AdViewScreenManager) adViewManagerReference.get()).viewGroup;
        this.skipView = ((AdViewScreenManager) adViewManagerReference.get()).skipView;
        this.remainingSeconds = ((AdViewScreenManager) adViewManagerReference.get()).limitSeconds;
        this.listener = (AdViewScreenListener) adViewManager.getAdInterface(key, "_screen");
    }

    protected boolean isConfigDataReady() {
        if(listener == null){
            LogcatUtil.e("回调监听未初始化");
            return false;
        }
        if(activityRef == null){
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        this.adPlace = ration.adplaces.get(0);
        // A missing container fails without any callback, while a hidden one is reported as error
        // 7424 through disposeError.
        if(this.viewGroup == null){
            return false;
        }else if(this.viewGroup.getVisibility() != View.VISIBLE){
            disposeError(new YdError(7424, "开屏容器不可见"));
            return false;
        }

        return true;
    }

    protected void onYdAdSuccess() {
        this.isResultReturn = true;
        if(listener == null){
            return;
        }
        listener.onAdDisplay();
        onSuccess();
        // The countdown starts only after the display callback and onSuccess, and only when a
        // listener exists.
        startTickTimer();
    }

    protected void onYdAdClick(String desc){
        if(listener == null){
            return;
        }
        listener.onAdClick(desc);
    }

    public void skipCallback(){
        cancelTickTimer();
        if(listener == null){
            return;
        }
        if (!isExecuteSkip) {
            listener.onAdSkipped();
        }
    }

    private void startTickTimer(){
        // Cancelling first ensures that a repeated success call does not leave two timers ticking.
        cancelTickTimer();
        tickTimer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 111;
                // The handler is created lazily on the timer thread, and binding it to the main
                // looper makes handleMessage, and so the listener calls, run on the UI thread.
                if(tickHandler == null){
                    initTickHandler();
                }
                tickHandler.sendMessage(message);
            }
        };
        tickTimer.schedule(tickTask, 0, 1000);
    }

    private void initTickHandler(){
        tickHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 111:
                        // Example with 3 seconds: ticks report 3, 2 and 1 at 0, 1 and 2 seconds;
                        // at 3 seconds nothing is reported, the count drops to -1 and skipCallback
                        // ends the countdown.
                        if(remainingSeconds > 0){
                            if(listener == null){
                                return;
                            }
                            listener.onAdTick(remainingSeconds);
                        }
                        remainingSeconds--;
                        if(remainingSeconds < 0){
                            skipCallback();
                        }
                        break;
                }
            }
        };
    }

    protected void cancelTickTimer(){
        if(tickTimer != null){
            tickTimer.cancel();
            tickTimer = null;
        }
        if(tickTask != null){
            tickTask.cancel();
            tickTask = null;
        }
        if(tickHandler != null){
            // Removing queued 111 messages stops a tick that was already posted from firing after
            // cancellation.
            tickHandler.removeMessages(111);
            tickHandler = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        cancelTickTimer();
    }
}
