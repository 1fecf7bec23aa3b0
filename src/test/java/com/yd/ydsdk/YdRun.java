package com.yd.ydsdk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.yd.ydsdk.manager.YdConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import adserver.Await;
import adserver.StandInServer;

/** Test helper: a started page with YD initialised, and the stand-in server's request log. */
public final class YdRun {
    private YdRun() {
    }

    public static FragmentActivity page() {
        // The server is running before init, so requests made during init can be logged.
        StandInServer.ensure();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YdConfig.getInstance().init(activity, "yd-app", true);
        return activity;
    }

    /** Whether the server saw a request whose log line holds all the parts. */
    public static boolean seen(String... parts) {
        return count(parts) > 0;
    }

    /** How many requests the server saw whose log lines hold all the parts. */
    public static int count(String... parts) {
        StandInServer.ensure();
        return countIn(StandInServer.log(), parts);
    }

    /** Condition: the server saw, after its log had the length from, a request whose log line holds all the parts. */
    public static Callable<Boolean> logged(final int from, final String... parts) {
        // from is a character offset taken earlier from log().length(). Only text after it is
        // searched, so requests from earlier tests in the same process do not match.
        return () -> countIn(StandInServer.log().substring(from), parts) > 0;
    }

    /** Moves the clock seconds on, past a manager's timeout, then lets the config answer for mid (asked after the log had the length from) arrive late. */
    public static void configAnswersAfterTheTimeout(int from, String mid, int seconds) throws Exception {
        // The clock is advanced and the main looper idled first, so the manager's timeout fires
        // before the late config answer is awaited. The sleep and second idle then let work posted
        // for that answer run, so the test sees its effect or its absence.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
        Await.until(logged(from, "/yd3/mediaconfig/v/3", "\"mid\":\"" + mid + "\""));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A line counts only if it holds every part. With no parts every line counts, so an empty log
     * gives 1, because split returns one empty string.
     */
    private static int countIn(String log, String... parts) {
        int count = 0;
        for (String line : log.split("\n")) {
            boolean all = true;
            for (String part : parts) {
                all &= line.contains(part);
            }
            if (all) {
                count++;
            }
        }
        return count;
    }

    /** Whether the view or one inside it is an ImageView showing a bitmap. */
    public static boolean showsImage(View view) {
        // A BitmapDrawable with a null bitmap does not count. The search is depth first and stops
        // at the first match.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsImage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
