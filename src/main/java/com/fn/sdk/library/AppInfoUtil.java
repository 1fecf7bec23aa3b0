/*
 * Static helpers that read the host app's label, package name and version from the PackageManager,
 * plus the SDK version held in Logger.sdkVersion. Both version lookups go through getPackageInfo,
 * which returns null when the package cannot be found.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppInfoUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns an empty string when the package info is missing or has no version name.
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A result of 0 means the package info could not be read.
        if (info == null) {
            return 0;
        }
        return info.versionCode;
    }

    public static String getSdkVersionName() {
        return Logger.sdkVersion;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
