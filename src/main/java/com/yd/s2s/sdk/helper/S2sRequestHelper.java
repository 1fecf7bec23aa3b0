/*
 * Builds an ad request from device and app details plus the caller's size and count, encrypts it
 * into a single data form field and posts it. The reply is decrypted, checked and turned into an
 * ad list that CommLayoutHelper renders. requestAd first copies the context, size and count into
 * the shared singleton's fields, and buildRequestParams then reads those fields, so the
 * assignments must come before it. A network error, empty reply, bad ret or empty list each reach
 * the listener's onAdFailed, while success hands the listener to the layout helper.
 */
package com.yd.s2s.sdk.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yd.common.helper.CommAnalyzeJsonHelper;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.rest.AdHttpUtils;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.http.HttpCallbackStringListener;
import com.yd.config.utils.AdEncryptUtils;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.config.utils.OaidUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class S2sRequestHelper {

    /**
     * Single shared instance; the per-request fields below are overwritten by each requestAd call.
     */
    private static S2sRequestHelper instance;
    private WeakReference<Context> contextRef;
    private int adCount;
    private int width;
    private int height;

    public List<AdInfoPoJo> adInfoList;
    public CommLayoutHelper commLayoutHelper;

    /**
     * Collects protocol, device, screen and app fields into a JSON object. putOpt skips null
     * values, so device values that come back null are left out rather than sent as null. The app
     * id and name default to empty strings, so those keys are always present. On a JSONException
     * the partly filled object is still returned.
     */
    private JSONObject buildRequestParams(String mediaId, String userId) {
        String packageName = DeviceUtil.getMyPackageName();
        packageName = TextUtils.isEmpty(packageName) ? "" : packageName;
        String appName = DeviceUtil.getAppName();
        appName = TextUtils.isEmpty(appName) ? "" : appName;
        //开始请求广告
        JSONObject params = new JSONObject();
        try {
            params.putOpt("version", "4.2");//协议版本
            params.putOpt("c_type", "2");//渲染类型
            params.putOpt("mid", mediaId);//媒体id
            params.putOpt("vuid", CommonUtil.getVirtualUserId());//机器ID
            params.putOpt("uid", userId);//用户ID
            params.putOpt("os", "ANDROID");
            params.putOpt("mac", DeviceUtil.getMacAddress());
            params.putOpt("osv", DeviceUtil.getDeviceSystemVersion());
            params.putOpt("osl", Build.VERSION.SDK);
            params.putOpt("language", Locale.getDefault().getLanguage());
            params.putOpt("networktype", DeviceUtil.getNetworkType());
            params.putOpt("make", DeviceUtil.getDeviceMANUFACTURER());
            params.putOpt("brand", DeviceUtil.getDeviceBrand());
            params.putOpt("model", DeviceUtil.getDeviceModel());
            params.putOpt("devicetype", (DeviceUtil.isTablet() ? 2 : 1));//2 平板 1 手机
            params.putOpt("imei", DeviceUtil.getImei());
            params.putOpt("imsi", DeviceUtil.getIMSI());
            params.putOpt("oaid", OaidUtils.oaid);
            params.putOpt("remoteip", DeviceUtil.getIpAddress());
            params.putOpt("androidid", DeviceUtil.getAndroidID());
            // adCount is sent only when positive; a count of zero or less leaves the key out.
            if (adCount > 0) {
                params.putOpt("adCount", adCount);//请求广告数量
            }
            params.putOpt("dpi", contextRef.get().getResources().getDisplayMetrics().densityDpi);//屏幕密度
            params.putOpt("width", DeviceUtil.getScreenPx()[0]);
            params.putOpt("height", DeviceUtil.getScreenPx()[1]);
            params.putOpt("orientation", DeviceUtil.getOrientation());
            params.putOpt("appid", packageName);
            params.putOpt("appname", appName);
            params.putOpt("appver", DeviceUtil.getVersionName());//app版本
            params.putOpt("ua", DeviceUtil.getUserAgent());//浏览器用户标识
            params.putOpt("ts", System.currentTimeMillis());//请求时间戳 单位毫秒
            // The requested creative size, taken from requestAd's width and height, is nested
            // under image.
            JSONObject image = new JSONObject();
            image.putOpt("width", width);
            image.putOpt("height", height);
            params.put("image", image);//图片尺寸

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Decodes the reply in stages: outer JSON, decrypted data field, inner JSON whose ret must be
     * exactly "0", then the adInfos array. A failing stage reports one onAdFailed, and any
     * exception thrown while parsing or rendering is caught and reported with its message.
     */
    private void handleResponse(String response, WeakReference<Context> contextRef, String key, int layoutType, int width, int height, OnYqAdListener onAdListener) {
        // With no listener there is nobody to notify, so the reply is dropped.
        if (onAdListener == null) return;
        if (TextUtils.isEmpty(response)) {
            onAdListener.onAdFailed(new YdError("return null-string response"));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.optString("data");
            if (!TextUtils.isEmpty(data)) {//解密
                data = AdEncryptUtils.getInstance().decryptSafeUrlData(data);
                // An empty result after decryption is reported the same way as a missing data
                // field.
                if (TextUtils.isEmpty(data)) {
                    onAdListener.onAdFailed(new YdError(0, "data=null"));
                } else {
                    JSONObject dataJsonObject = new JSONObject(data);
                    String ret = dataJsonObject.optString("ret");
                    if (!TextUtils.isEmpty(ret) && ret.equals("0")) {
                        // The parsed list is stored in the public field and replaces any earlier
                        // result.
                        adInfoList = CommAnalyzeJsonHelper.getInstance().getAdInfoList(dataJsonObject.optJSONArray("adInfos"));
                        //开始动态创建
                        if (adInfoList.size() == 0) {
                            onAdListener.onAdFailed(new YdError("adInfoList is empty"));
                        } else {
                            // A new layout helper is created for each non-empty result and given
                            // the ads, layout type, size and listener.
                            commLayoutHelper = new CommLayoutHelper();
                            commLayoutHelper.viewManager(contextRef, key, adInfoList, layoutType, width, height, onAdListener);

                        }
                    } else {
                        onAdListener.onAdFailed(new YdError(0, "ret=-1"));
                    }

                }
            } else {
                onAdListener.onAdFailed(new YdError(0, "data=null"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onAdListener.onAdFailed(new YdError(e.getMessage()));
        }
    }

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static S2sRequestHelper getInstance() {
        if (instance == null) {
            synchronized (S2sRequestHelper.class) {
                instance = new S2sRequestHelper();
            }
        }
        return instance;
    }

    /**
     * The fields must be set before buildRequestParams runs, because it reads contextRef, width,
     * height and adCount from them. The JSON is serialized, encrypted and posted as the single
     * data form field. The callback uses this call's own final arguments, not the shared fields.
     */
    public void requestAd(final WeakReference<Context> contextWeakReference, final String key, final int layoutType, String mediaId, String userId, final int width, final int height, int adCount, final OnYqAdListener onAdListener) {
        this.contextRef = contextWeakReference;
        this.width = width;
        this.height = height;
        this.adCount = adCount;
        //参数
        Map<String, Object> params = new HashMap<>();
        params.put("data", AdEncryptUtils.getInstance().encryptSafeUrlData(buildRequestParams(mediaId, userId).toString()));
        AdHttpUtils.getInstance().doPost("http://api.example:8081/yd3/mview/v/3", params, new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response, contextWeakReference, key, layoutType, width, height, onAdListener);
            }

            @Override
            public void onError(Exception e) {
                // Network errors are logged and, when a listener exists, forwarded as one
                // onAdFailed.
                LogcatUtil.e(e.getMessage());
                if (onAdListener == null) return;
                onAdListener.onAdFailed(new YdError(e.getMessage()));

            }
        });
    }
}
