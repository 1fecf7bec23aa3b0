/*
 * Sends feed (info flow) ad traffic to the server, mirroring the banner report class but with the
 * feed endpoints from ApiConfig. request fetches feed ads for an ads id after checking the SDK is
 * initialized; the send methods sign a string map with SignUtils.getSignParam and post it with no
 * callback. report routes an event type constant to sendSuccess, sendClick, sendRequest or
 * sendError.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.util.Log;

import com.fn.sdk.config.FnConfig;

import java.util.HashMap;
import java.util.Map;

public class InfoflowReport {

    /**
     * Event type codes for report; values outside 1 to 4 match no case and send nothing.
     */
    public static final int REPORT_EXPOSURE=1;
    public static final int REPORT_ERROR=2;

    public static final int REPORT_CLICK=3;
    public static final int REPORT_REQUEST=4;


    /**
     * Posts the feed error with the order id, the code as text and the message under err_info.
     */
    public static void sendError(String orderId,int code,String msg){
        String url = ApiConfig.getApiUrl(ApiConfig.URL_FEED_REPORT_ERROR);
        Map<String,String> map=new HashMap<>();
        map.put("code",String.valueOf(code));
        map.put(ApiConfig.PARAM_ORDER_ID,orderId);
        map.put("err_info",msg);
        Map<String, String> signParam = SignUtils.getSignParam(map);
        FnRequestHelper.post(url,signParam,null);
    }

    /**
     * Exposure report: a null bean posts only the signed empty map, otherwise the bean's map
     * params with its order id added.
     */
    public static void sendSuccess(AdBean success){
        String url = ApiConfig.getApiUrl(ApiConfig.URL_FEED_REPORT_SUCCESS);
        Map<String, String> sign;
        if(success==null){
            sign=SignUtils.getSignParam(new HashMap<String,String>());
        }else {
            Map<String, String> mapParams = success.getMapParams();

            mapParams.put(ApiConfig.PARAM_ORDER_ID,success.getOrderId());
            sign = SignUtils.getSignParam(mapParams);
        }
        FnRequestHelper.post(url,sign,null);
    }

    /**
     * Reports that a feed request was made for the bean, using the same null handling as
     * sendSuccess.
     */
    public static void sendRequest(AdBean adBean){
        String url = ApiConfig.getApiUrl(ApiConfig.URL_FEED_REPORT_REQUEST);
        Map<String, String> sign;
        if(adBean==null){
            sign=SignUtils.getSignParam(new HashMap<String,String>());
        }else {
            Map<String, String> mapParams = adBean.getMapParams();

            mapParams.put(ApiConfig.PARAM_ORDER_ID,adBean.getOrderId());
            sign = SignUtils.getSignParam(mapParams);
        }
        FnRequestHelper.post(url,sign,null);
    }

    /**
     * result must be non-null; for errors the order id, code and message come from result, for the
     * other types from its bean.
     */
    public static void report(int type,AdResult result) {
        switch (type){
            case REPORT_EXPOSURE:
                sendSuccess(result.getAdBean());
                break;
            case REPORT_CLICK:
                sendClick(result.getAdBean());
                break;
            case REPORT_REQUEST:
                sendRequest(result.getAdBean());
                break;
            case REPORT_ERROR:
                sendError(result.getOrderId(),result.getCode(),result.getMessage());
                break;
        }
    }

    /**
     * 请求广告
     */
    public static void request(Context context,String adsId, ResultCallback<InfoflowRequestResponse> rcb){

        // Without a built config or with the initialized flag unset, rcb (if present) gets 102 and
        // no request is posted.
        if(FnConfig.config()==null||!FnConfig.config().getIsInitializeSkd()){
            Log.e("init error","sdk 未正常初始化");
            if(rcb!=null){
                rcb.onError(102,"sdk 未正常初始化");
            }
            return;
        }
        String appId = FnConfig.config().getAppId();
        String url= ApiConfig.getApiUrl(ApiConfig.URL_FEED_REQUEST);
        Map<String,String> map=new HashMap<>();
        // Only app_id and ads_id are sent before signing; the parsed response goes to rcb.
        map.put("app_id",appId);
        map.put("ads_id",adsId);
        Map<String, String> sign = SignUtils.getSignParam(map);
        FnRequestHelper.post(url,sign,rcb);
    }

    /**
     * Click report for a feed ad, built the same way as the exposure report but posted to the
     * click endpoint.
     */
    public static void sendClick(AdBean click){
        String url = ApiConfig.getApiUrl(ApiConfig.URL_FEED_REPORT_CLICK);
        Map<String, String> sign;
        if(click==null){
            sign=SignUtils.getSignParam(new HashMap<String,String>());
        }else {
            Map<String, String> mapParams = click.getMapParams();

            mapParams.put(ApiConfig.PARAM_ORDER_ID,click.getOrderId());
            sign = SignUtils.getSignParam(mapParams);
        }
        FnRequestHelper.post(url,sign,null);
    }

}
