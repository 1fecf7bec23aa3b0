/*
 * Polls a view once a second on the calling thread's Handler until any part of it is on screen,
 * then notifies the listener once; destroy clears the view and listener so polling stops.
 */
package com.yd.common.helper;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yd.common.listener.VisibilityListener;

public class ViewVisibleHelper {

    private VisibilityListener listener;

    private View targetView;

    /**
     * @return true 部分或全部可见，false 不可见
     */
    private boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        // getGlobalVisibleRect returns true if any part of the view is visible within its window,
        // so partial visibility counts as visible.
        Rect rect = new Rect();
        //getGlobalVisibleRect(Rect globalRect) 是获取view在其显示的window范围内的坐标信息
        return view.getGlobalVisibleRect(rect);
    }

    public void destroy() {
        if (targetView != null) {
            targetView = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    public void registerView(final View targetView, final VisibilityListener listener) {
        this.targetView = targetView;
        this.listener = listener;

        try {
            // new Handler() binds to the current thread's Looper and throws on a thread without
            // one, which the catch below logs; call this from a thread that has a Looper.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:// 检查是否可见，不可见则一秒后再查
                            if (isViewVisible(ViewVisibleHelper.this.targetView)) {
                                // Message 2 clears pending checks, so exposure fires once per
                                // registration.
                                sendEmptyMessageDelayed(2, 0);
                            } else if (ViewVisibleHelper.this.targetView != null) {
                                sendEmptyMessageDelayed(1, 1000);
                            }
                            break;
                        case 2:
                            removeMessages(1);
                            if (ViewVisibleHelper.this.listener != null) ViewVisibleHelper.this.listener.exposure();
                            break;
                    }
                }
            }.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
