/*
 * Fixed strings for one ad channel: its name and number, an SDK package, the names used to start
 * that SDK, and a package version. Every getter returns a constant literal.
 */
package com.fn.sdk.library;

public class WindAdsConstants {
    public static String getChannelName(){
        return "2";
    }
    public static String getAdsName(){
        return "WindAds";
    }

    public static String getChannelNumber(){
        return "2";
    }
    public static String getPackageName(){
        return "com.sigmob.windad";
    }
    public static String getStartName(){
        return "startWithOptions";
    }
    public static String getOptionName(){
        return "WindAdOptions";
    }
    public static String getShareName(){
        return "sharedAds";
    }

    public static String getPackageVersion(){
        return "3.1.0";
    }



}
