/*
 * Installs one shared instance as the process-wide default uncaught exception handler. Each crash
 * is logged and then passed to the handler that was installed before.
 */
package com.quanovex.fnsdk;

import android.content.Context;
import android.util.Log;

/**
 * 插件启动时安装的异常处理：记录崩溃日志，再交给之前的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The comparison keeps a repeated init from saving this handler as its own predecessor,
        // which would make uncaughtException call itself endlessly.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "uncaught exception in " + t.getName(), e);
        // When there was no earlier handler, the crash is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
