/*
 * Keeps one static FnConfig for the process. initFnSDK stores the config, then runs its init and
 * loader with the given context.
 */
package com.fn.sdk;

import android.content.Context;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.library.ErrorInfo;
import com.fn.sdk.library.Logger;

/**
 * @ClassName FnAdSDK
 */

public class FnAdSDK {

    private static final String TAG = FnAdSDK.class.getName();

    public static FnConfig fnConfig;

    private FnAdSDK() {
    }

    public static void initFnSDK(Context context, FnConfig fnConfig) {
        if(fnConfig == null){
            Logger.error(new ErrorInfo(101,"init error config null"),true);
        }
        // Set before init() runs, so the static field already holds the config during loading.
        FnAdSDK.fnConfig = fnConfig;
        fnConfig.init().loader(context);
    }

}
