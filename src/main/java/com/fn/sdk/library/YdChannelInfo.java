/*
 * Returns fixed strings for one channel: base package, config class suffix, channel number, name
 * and package version.
 */
package com.fn.sdk.library;

public class YdChannelInfo {
    public static String getPackageName() {
        return "com.yd.ydsdk";
    }

    public static String getConfigName() {
        return "manager.YdConfig";
    }

    public static String getChannelNumber() {
        return "5";
    }

    /**
     * @return 渠道包版本
     */
    public static String getPackageVersion() {
        return "5.0.16.1.4157";
    }

    public static String getChannelName() {
        return "5";
    }

}
