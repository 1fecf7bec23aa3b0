/*
 * Fetches the placement config. buildRequestParams gathers protocol, placement, device and app
 * fields into JSON, requestConfig encrypts that JSON into a single "data" form field and posts it,
 * and handleResponse decrypts the reply's "data" field and parses it into an AdRation. A non-null
 * listener gets onSuccess only when the parsed ret is 0; the other outcomes, including a network
 * error, reach onFailed with a message that names the stage. One shared instance is reached
 * through getInstance.
 */
package com.yd.base.rest;

import android.os.Build;
import android.text.TextUtils;

import com.yd.common.helper.CommAnalyzeJsonHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.pojo.AdRation;
import com.yd.common.rest.AdHttpUtils;
import com.yd.common.util.CommConstant;
import com.yd.common.util.CommonUtil;
import com.yd.config.http.HttpCallbackStringListener;
import com.yd.config.utils.AdEncryptUtils;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.config.utils.OaidUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取媒体广告位配置
 */
public class ConfigHelper {
    /**
     * volatile together with the second null check inside the lock lets threads race into
     * getInstance and still share one instance.
     */
    private static volatile ConfigHelper instance;

    public static ConfigHelper getInstance() {
        if (instance == null) {
            synchronized (ConfigHelper.class) {
                if (instance == null) {
                    instance = new ConfigHelper();
                }
            }
        }
        return instance;
    }

    private JSONObject buildRequestParams(String key, int width, int height, int adCount) {
        String packageName = DeviceUtil.getMyPackageName();
        String appName = DeviceUtil.getAppName();
        JSONObject params = new JSONObject();
        // org.json putOpt skips null values, so any device value that is null is left out of the
        // request instead of being sent.
        try {
            params.putOpt("version", "4.2");//协议版本
            params.putOpt("mid", key);//媒体id
            params.putOpt("width", width);//广告宽度
            params.putOpt("height", height);//广告高度
            params.putOpt("adCount", adCount);//请求广告数量
            params.putOpt("vuid", CommonUtil.getVirtualUserId());
            params.putOpt("channel", CommonUtil.channelId);
            params.putOpt("os", "ANDROID");
            params.putOpt("osv", DeviceUtil.getDeviceSystemVersion());
            params.putOpt("osl", Build.VERSION.SDK);
            params.putOpt("language", Locale.getDefault().getLanguage());
            params.putOpt("networktype", DeviceUtil.getNetworkType());
            params.putOpt("make", DeviceUtil.getDeviceMANUFACTURER());
            params.putOpt("brand", DeviceUtil.getDeviceBrand());
            params.putOpt("model", DeviceUtil.getDeviceModel());
            params.putOpt("devicetype", (DeviceUtil.isTablet() ? 2 : 1));//2 平板 1 手机
            params.putOpt("imei", DeviceUtil.getImei());
            params.putOpt("oaid", OaidUtils.oaid);
            params.putOpt("androidid", DeviceUtil.getAndroidID());
            // Empty or null package and app names are sent as "", so these two keys are always
            // present.
            params.putOpt("appid", TextUtils.isEmpty(packageName) ? "" : packageName);
            params.putOpt("appname", TextUtils.isEmpty(appName) ? "" : appName);
            params.putOpt("appver", DeviceUtil.getVersionName());//app版本
            params.putOpt("ts", System.currentTimeMillis());//请求时间戳 单位毫秒
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void handleResponse(String response, ApiListener apiListener) {
        // Each early exit calls onFailed with its own stage message; for example, a body of {} has
        // no data field, optString gives "", and the result is "config data is null".
        if (TextUtils.isEmpty(response)) {
            apiListener.onFailed("config response is null");
            return;
        }
        try {
            String data = new JSONObject(response).optString("data");
            if (TextUtils.isEmpty(data)) {
                apiListener.onFailed("config data is null");
                return;
            }
            data = AdEncryptUtils.getInstance().decryptSafeUrlData(data);
            if (TextUtils.isEmpty(data)) {
                apiListener.onFailed("config data decrypt error");
                return;
            }
            LogcatUtil.d("YdSDK-Config", "config: " + data);
            AdRation adRation = CommAnalyzeJsonHelper.getInstance().getAdRation(new JSONObject(data));
            // Only ret 0 counts as success; ret 3, for example, reaches the listener as the
            // message "ret=3".
            if (adRation.ret == 0) {
                apiListener.onSuccess(adRation);
            } else {
                apiListener.onFailed("ret=" + adRation.ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiListener.onFailed("config response is error");
        }
    }

    public void requestConfig(String key, int width, int height, int adCount, final ApiListener apiListener) {
        Map<String, Object> params = new HashMap<>();
        // The whole parameter object travels encrypted in one "data" field.
        params.put("data", AdEncryptUtils.getInstance().encryptSafeUrlData(buildRequestParams(key, width, height, adCount).toString()));
        AdHttpUtils.getInstance().doPost(CommConstant.API.URL_CONFIG, params, new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // With a null listener the response is neither parsed nor reported.
                if (apiListener != null) {
                    handleResponse(response, apiListener);
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception text goes only to the log; the listener gets a fixed network-error
                // message.
                LogcatUtil.e("YdSDK-Config", "requestConfig error: " + e.getMessage());
                if (apiListener != null) {
                    apiListener.onFailed("网络错误");
                }
            }
        });
    }
}
