/*
 * Requests interstitials through YdInterstitial.Builder, and once directly through
 * AdViewInterstitialManager with a null listener. The server and mview creatives must appear in a
 * dialog that stays shown past the manager's timeout and closes through its close button, giving
 * "display" then "closed". A late mview answer must yield only the code 7423 failure. Request
 * counts and log offsets are taken before each request so entries from other tests don't match.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.config.exception.YdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YdInterstitialTest {
    /**
     * The trailing "&" keeps this prefix from matching a longer mid that starts with the same key.
     */
    private static final String IMPRESS = "GET static.adsdk.example /track/impress?mid=yd-interstitial-img&";
    private static final String[] S2S_REQUEST = {"POST api.example:8081 /yd3/mview/v/3", "\"mid\":\"yd-interstitial-s2s\""};
    /**
     * Image request of the creative; its presence in the log shows a late answer was handled as
     * far as loading the image.
     */
    private static final String IMAGE = "GET static.adsdk.example /img/a.png";
    private final List<String> events = new ArrayList<>();

    private void request(String key) {
        new YdInterstitial.Builder(YdRun.page()).setKey(key).setInterstitialListener(new AdViewInterstitialListener() {
            @Override
            public void onAdReady() {
                events.add("ready");
            }

            @Override
            public void onAdDisplay() {
                events.add("display");
            }

            @Override
            public void onAdClick(String url) {
                events.add("click");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdFailed(YdError error) {
                events.add("failed " + error);
            }
        }).build().requestInterstitial();
    }

    /** Past the manager's 10 s timeout, then the dialog's close button. */
    private void outlastTimeoutAndClose() {
        // Eleven seconds of clock time: the dialog must still be showing after the timeout has
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close control is found by position, as the second child of the first child of the
        // dialog's content view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        // Runs the tasks posted by the click, so the dialog's state and the "closed" event are
        // settled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void serverCreativeIsShownInADialogAndClosed() throws Exception {
        final int shown = YdRun.count(IMPRESS);
        request("yd-interstitial-img");

        Await.until(() -> !events.isEmpty() && YdRun.count(IMPRESS) > shown);
        outlastTimeoutAndClose();
        // No "ready" event is expected, only display and then close.
        assertEquals(Arrays.asList("display", "closed"), events);
    }

    @Test
    public void s2sAdvertiserIsShownInADialogAndClosed() throws Exception {
        int asked = YdRun.count(S2S_REQUEST);
        request("yd-interstitial-s2s");

        Await.until(() -> !events.isEmpty());
        outlastTimeoutAndClose();
        assertEquals(Arrays.asList("display", "closed"), events);
        // The count must have grown, proving the creative came from an mview request for this
        // slot.
        assertTrue(YdRun.count(S2S_REQUEST) > asked);
    }

    @Test
    public void s2sAdArrivingAfterTheTimeoutIsNotShown() throws Exception {
        final YdInterstitial ad = new YdInterstitial.Builder(YdRun.page()).setKey("yd-interstitial-s2s").setInterstitialListener(new AdViewInterstitialListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdDisplay() { events.add("display"); }
            public void onAdClick(String url) { events.add("click"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdFailed(YdError error) { events.add("failed " + error.getCode()); }
        }).build();
        int from = StandInServer.log().length();
        ad.requestInterstitial();
        // Reflection reads the private "manager" field and its "adapter"; a non-null adapter means
        // the request is in flight before the clock moves.
        Await.until(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(ad, "manager"), "adapter") != null);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(11)); // the S2S answer now comes after the manager's 10 s timeout
        // Waits for the creative's image request, so the late answer is known to have been
        // processed.
        Await.until(YdRun.logged(from, IMAGE));
        // A real-time pause lets work on other threads post to the main looper before it is
        // drained.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the timeout failure is expected: no "ready", "display" or dialog from the late
        // answer.
        assertEquals(Arrays.asList("failed 7423"), events);
    }

    @Test
    public void timeoutWithoutAListenerIsSafeAndTheLateAnswerShowsNoDialog() throws Exception {
        int from = StandInServer.log().length();
        // Called on the manager directly, with a weak reference to the page and null as the last
        // argument.
        new AdViewInterstitialManager().requestAd(new WeakReference<Context>(YdRun.page()), "yd-interstitial-img", 0, 0, null);
        YdRun.configAnswersAfterTheTimeout(from, "yd-interstitial-img", 11);
        // The check is that nothing is thrown up to here and that no dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
