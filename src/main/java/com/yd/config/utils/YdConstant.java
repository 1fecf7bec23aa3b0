/*
 * Holds the names used for crash log files and builds their folder path under the app's cache
 * directory, ending in /yd/crash/log/.
 */
package com.yd.config.utils;

import android.content.Context;

public class YdConstant {

    public static class Crash {
        public static final String FILE_NAME = "crash";
        public static final String FILE_NAME_SUFFIX = ".txt";
        public static String getPath(Context context){
           return context.getCacheDir().getPath()+"/yd/"+FILE_NAME+"/log/";
        }
    }

}
