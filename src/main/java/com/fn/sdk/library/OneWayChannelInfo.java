/*
 * Fixed identity of one ad channel: static getters return constant strings for its name, number,
 * SDK name, package name and package version.
 */
package com.fn.sdk.library;

public class OneWayChannelInfo {

    public static String getChannelName() {
        return "8";
    }

    public static String getChannelNumber() {
        return "8";
    }

    public static String getSdkName() {
        return "Ad.OnewaySdk";
    }

    public static String getPackageName() {
        return "mobi.oneway.export";
    }

    public static String getPackageVersion() {
        return "1.0.9";
    }
}
