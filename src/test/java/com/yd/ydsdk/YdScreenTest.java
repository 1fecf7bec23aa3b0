/*
 * Tests the full-screen ad flow of YdScreen. request() starts a new page through YdRun, uses a
 * container plus a separate skip TextView, and records each listener callback as a string.
 * skipAfterDisplay waits for the first countdown tick, clicks skip, drains the main looper, and
 * then checks the order from display to skipped and that an image is shown. The server and s2s
 * cases are told apart by counting matching log lines before and after the request. Other tests
 * make a request from a worker thread and let a request with no listener time out.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yd.base.interfaces.AdViewScreenListener;
import com.yd.base.manager.AdViewScreenManager;
import com.yd.config.exception.YdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YdScreenTest {
    /**
     * The trailing & ends the mid value, so keys that only begin with this text do not match.
     */
    private static final String IMPRESS = "GET static.adsdk.example /track/impress?mid=yd-screen-img&";
    /**
     * Both parts must appear on the same log line for a request to count as the s2s call.
     */
    private static final String[] S2S_REQUEST = {"POST api.example:8081 /yd3/mview/v/3", "\"mid\":\"yd-screen-s2s\""};
    private final List<String> events = new ArrayList<>();
    private FrameLayout container;
    private TextView skip;

    private void request(String key) {
        FragmentActivity activity = YdRun.page();
        container = new FrameLayout(activity);
        skip = new TextView(activity);
        activity.setContentView(container);
        // The test keeps the skip view so that skipAfterDisplay can click it directly.
        new YdScreen.Builder(activity).setKey(key).setContainer(container).setSkipView(skip).setScreenListener(new AdViewScreenListener() {
            @Override
            public void onAdTick(int time) {
                events.add("tick");
            }

            @Override
            public void onAdClick(String url) {
                events.add("click");
            }

            @Override
            public void onAdDisplay() {
                events.add("display");
            }

            @Override
            public void onAdSkipped() {
                events.add("skipped");
            }

            @Override
            public void onAdFailed(YdError error) {
                events.add("failed " + error);
            }
        }).build().requestScreen();
    }

    private void skipAfterDisplay() throws Exception {
        // Waiting for a tick means the ad is already displayed. Idling after the click runs the
        // skip handling before the events list is read.
        Await.until(() -> events.contains("tick"));
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("display", events.get(0));
        assertEquals("skipped", events.get(events.size() - 1));
        assertTrue(YdRun.showsImage(container));
    }

    @Test
    public void serverCreativeIsShownTickedAndSkipped() throws Exception {
        // The count must rise above this baseline because earlier tests may have logged the same
        // impression line.
        final int shown = YdRun.count(IMPRESS);
        request("yd-screen-img");

        skipAfterDisplay();
        Await.until(() -> YdRun.count(IMPRESS) > shown);
    }

    @Test
    public void s2sAdvertiserIsShownTickedAndSkipped() throws Exception {
        int asked = YdRun.count(S2S_REQUEST);
        request("yd-screen-s2s");

        skipAfterDisplay();
        // A strictly higher count proves this request reached mview, not an earlier one.
        assertTrue(YdRun.count(S2S_REQUEST) > asked);
    }

    @Test
    public void requestOffTheMainThreadReportsTheFailure() throws Exception {
        FragmentActivity activity = YdRun.page();
        final YdScreen screen = new YdScreen.Builder(activity).setKey("yd-screen-img").setContainer(new FrameLayout(activity)).setScreenListener(new AdViewScreenListener() {
            public void onAdTick(int time) { events.add("tick"); }
            public void onAdClick(String url) { events.add("click"); }
            public void onAdDisplay() { events.add("display"); }
            public void onAdSkipped() { events.add("skipped"); }
            public void onAdFailed(YdError error) { events.add("failed"); }
        }).build();
        // A request made off the main thread gives exactly one failed callback, and join makes
        // sure it has happened before the assertion.
        Thread thread = new Thread(screen::requestScreen);
        thread.start();
        thread.join();
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void timeoutWithoutAListenerIsSafeAndTheLateAnswerShowsNothing() throws Exception {
        int from = StandInServer.log().length();
        FragmentActivity activity = YdRun.page();
        container = new FrameLayout(activity);
        // The manager is called directly with a null listener and a null final argument, so the
        // timeout and the late answer have no callback to reach.
        new AdViewScreenManager().request(new WeakReference<Context>(activity), "yd-screen-img", container, null, null);
        YdRun.configAnswersAfterTheTimeout(from, "yd-screen-img", 6);
        // An empty container shows that the late config answer rendered nothing.
        assertEquals(0, container.getChildCount());
    }
}
