/*
 * Checks crash logging end to end under Robolectric. An uncaught exception on a worker thread must
 * leave a file holding its message in the crash directory. The next init then decides what happens
 * to that file by its channel key. With "yd-crash", the test waits for the message to reach the
 * /log/crash endpoint and then for the file to go. With "yd-app", it waits for the file to go and
 * asserts that no upload carried the message. The before and after methods keep the JVM-wide
 * default handler from leaking into other tests.
 */
package com.yd.config.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yd.config.utils.YdConstant;
import com.yd.ydsdk.YdRun;
import com.yd.ydsdk.manager.YdConfig;
import com.yd.ydsdk.manager.YdProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * Default handler found before each test, put back after it.
     */
    private Thread.UncaughtExceptionHandler previous;

    /** Each test starts as a new process would: no handler installed yet. */
    @Before
    public void uninstallHandlers() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // With the slot empty, any handler present after init was put there by the code under
        // test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void restoreHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /**
     * The exception is thrown on a fresh thread, so nothing catches it and it reaches the default
     * handler on that thread before the thread ends. join then blocks until the handler has
     * finished, so the crash file can be checked right after this returns.
     */
    private static void crash(final String message) throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException(message);
            }
        });
        thread.start();
        thread.join();
    }

    /** Whether a saved crash log holds the text. */
    private static boolean saved(File dir, String text) throws Exception {
        // listFiles gives null when the directory does not exist yet, and that counts as no saved
        // log.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void crashIsSavedAndUploadedAtTheNextInitWhenTheSwitchIsOn() throws Exception {
        StandInServer.ensure();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final File dir = new File(YdConstant.Crash.getPath(activity));
        // A random suffix keeps crash logs left by other tests or runs in the same directory from
        // matching.
        final String message = "crash-" + UUID.randomUUID();
        // Each init is preceded by YdProcess.restart, so the second init below plays the next
        // launch that the test name speaks of.
        YdProcess.restart();
        YdConfig.getInstance().init(activity, "yd-crash", false);

        crash(message);

        assertTrue(saved(dir, message));

        YdProcess.restart();
        YdConfig.getInstance().init(activity, "yd-crash", false);

        // Await.until polls each condition in turn: first an upload request holding both the
        // channel and the message, then the removal of the local file.
        Await.until(() -> YdRun.seen("www.crashlog.example:10443 /log/crash", "channel=yd-crash", message));
        Await.until(() -> !saved(dir, message));
        // the handler was installed twice in this process: a crash still ends
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
    }

    @Test
    public void crashLogIsDroppedWithoutUploadWhenTheSwitchIsOff() throws Exception {
        StandInServer.ensure();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final File dir = new File(YdConstant.Crash.getPath(activity));
        final String message = "crash-" + UUID.randomUUID();
        YdProcess.restart();
        YdConfig.getInstance().init(activity, "yd-app", false);
        crash(message);
        assertTrue(saved(dir, message));

        YdProcess.restart();
        YdConfig.getInstance().init(activity, "yd-app", false);

        // Waiting for the file to go before checking for an upload gives the second init time to
        // act on the log.
        Await.until(() -> !saved(dir, message));
        assertFalse(YdRun.seen("/log/crash", message));
    }
}
