/*
 * Reports the device and app to a remote config service and acts on the reply. init3Sdk first sets
 * up the crash handler with the stored channel id. It then sends the channel and a JSON device
 * description built by buildDeviceInfo through TaskHelper. The response decides whether stored
 * crash logs are uploaded or deleted, and whether the Yilan video UI SDK is set up with a key and
 * token from the reply. A null response takes the same path as a failed request.
 */
package com.yd.ydsdk.manager;

import android.app.Application;
import android.content.Context;

import com.yd.base.rest.TaskHelper;
import com.yd.common.listener.TaskListener;
import com.yd.common.util.CommonUtil;
import com.yd.config.crash.CrashHandler;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yilan.sdk.ui.YLUIInit;
import com.yilan.sdk.ui.configs.CommentConfig;
import com.yilan.sdk.ui.configs.YLUIConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YdConfigImpl {
    private static YdConfigImpl instance;

    public static YdConfigImpl getInstance() {
        if (instance == null) {
            synchronized (YdConfigImpl.class) {
                instance = new YdConfigImpl();
            }
        }
        return instance;
    }

    /**
     * Reads CommonUtil.channelId, so YdConfig must store the channel before calling this method.
     */
    public void init3Sdk(final Context context) {
        CrashHandler.getInstance().init(context, CommonUtil.channelId, "5.0.16.1");
        Map<String, Object> map = new HashMap<>();
        map.put("channel", CommonUtil.channelId);
        map.put("device_info", buildDeviceInfo());
        TaskHelper.getInstance().requestConfig(map, new TaskListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A null reply is routed to onFailed, so crash logs are deleted just as on a
                // request failure.
                if (response == null) {
                    onFailed("config response is error");
                    return;
                }
                // optInt returns 0 when the key is missing or not numeric, so only an exact 1
                // uploads. For example, a value of 0 or a missing field deletes the stored crash
                // log.
                final int crashSwitch = response.optInt("crash_switch");
                if (crashSwitch == 1) {
                    CrashHandler.getInstance().uploadCrashLog();
                } else {
                    CrashHandler.getInstance().removeCrashLog();
                }
                // isNull is true both for a missing key and for a JSON null, so either case skips
                // Yilan setup. Key and token fall back to empty strings when absent.
                if (!response.isNull("yilanhaotu")) {
                    JSONObject config = response.optJSONObject("yilanhaotu");
                    String key = config.optString("key");
                    String token = config.optString("token");
                    initYlht(context, key, token);
                }

                response.optInt("upload_switch", 0);
            }

            @Override
            public void onFailed(String msg) {
                // Any failure deletes the cached crash log, so it is never uploaded without a
                // config reply.
                LogcatUtil.e("YdSDK-Config", "init3Sdk-onError: " + msg);
                //没有获取到配置 删除缓存
                CrashHandler.getInstance().removeCrashLog();
            }
        });
    }

    private void initYlht(Context context, String key, String token) {
        LogcatUtil.d("YdSDK-Config", "init3Sdk-ylht: start");
        try {
            Class.forName("com.yilan.sdk.ui.YLUIInit");
            // The context must be an Application instance. Any other Context makes this cast throw
            // ClassCastException, which the catch below logs, and the UI config is then skipped.
            YLUIInit.getInstance().setApplication((Application) context)
                    .setAccessKey(key)
                    .setAccessToken(token)
                    .logEnable(true)
                    .build();

            YLUIConfig.getInstance()
                    .littleLikeShow(true) // 详情沉浸页点赞按钮是否显示
                    .littleShareShow(false)// 详情沉浸页分享按钮是否显示
                    .littleComment(CommentConfig.CommentType.DISMISS_COMMENT) // 详情沉浸页评论框
                    .videoComment(CommentConfig.CommentType.DISMISS_COMMENT) //视频后贴评论框
                    .videoLikeShow(true) //视频后贴点赞是否显示
                    .videoShareShow(false) //视频后贴分享是否显示
                    .followAvailable(false) //视频底部关注栏是否显示
                    .followChannelAvailable(true) //信息流是否显示频道
                    .feedAvatarClickable(true) //信息流单点头像是否能够跳转视频主页
                    .feedPlayAuto(true); //信息流是否自动播放

            LogcatUtil.d("YdSDK-Config", "init3Sdk-ylht: init");
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-Config", "init3Sdk-ylht: error, " + e.getMessage());
        }
    }


    private JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.putOpt("deviceType", 1);
            deviceInfo.putOpt("osType", 1);
            deviceInfo.putOpt("osVersion", DeviceUtil.getDeviceSystemVersion());
            deviceInfo.putOpt("vendor", DeviceUtil.getDeviceMANUFACTURER());
            deviceInfo.putOpt("model", DeviceUtil.getModel());
            deviceInfo.putOpt("imei", DeviceUtil.getImei());
            deviceInfo.putOpt("androidId", DeviceUtil.getAndroidID());
            String network = DeviceUtil.getNetworkType();
            // Maps the string network code to a numeric connection type. For example, "3" gives 2
            // and "1" gives 100, while any unlisted value gives 0. A null string throws inside the
            // switch, and the catch below leaves only the fields already added.
            switch (network) {
                case "1":
                    deviceInfo.putOpt("connectionType", 100);
                    break;
                case "2":
                    deviceInfo.putOpt("connectionType", 1);
                    break;
                case "3":
                    deviceInfo.putOpt("connectionType", 2);
                    break;
                case "4":
                    deviceInfo.putOpt("connectionType", 3);
                    break;
                case "5":
                    deviceInfo.putOpt("connectionType", 4);
                    break;
                default:
                    deviceInfo.putOpt("connectionType", 0);
                    break;
            }
            deviceInfo.putOpt("ipv4", DeviceUtil.getIpAddress());
            deviceInfo.putOpt("operateType", DeviceUtil.getOperators());

            JSONObject appInfo = new JSONObject();
            appInfo.putOpt("applicationId", DeviceUtil.getMyPackageName());
            appInfo.putOpt("versionName", DeviceUtil.getVersionName());
            appInfo.putOpt("label", DeviceUtil.getAppName());

            deviceInfo.putOpt("app", appInfo);
        } catch (Exception e) {
        }
        // Never returns null. When an exception occurs, the object holds whatever fields were put
        // before it. putOpt leaves out any field whose value is null.
        return deviceInfo;
    }
}
