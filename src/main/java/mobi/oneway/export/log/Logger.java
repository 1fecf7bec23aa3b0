package mobi.oneway.export.log;

import android.util.Log;

/**
 * Writes any object as a debug log line under one fixed tag; null logs as "null".
 */
public class Logger {
    private static final String TAG = "OnewaySdk";

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
