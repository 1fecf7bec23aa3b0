/*
 * Exposes JavaScript-callable methods to a WebView page. addBlackList stores a callback name taken
 * from its JSON argument, then posts an encrypted bundle of device identifiers to a server. The
 * response text is parsed as JSON inside the page and passed to that named function. cancel
 * finishes the host activity while it is still alive. callbackName is shared state: each
 * addBlackList call overwrites it, and the HTTP callback reads whatever value is current when the
 * response arrives.
 */
package com.yd.common.h5;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.yd.common.rest.AdHttpUtils;
import com.yd.common.util.CommonUtil;
import com.yd.config.http.HttpCallbackStringListener;
import com.yd.config.utils.AdEncryptUtils;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.config.utils.OaidUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpreadJSBridge {
    /**
     * This is the page function that receives server results. While it is null or empty, results
     * are dropped.
     */
    private String callbackName;
    /**
     * A weak reference, so the bridge, which the WebView holds, does not keep a finished activity
     * alive.
     */
    private WeakReference<Activity> activityRef;
    private WebView webView;
    private String mid;

    public SpreadJSBridge(Activity activity, WebView webView, String mid) {
        activityRef = new WeakReference<>(activity);
        this.webView = webView;
        this.mid = mid;
    }

    /**
     * putOpt skips null values, so any identifier that cannot be read is simply absent from the
     * JSON rather than sent as null.
     */
    private void reportDeviceInfo() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("uid", DeviceUtil.getImei());
            object.putOpt("mid", mid);
            object.putOpt("aid", DeviceUtil.getAndroidID());
            object.putOpt("oid", OaidUtils.oaid);
            object.putOpt("vuid", CommonUtil.getVirtualUserId());
            object.putOpt("version", "4.2");
            object.putOpt("appid", DeviceUtil.getMyPackageName());
            object.putOpt("imei", DeviceUtil.getImei());
            object.putOpt("imsi", DeviceUtil.getIMSI());
            object.putOpt("androidid", DeviceUtil.getAndroidID());
            object.putOpt("ts", System.currentTimeMillis());
            object.putOpt("os", "ANDROID");
            object.putOpt("osv", DeviceUtil.getDeviceSystemVersion());
            object.putOpt("model", DeviceUtil.getModel());
            object.putOpt("brand", DeviceUtil.getDeviceBrand());
            object.putOpt("networktype", DeviceUtil.getNetworkType());
            object.putOpt("devicetype", DeviceUtil.isTablet() ? 2 : 1);
            object.putOpt("make", DeviceUtil.getDeviceMANUFACTURER());
            object.putOpt("mac", DeviceUtil.getMacAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://www.ad-api.example:8081/yd3/user/black";
        Map<String, String> bodyMap = new HashMap<>();
        // The whole JSON is encrypted into a single "data" form field.
        bodyMap.put("data", AdEncryptUtils.getInstance().encryptSafeUrlData(object.toString()));
        LogcatUtil.d("YdSDK-API", "URL: " + url);
        LogcatUtil.d("YdSDK-API", "RequestData: " + bodyMap.get("data"));
        AdHttpUtils.getInstance().doPost(url, bodyMap, new HttpCallbackStringListener() {
            @Override
            public void onError(Exception e) {
                // On error the page function is called with no argument.
                sendResultToJs("");
            }

            @Override
            public void onSuccess(String result) {
                LogcatUtil.d("YdSDK-API", "ResponseData: " + result);
                if (TextUtils.isEmpty(callbackName)) {
                    return;
                }
                // An empty response gives the same no-argument call as the error path.
                if (!TextUtils.isEmpty(result)) {
                    sendResultToJs(result);
                } else {
                    sendResultToJs("");
                }

            }
        });
    }

    private void sendResultToJs(String result) {
        if (webView == null || TextUtils.isEmpty(callbackName)) {
            return;
        }
        // Example: callback "onDone" and result {"a":1} produce onDone(JSON.parse("{\"a\":1}")).
        // quote turns the text into a JS string literal, so the page receives a parsed object. An
        // empty result produces onDone().
        String param = String.format("%s(%s)", callbackName, TextUtils.isEmpty(result) ? "" : "JSON.parse(" + JSONObject.quote(result) + ")");
        // evaluateJavascript needs API 19. Older versions run the same script by loading a
        // javascript: URL. The empty ValueCallback discards the script's return value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(param, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        } else {
            webView.loadUrl("javascript:" + param);
        }
    }

    /**
     * If params is empty or not valid JSON, the previous callback name stays in place. The device
     * report is sent either way.
     */
    @JavascriptInterface
    public void addBlackList(String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = new JSONObject(params);
                callbackName = json.optString("callback", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportDeviceInfo();
    }

    @JavascriptInterface
    public void cancel() {
        // Returns early once the activity has been collected or is already finishing, so repeated
        // calls from the page finish it only once.
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }
}
