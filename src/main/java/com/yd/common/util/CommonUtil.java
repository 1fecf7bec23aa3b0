/*
 * Keeps the virtual user id and channel in static fields and debounces clicks.
 */
package com.yd.common.util;

import android.text.TextUtils;

import com.yd.config.utils.LogcatUtil;

public class CommonUtil {
    private static String vuid;
    public static String nickname;
    public static String channelId;

    /**
     * Saves any non-empty in-memory vuid and channel to storage, then falls back to the stored
     * vuid and finally the device id; the result is cached in vuid.
     */
    public static String getVirtualUserId() {
        if (!TextUtils.isEmpty(channelId)) {
            UserDataStorage.getInstance().putChannel(channelId);
        }
        if (!TextUtils.isEmpty(vuid)) {
            UserDataStorage.getInstance().putVuid(vuid);
        }
        LogcatUtil.d("YdSDK-T", "UserId: " + vuid + "\nchannel: " + channelId);
        if (TextUtils.isEmpty(vuid)) {
            vuid = UserDataStorage.getInstance().getVuid();
        }
        if (TextUtils.isEmpty(vuid)) {
            vuid = UserDataStorage.getInstance().getDeviceId();
        }
        LogcatUtil.d("YdSDK-T", "UserId: " + vuid + "\nchannel: " + channelId);
        return vuid;
    }

    private static long lastClickTime = 0;

    /**
     * Every call resets the timer, even a rejected one: first calls at t, t+1500 and t+3000 give
     * true, false, false, since each gap after the first is under 2000 ms.
     */
    public static boolean isValidClick() {
        long currentTime = System.currentTimeMillis();
        boolean b = currentTime - lastClickTime >= 2000;
        lastClickTime = currentTime;
        return b;
    }

    public static void setVuid(String vuid) {
        CommonUtil.vuid = vuid;
    }
}
