/*
 * Exercises native ad requests end to end under Robolectric, checking listener events and the
 * request log kept by StandInServer. request() builds a YdNative whose listener appends each
 * callback to events and keeps every delivered pojo. Await.until then polls eventCount until the
 * asynchronous answer has been recorded. Tests note the log length before requesting, so
 * YdRun.logged matches only requests made after that point. showAndClick binds the first pojo to a
 * view on the page, waits for its impression line, and then clicks it. setUp must run before each
 * test so that YdConfig is initialised on a started page.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YdNativeTest {
    private static final String LANDING = "http://static.adsdk.example/landing.html";
    private Activity activity;
    /**
     * Each entry is formatted so a whole run compares as one string, for example "[display 2]".
     * The list is synchronized because Await polls its size through eventCount.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Collects pojos from every display callback in arrival order; showAndClick and the title
     * check both use index 0.
     */
    private final List<YdNativePojo> pojos = new ArrayList<>();

    @Before
    public void setUp() {
        activity = YdRun.page();
    }

    /**
     * Returns the ad so that a test can destroy it later. An empty key or a non-Activity context
     * is reported before this method returns, which is why failuresReachTheListener asserts those
     * two failures without waiting.
     */
    private YdNative request(Context context, String key, int count) {
        YdNative ad = new YdNative.Builder(context).setKey(key).setAdCount(count).setNativeListener(new AdViewNativeListener() {
            public void onAdDisplay(List<YdNativePojo> list) { pojos.addAll(list); events.add("display " + list.size()); }
            public void onAdClick(int index, String url) { events.add("click " + index + " " + url); }
            public void onAdFailed(YdError e) { events.add("failed " + e.getCode() + " " + e.getMsg()); }
        }).build();
        ad.requestNative();
        return ad;
    }

    /**
     * Counts with >= so the condition still holds when further events arrive before Await checks
     * again.
     */
    private Callable<Boolean> eventCount(final int n) {
        return new Callable<Boolean>() { public Boolean call() { return events.size() >= n; } };
    }

    /** Shows the first pojo in a view the app built, waits for its exposure report, then clicks it. */
    private void showAndClick(String mid, int from) throws Exception {
        FrameLayout adView = new FrameLayout(activity);
        activity.setContentView(adView);
        // The impression awaited below follows this binding, and the frame is also registered as
        // the click target that performClick triggers.
        pojos.get(0).bindViewGroup(adView);
        pojos.get(0).bindClickViews(Collections.<android.view.View>singletonList(adView));
        // The tracking URLs carry the key as mid, and reading only the log after from ignores
        // lines left by earlier tests.
        Await.until(YdRun.logged(from, "GET static.adsdk.example /track/impress?mid=" + mid + "&n=1"));
        Thread.sleep(2100); // CommonUtil.isValidClick ignores clicks within 2 s of the previous one
        adView.performClick();
        Await.until(YdRun.logged(from, "GET static.adsdk.example /track/click?mid=" + mid + "&n=1"));
    }

    @Test
    public void serverCreativesAreDisplayedExposedAndClicked() throws Exception {
        // This log length limits showAndClick's log checks to this test's tracking requests.
        int from = StandInServer.log().length();
        request(activity, "yd-native-ads", 2);
        Await.until(eventCount(1));
        assertEquals("[display 2]", events.toString());
        assertEquals("Stand-in ad 1", pojos.get(0).title);
        showAndClick("yd-native-ads", from);
        // Index 0 is the position of the clicked pojo, and the URL is the landing page of the
        // served creative.
        assertEquals("click 0 " + LANDING, events.get(1));
    }

    @Test
    public void s2sAdvertiserFetchesAdsFromMview() throws Exception {
        int from = StandInServer.log().length();
        request(activity, "yd-native-s2s", 2);
        Await.until(eventCount(1));
        assertEquals("[display 2]", events.toString());
        // The s2s path must POST to mview with both the key and the requested count of 2 in its
        // body.
        assertTrue(YdRun.logged(from, "POST api.example:8081 /yd3/mview/v/3", "\"mid\":\"yd-native-s2s\"", "\"adCount\":2").call());
        showAndClick("yd-native-s2s", from);
        assertEquals("click 0 " + LANDING, events.get(1));
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // These two calls fail before any await is made, so the first assertion can follow them
        // directly.
        request(activity, "", 1);
        request(activity.getApplicationContext(), "yd-native-ads", 1);
        assertEquals("[failed 0 缺少key, failed 0 请传入持有Activity引用的Context]", events.toString());
        // For these keys the server answers with an error or an empty list, and the failure
        // arrives later, so the event count is awaited.
        request(activity, "yd-error", 1);
        Await.until(eventCount(3));
        assertEquals("failed 0 ret=1", events.get(2));
        request(activity, "yd-empty", 1);
        Await.until(eventCount(4));
        assertEquals("failed 0 adInfoList is empty", events.get(3));
    }

    @Test
    public void exposureCheckEndsWhenDestroyedBeforeTheViewIsShown() throws Exception {
        YdNative ad = request(activity, "yd-native-ads", 1);
        Await.until(eventCount(1));
        // The frame is never attached, so no exposure can happen. After destroy and two seconds of
        // idling, a next task time of zero shows that the main-looper queue holds nothing more.
        pojos.get(0).bindViewGroup(new FrameLayout(activity));
        ad.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void answerAfterTheTimeoutIsIgnored() throws Exception {
        int from = StandInServer.log().length();
        request(activity, "yd-native-ads", 1);
        // Six seconds exceeds the native timeout, so failure 7423 is the only event and the late
        // answer adds no display.
        YdRun.configAnswersAfterTheTimeout(from, "yd-native-ads", 6);
        assertEquals("[failed 7423 拉取原生广告时间超时]", events.toString());
    }
}
