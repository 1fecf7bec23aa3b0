/*
 * A lazily created singleton HttpUtils that sends no extra headers. CrashHandler uses it to post
 * crash reports.
 */
package com.yd.config.crash;

import com.yd.config.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class CrashHttpUtils extends HttpUtils {
    private static volatile CrashHttpUtils instance = null;

    public static CrashHttpUtils getInstance() {
        // Double-checked locking; the volatile field makes other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (CrashHttpUtils.class) {
                if (instance == null) {
                    instance = new CrashHttpUtils();
                }
            }
        }
        return instance;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A new empty map on every call, so callers cannot share or change one map.
        return new HashMap<>();
    }
}
