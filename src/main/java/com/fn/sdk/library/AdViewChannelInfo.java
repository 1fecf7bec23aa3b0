/*
 * Static constants naming this adapter's ad channel: its name and number, SDK package name and
 * version.
 */
package com.fn.sdk.library;

public class AdViewChannelInfo {

    public static String getChannelName() {
        return "11";
    }

    public static String getChannelNumber() {
        return "11";
    }

    public static String getPackageName() {
        return "com.kuaiyou.open";
    }

    public static String getPackageVersion() {
        return "4.2.6";
    }
}
