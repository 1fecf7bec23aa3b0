/*
 * A process-wide singleton that passes the application context to the device, HTTP-response and
 * shared-preferences helpers once.
 */
package com.yd.config;

import android.content.Context;

import com.yd.config.http.ResponseCall;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.SPUtil;

public class ConfigLib {
    private static ConfigLib instance;
    private boolean initialized;

    public static ConfigLib getInstance() {
        synchronized (ConfigLib.class) {
            if (instance == null) {
                instance = new ConfigLib();
            }
            return instance;
        }
    }

    public void initConfig(Context context) {
        // Only the first call does any work, and later calls with other contexts are ignored. The
        // helpers receive the application context, not the caller's.
        if (!initialized) {
            initialized = true;
            Context appContext = context.getApplicationContext();
            DeviceUtil.setContext(appContext);
            ResponseCall.setContext(appContext);
            SPUtil.getInstance().init(appContext);
        }
    }
}
