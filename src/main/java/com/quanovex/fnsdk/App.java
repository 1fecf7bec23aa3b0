/*
 * Registers as a uni-app application hook so the crash handler is initialized with the Application
 * when the main process starts; sub-process creation does nothing.
 */
package com.quanovex.fnsdk;

import android.app.Application;
import android.util.Log;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class App implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {
        //应用启动时就监听
        Log.e("CrashHandler", "======");
        CrashHandler.getInstance().init(application);
    }

    @Override
    public void onSubProcessCreate(Application application) {

    }

}
