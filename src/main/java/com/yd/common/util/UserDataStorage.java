/*
 * Caches a channel string, a user id and a device id in one shared instance, each backed by its
 * own SPUtil preferences key and loaded lazily on first read. The device id is generated once from
 * the channel and a device identifier, then persisted. The channel must be stored before the first
 * device id read, or no id is generated.
 */
package com.yd.common.util;

import android.text.TextUtils;

import com.yd.config.utils.Base64Utils;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.OaidUtils;
import com.yd.config.utils.SPUtil;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserDataStorage {

    private static UserDataStorage instance;

    private String channel;     //渠道号
    private String vuid;        //用户唯一标识
    private String deviceId;    //设备id

    /**
     * An id is rejected only when its first run of '0' and '-' characters covers the whole string,
     * e.g. "000-000" fails while "0a10" passes; an empty string passes, so callers test for
     * emptiness first.
     */
    private boolean isValidId(String id) {
        Pattern pe = Pattern.compile("[0-]+");
        Matcher ma = pe.matcher(id);
        boolean contain0 = ma.find();
        if (contain0) {
            if (TextUtils.isEmpty(ma.group())) {
                return false;
            } else {
                return !id.equals(ma.group());
            }
        }
        return true;
    }

    public static UserDataStorage getInstance() {
        if (instance == null) {
            synchronized (UserDataStorage.class) {
                if (instance == null) {
                    instance = new UserDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the shared instance; the next getInstance builds a fresh one whose fields reload from
     * preferences.
     */
    public void destory() {
        instance = null;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SPUtil.getInstance().getString(
                    "poR%o4[4MvEM",
                    "");
        }
        // Generation runs only when nothing is stored and the channel contains a hyphen; otherwise
        // the stored or empty value is returned.
        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(getChannel())) {
            int index = getChannel().indexOf("-");
            if (index != -1 && getChannel().length() > index) {
                // The prefix is the channel text before its first hyphen, e.g. "abc-01" gives
                // "abc_".
                String channelTag = getChannel().substring(0, index) + "_";
                String imei = DeviceUtil.getImei();
                String oaid = OaidUtils.oaid;
                String androidID = DeviceUtil.getAndroidID();
                // Sources are tried in order: OAID, IMEI, Android ID, then time plus a random
                // UUID. The hash gets a suffix marking which source was used.
                if (!TextUtils.isEmpty(oaid) && isValidId(oaid)) {
                    deviceId = channelTag + Base64Utils.md5(OaidUtils.oaid, "") + "ydtype101";
                } else if (!TextUtils.isEmpty(imei) && isValidId(imei)) {
                    deviceId = channelTag + Base64Utils.md5(imei,"") + "ydtype102";
                } else if (!TextUtils.isEmpty(androidID) && isValidId(androidID)) {
                    deviceId = channelTag + Base64Utils.md5(androidID,"") + "ydtype103";
                } else {
                    String uuid = System.currentTimeMillis() + UUID.randomUUID().toString();
                    deviceId = channelTag + Base64Utils.md5(uuid,"") + "ydtype104";
                }

                // Persisting keeps the id stable across launches, because later calls read it back
                // instead of regenerating.
                if (!TextUtils.isEmpty(deviceId)) {
                    SPUtil.getInstance().putString(
                            "poR%o4[4MvEM", deviceId);
                }
            }
        }
        return deviceId;
    }

    public String getVuid() {
        if (TextUtils.isEmpty(vuid)) {
            vuid = SPUtil.getInstance().getString(
                    "[EUDffFJ6qjt7{",
                    "");
        }
        return vuid;
    }

    public void putVuid(String vuid) {
        this.vuid = vuid;
        SPUtil.getInstance().putString(
                "[EUDffFJ6qjt7{",
                vuid);
    }

    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = SPUtil.getInstance().getString(
                    "*R93zYH/FutYBB",
                    "");
        }
        return channel;
    }

    /**
     * getDeviceId uses this value to build its prefix.
     */
    public void putChannel(String channel) {
        this.channel = channel;
        SPUtil.getInstance().putString(
                "*R93zYH/FutYBB",
                channel);
    }
}
