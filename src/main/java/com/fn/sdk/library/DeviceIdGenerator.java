/*
 * Derives a device id as the lowercase hex MD5 of the ANDROID_ID setting.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备 id：ANDROID_ID 的 md5，取不到时抛出异常，由调用方兜底
 */
public class DeviceIdGenerator {

    private final Context context;

    public DeviceIdGenerator(Context context) {
        this.context = context;
    }

    public String getCombinedId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // If ANDROID_ID is null, getBytes fails inside Md5Util, and the caller receives that
        // failure as a RuntimeException.
        return Md5Util.md5(androidId, "UTF-8");
    }
}
