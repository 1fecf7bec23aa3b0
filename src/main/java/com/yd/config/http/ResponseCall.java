/*
 * Delivers the result of background work to a listener on the main thread. A constructor binds a
 * Handler on the app's main looper to either a byte-array listener or a string listener. doSuccess
 * and doFail then post a message that the handler routes by its what code: 0 for success, 1 for
 * error.
 */
package com.yd.config.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResponseCall<T> {

    /**
     * Shared by every instance. setContext must run before any constructor; otherwise handler
     * stays null and doSuccess and doFail silently drop their results.
     */
    private static Context context;
    Handler handler;

    public static void setContext(Context c){
        context = c;
    }

    public ResponseCall(final HttpCallbackBytesListener listener) {
        if (context!=null&&listener != null) {
            handler = new Handler(context.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        // obj is cast without a check, so T must be byte[] when this constructor
                        // is used.
                        listener.onSuccess((byte[]) msg.obj);
                    } else if (msg.what == 1) {
                        listener.onError((Exception) msg.obj);
                    }
                }

            };
        }
    }

    public ResponseCall(final HttpCallbackStringListener listener) {
        if (context!=null&&listener != null) {
            handler = new Handler(context.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        // The success value is converted with toString, so a null value would
                        // throw here on the main thread.
                        listener.onSuccess(msg.obj.toString());
                    } else if (msg.what == 1) {
                        listener.onError((Exception) msg.obj);
                    }
                }

            };
        }
    }

    public void doFail(Exception e) {
        Message message = Message.obtain();
        message.obj = e;
        message.what = 1;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public void doSuccess(T json) {
        Message message = Message.obtain();
        message.obj = json;
        message.what = 0;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

}
