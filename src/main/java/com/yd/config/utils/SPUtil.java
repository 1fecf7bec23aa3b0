/*
 * A lazily created singleton that wraps the app's private yd_sdk_sp preferences. init binds it
 * through the application context, and until then reads return the default and writes are dropped.
 */
package com.yd.config.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，init之前读取返回默认值，写入忽略
 */
public class SPUtil {

    private static final String SP_NAME = "yd_sdk_sp";

    private static SPUtil instance;
    private SharedPreferences preferences;

    public static SPUtil getInstance() {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            // The application context keeps the preferences from holding on to an Activity. A null
            // context leaves any earlier binding unchanged.
            preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public String getString(String key, String defValue) {
        // A null key also returns the default instead of reaching SharedPreferences.
        if (preferences == null || key == null) {
            return defValue;
        }
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (preferences == null || key == null) {
            return;
        }
        // apply() writes to disk asynchronously, so the call returns at once, but later reads
        // through the same preferences already see the new value.
        preferences.edit().putString(key, value).apply();
    }
}
