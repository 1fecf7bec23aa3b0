/*
 * Sends splash-ad traffic to the backend. request() asks for a splash ad once the SDK config
 * reports it is initialized, and the report methods post exposure, click, request and error
 * events. Each call builds a parameter map, either from the ad's own map plus its order id or from
 * a code and message. It then signs the map through SignUtils.getSignParam and posts it with
 * FnRequestHelper. report() chooses which call to make from the event code.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.util.Log;

import com.fn.sdk.config.FnConfig;

import java.util.HashMap;
import java.util.Map;

public class SplashReporter {
    /**
     * Event codes that report() understands; any other code sends nothing.
     */
    public static final int REPORT_EXPOSURE = 1, REPORT_ERROR = 2, REPORT_CLICK = 3, REPORT_REQUEST = 4;

    public static void reportError(String orderId, int code, String info) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_SPLASH_REPORT_ERROR);
        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        params.put(ApiConfig.PARAM_ORDER_ID, orderId);
        params.put("err_info", info);
        // Signing is done last, so the signature covers the code, order id and err_info.
        params = SignUtils.getSignParam(params);
        FnRequestHelper.post(url, params, null);
    }

    public static void reportSuccess(AdBean bean) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_SPLASH_REPORT_SUCCESS);
        Map<String, String> params = null;
        // With a null bean, only the fields added by signing are sent.
        if (bean == null) {
            params = new HashMap<>();
        } else {
            params = bean.getMapParams();
            params.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }
        params = SignUtils.getSignParam(params);
        FnRequestHelper.post(url, params, null);
    }

    public static void reportRequest(AdBean bean) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_SPLASH_REPORT_REQUEST);
        Map<String, String> params = null;
        if (bean == null) {
            params = new HashMap<>();
        } else {
            params = bean.getMapParams();
            params.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }
        params = SignUtils.getSignParam(params);
        FnRequestHelper.post(url, params, null);
    }

    /**
     * 广告状态上报
     *
     * @param code 上报类型
     * @param bean 广告结果
     */
    public static void report(int code, AdResult bean) {
        // bean must be non-null. REPORT_ERROR sends its order id, code and message, while the
        // other codes pass on its AdBean.
        switch (code) {
            case REPORT_EXPOSURE:
                reportSuccess(bean.getAdBean());
                break;
            case REPORT_ERROR:
                reportError(bean.getOrderId(), bean.getCode(), bean.getMessage());
                break;
            case REPORT_CLICK:
                reportClick(bean.getAdBean());
                break;
            case REPORT_REQUEST:
                reportRequest(bean.getAdBean());
                break;
        }
    }

    /*开屏广告请求接口*/
    public static void request(Context context, String adId, final ResultCallback<SplashRequestResponse> callback) {
        // Both a non-null config and the initialized flag are needed; otherwise nothing is posted,
        // and the callback, if given, gets error 102.
        if (FnConfig.config() != null && FnConfig.config().getIsInitializeSkd()) {
            String appId = FnConfig.config().getAppId();
            String url = ApiConfig.getApiUrl(ApiConfig.URL_SPLASH_REQUEST);
            Map<String, String> params = new HashMap<String, String>();
            params.put("app_id", appId);
            params.put("ads_id", adId);
            params = SignUtils.getSignParam(params);
            // The response is delivered through the given callback, whereas the report methods
            // pass null.
            FnRequestHelper.post(url, params, callback);
        } else {
            String errorInfo = "sdk 未正常初始化";
            Log.e("init error", errorInfo);
            if (callback != null) {
                callback.onError(102, errorInfo);
            }
        }
    }

    public static void reportClick(AdBean bean) {
        String url = ApiConfig.getApiUrl(ApiConfig.URL_SPLASH_REPORT_CLICK);
        Map<String, String> params = null;
        if (bean == null) {
            params = new HashMap<>();
        } else {
            params = bean.getMapParams();
            params.put(ApiConfig.PARAM_ORDER_ID, bean.getOrderId());
        }
        params = SignUtils.getSignParam(params);
        FnRequestHelper.post(url, params, null);
    }

}
