/*
 * Checks that App.onCreate installs CrashHandler as the default uncaught-exception handler and
 * that a crash still reaches the handler in place before it, even after YdConfig init, while
 * CrashHandler logs under its tag. The default handler is process-wide, so the test installs a
 * recording handler first and puts back the original in finally.
 */
package com.quanovex.fnsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.yd.ydsdk.manager.YdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void crashIsLoggedAndHandedOnAlsoAfterYdInstalledItsOwn() {
        StandInServer.ensure();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        // Recording handler; CrashHandler is expected to pass the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        try {
            Application application = RuntimeEnvironment.getApplication();
            new App().onCreate(application);
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            // YD init runs after FN's handler is installed; the crash below must still reach the
            // recording handler.
            YdConfig.getInstance().init(application, "yd-app", true);

            RuntimeException crash = new RuntimeException("plugin crash");
            // The crash goes straight to the current default handler instead of being thrown, so
            // the test thread keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn.get(0));
            assertFalse(ShadowLog.getLogsForTag("CrashHandler").isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
