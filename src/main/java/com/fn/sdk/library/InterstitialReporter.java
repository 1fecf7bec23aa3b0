/*
 * Sends interstitial-ad reports and ad requests to the server. Every method fills a string map of
 * parameters, passes it through SignUtils.getSignParam and posts it with FnRequestHelper.post to
 * an endpoint taken from ApiConfig. The report methods pass a null callback, so their result is
 * not handed back to the caller, while request forwards its callback. report maps a numeric type
 * to one of the report methods, and request posts nothing until FnConfig says the SDK is
 * initialized.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.util.Log;

import com.fn.sdk.config.FnConfig;

import java.util.HashMap;
import java.util.Map;

public class InterstitialReporter {

    /**
     * Report types accepted by report. These values differ from RewardReporter, where 3 means
     * reward and click is 4.
     */
    public static final int REPORT_EXPOSURE = 1;
    public static final int REPORT_ERROR = 2;
    public static final int REPORT_CLICK = 3;
    public static final int REPORT_REQUEST = 4;

    /**
     * 错误上报
     *
     * @param orderID 订单ID
     * @param code    状态码
     * @param message 错误信息
     */
    public static void reportError(String orderID, int code, String message) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_INTERSTITIAL_REPORT_ERROR);
        Map<String, String> map = new HashMap<>();
        // The status code is sent as decimal text, so code 141 becomes "141".
        map.put("code", String.valueOf(code));
        map.put(ApiConfig.PARAM_ORDER_ID, orderID);
        map.put("err_info", message);

        //请求网络接口, 上报信息
        FnRequestHelper.post(url, SignUtils.getSignParam(map), null);
    }

    /**
     * 成功上报
     *
     * @param bean 广告信息
     */
    public static void reportSuccess(AdBean bean) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_INTERSTITIAL_REPORT_SUCCESS);
        Map<String, String> map;
        // A null bean still triggers the post; an empty map is signed and sent.
        if (bean == null) {
            map = new HashMap<>();
        } else {
            // Parameters come from the map the bean returns, and the order id is then written into
            // that same map.
            map = bean.getMapParams();
            map.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }
        //请求网络接口, 上报信息
        FnRequestHelper.post(url, SignUtils.getSignParam(map), null);
    }

    /**
     * 请求上报
     *
     * @param bean 广告信息
     */
    public static void reportRequest(AdBean bean) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_INTERSTITIAL_REPORT_REQUEST);
        Map<String, String> map;
        if (bean == null) {
            map = new HashMap<>();
        } else {
            map = bean.getMapParams();
            map.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }
        //请求网络接口, 上报信息
        FnRequestHelper.post(url, SignUtils.getSignParam(map), null);
    }

    /**
     * 广告上报
     *
     * @param type   上报类型
     * @param result 上报信息
     */
    public static void report(int type, AdResult result) {
        // A type outside 1 to 4 falls to default and sends nothing. For any listed type, result
        // must be non-null, or the getter call throws NullPointerException.
        switch (type) {
            case REPORT_EXPOSURE:
                reportSuccess(result.getAdBean());
                break;
            case REPORT_ERROR:
                reportError(result.getOrderId(), result.getCode(), result.getMessage());
                break;
            case REPORT_CLICK:
                reportClick(result.getAdBean());
                break;
            case REPORT_REQUEST:
                reportRequest(result.getAdBean());
                break;
            default:
                break;
        }
    }

    /**
     * 插屏广告的请求
     *
     * @param context  上下文
     * @param adsId    代码位ID
     * @param callback 返回广告信息
     */
    public static void request(Context context, String adsId, ResultCallback<InterstitialRequestResponse> callback) {
        // Stops before any network call when the config is missing or not initialized. In that
        // case the callback, if one is given, receives error 102.
        if (FnConfig.config() == null || !FnConfig.config().getIsInitializeSkd()) {
            Log.e("init error", "sdk 未正常初始化");
            if (callback != null) {
                callback.onError(102, "sdk 未正常初始化");
            }
            return;
        }

        final String appID = FnConfig.config().getAppId();

        String url = ApiConfig.getApiUrl(ApiConfig.URL_INTERSTITIAL_REQUEST);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appID);
        // Only app id and ads id are posted. The response reaches the caller through callback as
        // an InterstitialRequestResponse.
        map.put("ads_id", adsId);

        //请求网络接口
        FnRequestHelper.post(url, SignUtils.getSignParam(map), callback);
    }

    /**
     * 点击上报
     *
     * @param bean 广告信息
     */
    public static void reportClick(AdBean bean) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_INTERSTITIAL_CLICK);
        Map<String, String> map;
        // Same null handling as the other reports: an empty map is signed and posted to the click
        // endpoint.
        if (bean == null) {
            map = new HashMap<>();
        } else {
            map = bean.getMapParams();
            map.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }
        //请求网络接口, 上报信息
        FnRequestHelper.post(url, SignUtils.getSignParam(map), null);
    }
}
