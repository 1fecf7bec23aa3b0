/*
 * Base for ad-format adapters: each subclass implements handler to start one ad flow for an
 * activity, container, action and typed listener. postMessage and sendMessage hand an event to an
 * Android Handler, and extraInfo and userId are plain per-instance strings set by callers.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

/**
 * adapter基类
 * @param <T>
 */
public abstract class AdHandlerBase<T> {
    /**
     * 子类实现的处理方法
     */
    public abstract void handler(Activity context, ViewGroup view, String adAction, T listener);

    private String extraInfo;
    private String userId;

    /**
     * obtainMessage sets what to type and obj to obj, and sendToTarget queues the message on the
     * Handler's looper, so the event is handled on that looper's thread rather than the caller's.
     */
    public void postMessage(Handler handler, int type, Object obj) {
        Message msg = handler.obtainMessage(type, obj);
        msg.sendToTarget();
    }

    /**
     * Same effect as postMessage.
     */
    public void sendMessage(Handler handler, int type, Object obj) {
        postMessage(handler, type, obj);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
