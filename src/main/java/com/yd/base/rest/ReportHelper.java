/*
 * Sends ad event reports. Each public method builds a JSON with the placement key, the request
 * uuid, advertiser details, the virtual user id and the time, adds its own fields, and passes it
 * to report with a type. report encrypts the JSON into one "data" form field and posts it to the
 * URL that getUrl maps from the type; it ignores the response and only logs errors.
 */
package com.yd.base.rest;

import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.common.rest.AdNewHttpUtils;
import com.yd.common.util.CommConstant;
import com.yd.common.util.CommonUtil;
import com.yd.config.http.HttpCallbackStringListener;
import com.yd.config.utils.AdNewEncryptUtils;
import com.yd.config.utils.LogcatUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求、展示、点击、错误、有效曝光上报
 */
public class ReportHelper {
    private static ReportHelper instance;

    public static ReportHelper getInstance() {
        if (instance == null) {
            synchronized (ReportHelper.class) {
                instance = new ReportHelper();
            }
        }
        return instance;
    }

    /**
     * adCount is the only extra field in request reports.
     */
    public void reportRequest(String key, String uuid, Ration ration, int adCount) {
        JSONObject json = buildJson(key, uuid, ration);
        putOpt(json, "adCount", adCount);
        report(CommConstant.ReportType.REQUEST, json);
    }

    public void reportDisplay(String key, String uuid, Ration ration) {
        report(CommConstant.ReportType.DISPLAY, buildJson(key, uuid, ration));
    }

    public void reportClick(String key, String uuid, Ration ration) {
        report(CommConstant.ReportType.CLICK, buildJson(key, uuid, ration));
    }

    /**
     * code and msg are sent as strings, and a null msg is left out by putOpt.
     */
    public void reportError(String key, String uuid, Ration ration, String code, String msg) {
        JSONObject json = buildJson(key, uuid, ration);
        putOpt(json, "code", code);
        putOpt(json, "msg", msg);
        report(CommConstant.ReportType.ERROR, json);
    }

    public void reportValidExposure(String key, String uuid, Ration ration) {
        report(CommConstant.ReportType.VALID_EXPOSURE, buildJson(key, uuid, ration));
    }

    private JSONObject buildJson(String key, String uuid, Ration ration) {
        JSONObject json = new JSONObject();
        putOpt(json, "mid", key);
        putOpt(json, "uuid", uuid);
        // With a null ration, only mid, uuid, vuid and ts are sent; otherwise only the first ad
        // place supplies adPlaceId and type.
        if (ration != null) {
            putOpt(json, "advertiserId", ration.advertiserId);
            putOpt(json, "name", ration.name);
            if (ration.adplaces != null && ration.adplaces.size() > 0) {
                AdPlace adPlace = ration.adplaces.get(0);
                putOpt(json, "adPlaceId", adPlace.adPlaceId);
                putOpt(json, "type", adPlace.type);
            }
        }
        putOpt(json, "vuid", CommonUtil.getVirtualUserId());
        putOpt(json, "ts", System.currentTimeMillis());
        return json;
    }

    /**
     * org.json putOpt skips null values; a JSONException is only printed, so one bad field does
     * not stop the report.
     */
    private void putOpt(JSONObject json, String name, Object value) {
        try {
            json.putOpt(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getUrl(int reportType) {
        switch (reportType) {
            case CommConstant.ReportType.REQUEST:
                return CommConstant.API.NEW_REQUEST;
            case CommConstant.ReportType.DISPLAY:
                return CommConstant.API.NEW_MIMPR;
            case CommConstant.ReportType.CLICK:
                return CommConstant.API.NEW_MCLICK;
            case CommConstant.ReportType.ERROR:
                return CommConstant.API.NEW_ERROR;
            // VALID_EXPOSURE and any unlisted type both map to NEW_VALID_MIMPR.
            default:
                return CommConstant.API.NEW_VALID_MIMPR;
        }
    }

    /**
     * Fire and forget: callers get no result, and a failure leaves only a log line with the report
     * type.
     */
    private void report(final int reportType, JSONObject json) {
        Map<String, Object> params = new HashMap<>();
        params.put("data", AdNewEncryptUtils.getInstance().encryptSafeUrlData(json.toString()));
        AdNewHttpUtils.getInstance().doPost(getUrl(reportType), params, new HttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(Exception e) {
                LogcatUtil.e("YdSDK-Report", "report " + reportType + " error: " + e.getMessage());
            }
        });
    }
}
