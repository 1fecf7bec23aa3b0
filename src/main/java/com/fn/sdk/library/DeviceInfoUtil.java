/*
 * Returns the device brand, the model and the Android release string straight from
 * android.os.Build fields.
 */
package com.fn.sdk.library;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
