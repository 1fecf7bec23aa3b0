/*
 * Sends rewarded-ad reports and ad requests to the server. It uses the same pattern as
 * InterstitialReporter, with separate endpoints and an extra reward report. Each method fills a
 * string map, signs it with SignUtils.getSignParam and posts it with FnRequestHelper.post. The
 * report calls pass no callback, while request forwards its callback so the caller gets the ad
 * response. report turns a numeric type into one of the five report calls, and request posts only
 * after FnConfig confirms the SDK is initialized.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.util.Log;

import com.fn.sdk.config.FnConfig;

import java.util.HashMap;
import java.util.Map;

public class RewardReporter {

    /**
     * Codes for report. Here 3 is the reward report and 4 the click report, unlike
     * InterstitialReporter, where 3 is click.
     */
    public static final int REPORT_EXPOSURE = 1;
    public static final int REPORT_ERROR = 2;
    public static final int REPORT_REWARD = 3;
    public static final int REPORT_CLICK = 4;
    public static final int REPORT_REQUEST = 5;

    /**
     * error notification
     *
     * @param orderID The order number
     * @param code    Status code
     * @param message Error message
     */
    public static void reportRewardError(String orderID, int code, String message) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_REWARD_REPORT_ERROR);
        Map<String, String> map = new HashMap<>();
        // The code goes over the wire as decimal text; for example, 110 becomes "110".
        map.put("code", String.valueOf(code));
        map.put(ApiConfig.PARAM_ORDER_ID, orderID);
        map.put("err_info", message);

        //Request network interface, report information
        FnRequestHelper.post(url, SignUtils.getSignParam(map), null);
    }

    /**
     * Notify success
     *
     * @param bean Ad information
     */
    public static void reportRewardSuccess(AdBean bean) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_REWARD_REPORT_SUCCESS);
        Map<String, String> map;
        // With no bean, an empty map is still signed and posted to the success endpoint.
        if (bean == null) {
            map = new HashMap<>();
        } else {
            map = bean.getMapParams();
            map.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }
        //Request network interface, report information
        FnRequestHelper.post(url, SignUtils.getSignParam(map), null);
    }

    /**
     * Request notification
     *
     * @param bean Ad information
     */
    public static void reportRewardRequest(AdBean bean) {
        // Logs the bean's toString, or "null" when there is no bean, before building the request.
        HttpClient.debug("reportReward", String.valueOf(bean));
        String url = ApiConfig.getApiUrl(ApiConfig.URL_REWARD_REPORT_REQUEST);
        Map<String, String> map;
        if (bean == null) {
            map = new HashMap<>();
        } else {
            map = bean.getMapParams();
            map.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }
        //Request network interface, report information
        FnRequestHelper.post(url, SignUtils.getSignParam(map), null);
    }

    /**
     * send a notification
     *
     * @param bean Ad information
     */
    public static void reportRewardSend(AdBean bean) {
        HttpClient.debug("reportReward", String.valueOf(bean));
        String url = ApiConfig.getApiUrl(ApiConfig.URL_REWARD_REPORT_REWARD);
        Map<String, String> map;
        if (bean == null) {
            map = new HashMap<>();
        } else {
            // The order id is added to the map the bean returns, after its other parameters.
            map = bean.getMapParams();
            map.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }

        //Request network interface, report information
        FnRequestHelper.post(url, SignUtils.getSignParam(map), null);
    }

    /**
     * Advertising notice
     *
     * @param type   Report type
     * @param result Notify information
     */
    public static void report(int type, AdResult result) {
        // Types other than 1 to 5 send nothing. For the listed types, result must not be null.
        switch (type) {
            case REPORT_EXPOSURE:
                reportRewardSuccess(result.getAdBean());
                break;
            case REPORT_ERROR:
                reportRewardError(result.getOrderId(), result.getCode(), result.getMessage());
                break;
            case REPORT_REWARD:
                reportRewardSend(result.getAdBean());
                break;
            case REPORT_CLICK:
                reportRewardClick(result.getAdBean());
                break;
            case REPORT_REQUEST:
                reportRewardRequest(result.getAdBean());
                break;
            default:
                break;
        }
    }

    /**
     * Request for advertising
     *
     * @param context  current context
     * @param adsId    Code bit ID
     * @param callback Return ad information
     */
    public static void request(Context context, String adsId, ResultCallback<RewardRequestResponse> callback) {
        // Without a live, initialized config, the request is not sent and the callback, if any,
        // gets error 102 instead.
        if (FnConfig.config() == null || !FnConfig.config().getIsInitializeSkd()) {
            Log.e("init error", "sdk 未正常初始化");
            if (callback != null) {
                callback.onError(102, "sdk 未正常初始化");
            }
            return;
        }

        final String appID = FnConfig.config().getAppId();

        String url = ApiConfig.getApiUrl(ApiConfig.URL_REWARD_REQUEST);
        Map<String, String> map = new HashMap<>();
        // Only app id and ads id are posted here. The response is delivered through callback as a
        // RewardRequestResponse.
        map.put("app_id", appID);
        map.put("ads_id", adsId);

        //Request network interface
        FnRequestHelper.post(url, SignUtils.getSignParam(map), callback);
    }

    /**
     * Click to notify
     */
    public static void reportRewardClick(AdBean bean) {
        HttpClient.debug("reportReward", String.valueOf(bean));

        String url = ApiConfig.getApiUrl(ApiConfig.URL_REWARD_REPORT_CLICK);
        Map<String, String> map;
        // Same null handling as the other report calls: an empty map is posted.
        if (bean == null) {
            map = new HashMap<>();
        } else {
            map = bean.getMapParams();
            map.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }
        //Request network interface, report information
        FnRequestHelper.post(url, SignUtils.getSignParam(map), null);
    }
}
