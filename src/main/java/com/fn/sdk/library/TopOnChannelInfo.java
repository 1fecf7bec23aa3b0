/*
 * Fixed descriptors for one channel: its name and number (both "10"), SDK package, entry class
 * name, version and start method name.
 */
package com.fn.sdk.library;

public class TopOnChannelInfo {
    public static String getChannelName(){return "10"; }
    public static String getChannelNumber(){return "10"; }
    public static String getPackageName(){return "com.anythink.core"; }

    public static String getSdkName(){return "api.ATSDK"; }
    public static String getPackageVersion(){return "5.7.54"; }

    public static String getStartName(){return "init"; }
}
