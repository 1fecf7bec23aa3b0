/*
 * Fetches a task configuration from a remote endpoint. The caller's parameters are turned into
 * JSON, encrypted into one "param" field, and posted with a fixed version header through the
 * shared HTTP helper. The reply is unwrapped in two JSON steps. The listener receives either the
 * inner "data" object or a failure message, and a null listener drops every outcome silently.
 */
package com.yd.base.rest;

import android.text.TextUtils;

import com.yd.common.listener.TaskListener;
import com.yd.common.rest.AdHttpUtils;
import com.yd.config.http.HttpCallbackStringListener;
import com.yd.config.http.HttpUtils;
import com.yd.config.utils.AdEncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHelper {
    /**
     * volatile makes the double-checked locking in getInstance work, so another thread never sees
     * a partly built instance.
     */
    private static volatile TaskHelper instance;

    /**
     * The server gets a single opaque field: the map's only key, "param", holds the encrypted JSON
     * of all the caller's entries.
     */
    private Map<String, Object> buildParams(Map<String, Object> params) {
        Map<String, Object> result = new HashMap<>();
        JSONObject jsonParams = HttpUtils.getBodyForJson(params);
        result.put("param", AdEncryptUtils.getInstance().encryptSafeUrlData(jsonParams.toString()));
        return result;
    }

    public static TaskHelper getInstance() {
        if (instance == null) {
            synchronized (TaskHelper.class) {
                if (instance == null) {
                    instance = new TaskHelper();
                }
            }
        }
        return instance;
    }

    public void requestConfig(Map<String, Object> params, final TaskListener taskListener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("task-version", "1.8");
        AdHttpUtils.getInstance().doPost("https://nr.task-config.example/task/thirdConfigure", headers, buildParams(params), new HttpCallbackStringListener() {
            @Override
            public void onError(Exception e) {
                if (taskListener != null) {
                    taskListener.onFailed("网络错误");
                }
            }

            @Override
            public void onSuccess(String response) {
                // Parsing runs only when a listener exists, because every outcome of parseResponse
                // is reported to it.
                if (taskListener != null) {
                    parseResponse(response, taskListener);
                }
            }
        });
    }

    private void parseResponse(String result, TaskListener taskListener) {
        // A null or empty body fails here, before any JSON parsing.
        if (TextUtils.isEmpty(result)) {
            taskListener.onFailed("config response is null");
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            taskListener.onFailed("config response is null");
            return;
        }
        // optInt gives 0 when "code" is missing or not numeric, so such replies fail just like any
        // code other than 200.
        int code = jsonObject.optInt("code");
        if (code != 200) {
            taskListener.onFailed("服务异常");
            return;
        }
        String data = jsonObject.optString("data");
        // A missing or non-object "data" fails this parse. The broad catch also turns an exception
        // thrown inside the listener's onSuccess into an onFailed call.
        try {
            jsonObject = new JSONObject(data);
            taskListener.onSuccess(jsonObject);
        } catch (Exception e) {
            taskListener.onFailed("服务异常");
            e.printStackTrace();
        }
    }
}
