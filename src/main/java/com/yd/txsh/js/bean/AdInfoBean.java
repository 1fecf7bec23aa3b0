/*
 * Holds an app id, an optional account id, a target and a set of device identifiers read at
 * construction. toString serializes them as a flat JSON object, which SHWebView hands to page
 * scripts.
 */
package com.yd.txsh.js.bean;

import android.text.TextUtils;

import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.OaidUtils;

public class AdInfoBean {
    private String appId;
    /**
     * Defaults to empty, so a null or empty accountId argument is serialized as "" rather than
     * null.
     */
    private String accountId = "";
    private String target;
    /**
     * Never assigned after construction, so it is always serialized as an empty string.
     */
    private String guid = "";
    private String imei;
    private String androidId;
    private String mac;
    private String model;
    private String oaId;

    public AdInfoBean(String appId, String target) {
        this(appId, target, null);
    }

    public AdInfoBean(String appId, String target, String accountId) {
        this.appId = appId;
        this.target = target;
        // Device values are read once here. Later changes on the device are not reflected in this
        // object.
        imei = DeviceUtil.getImei();
        androidId = DeviceUtil.getAndroidID();
        mac = DeviceUtil.getMacAddress();
        model = DeviceUtil.getModel();
        oaId = OaidUtils.oaid;
        if (!TextUtils.isEmpty(accountId)) {
            this.accountId = accountId;
        }
    }

    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();
        // Values are inserted as-is with no escaping, and a null field becomes the quoted text
        // null. The model value is written under the key ua.
        info.append("{")
                .append("\"imei\":\"")
                .append(imei)
                .append("\",")
                .append("\"androidId\":\"")
                .append(androidId)
                .append("\",")
                .append("\"mac\":\"")
                .append(mac)
                .append("\",")
                .append("\"ua\":\"")
                .append(model)
                .append("\",")
                .append("\"oaId\":\"")
                .append(oaId)
                .append("\",")
                .append("\"appId\":\"")
                .append(appId)
                .append("\",")
                .append("\"accountId\":\"")
                .append(accountId)
                .append("\",")
                .append("\"target\":\"")
                .append(target)
                .append("\",")
                .append("\"guid\":\"")
                .append(guid)
                .append("\"")
                .append("}");
        return info.toString();
    }
}
