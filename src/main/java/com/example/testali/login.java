/*
 * Exposes three methods that uni-app JavaScript can call. processData appends a fixed suffix to a
 * key and returns it through a callback, and showToast shows a short toast. authV2 runs an Alipay
 * AuthTask on a new thread and passes the wrapped result to the callback. The first two act only
 * when the Weex instance and its context exist.
 */
package com.example.testali;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Map;

public class login extends UniModule {

    String path = "";
    JSCallback jsCallback;
    private static final int SDK_AUTH_FLAG = 2;
    @JSMethod(uiThread = true)
    public void processData(String key, JSCallback callback) {
        // Kept in a field, but authV2 uses its own jsCallback parameter, which hides this field.
        jsCallback = callback;

        // 在使用 context 之前进行空值检查
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            //通过回调，返回数据
            path = key + "+(处理完成)";
            // Called only inside the null check, so with no context the JavaScript side gets no
            // reply.
            callback.invoke(path);
        }
    }

    @JSMethod(uiThread = true)
    public void showToast(String name) {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            Toast.makeText(mWXSDKInstance.getContext(), name, Toast.LENGTH_SHORT).show();
        }
    }

    @JSMethod(uiThread = true)
    public void authV2(String authInfo, JSCallback jsCallback) {

        Log.i("接口信息", authInfo);

        // authTask.authV2 returns its result map directly, so the call is made on a separate
        // thread, not the UI thread that the annotation selects.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造 AuthTask 对象
                AuthTask authTask = new AuthTask((Activity) mWXSDKInstance.getContext());
                // 调用 authV2 接口，并获取返回结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                // 构造返回数据
                AuthResult authResult = new AuthResult(result, true);
                Log.i("返回信息", authResult.toString());
                // The callback is invoked from the worker thread, with the AuthResult built from
                // the returned map.
                jsCallback.invoke(authResult);
            }
        };

        // 启动子线程调用
        Thread authThread = new Thread(authRunnable);
        // authV2 returns at once, and the result arrives later through jsCallback.
        authThread.start();

    }
 }
