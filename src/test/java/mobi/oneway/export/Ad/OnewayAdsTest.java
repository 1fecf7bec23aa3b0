/*
 * Robolectric tests that drive the OneWay splash, rewarded and interstitial ads after
 * OnewaySdk.configure with "ow-publish", and check the exact order of listener callbacks. Each
 * callback appends a short event string to events. Await.until polls the Callable made by has
 * until one awaited event appears, and then the whole list is compared. Splash ads are shown in
 * the container from onAdReady. Rewarded and interstitial ads are shown by Monitor, which also
 * records whether isReady stays true after show. An empty placement and placements starting with
 * "fail-" cover the error paths.
 */
package mobi.oneway.export.Ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.Await;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/** The OneWay facades as FN drives them: configure, load, show once ready. */
@RunWith(RobolectricTestRunner.class)
public class OnewayAdsTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // This runs before every test; the empty-placement test notes that an unconfigured SDK
        // ends in the same branch as an empty placement.
        OnewaySdk.configure(activity, "ow-publish");
    }

    private OWSplashAd splash(String placement) {
        // A one-element array lets the anonymous listener reach the ad created in the same
        // statement. It is filled before any callback, because loading starts only with
        // loadSplashAd.
        final OWSplashAd[] ad = new OWSplashAd[1];
        ad[0] = new OWSplashAd(activity, placement, new OWSplashAdListener() {
            // Showing from onAdReady puts the ad view into the container, which the splash test
            // then counts.
            public void onAdReady() { events.add("ready"); ad[0].showSplashAd(container); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdFinish() { events.add("finish"); }
            public void onAdError(OnewaySdkError e, String m) { events.add("error " + e + " " + m); }
        });
        return ad[0];
    }

    // FN's rewarded and interstitial listeners: show once ready
    private abstract class Monitor {
        /**
         * Must be set after the ad is constructed and before loadAd, since onAdReady dereferences
         * it.
         */
        TypedAd ad;

        public void onAdReady() {
            events.add("ready");
            // The ad is shown only if it is ready. The next event records readiness after show,
            // which the tests expect to be false, so a second show would be skipped.
            if (ad.isReady()) ad.show(activity);
            events.add("ready after show " + ad.isReady());
        }
        public void onAdShow(String id) { events.add("show " + id); }
        public void onAdClick(String id) { events.add("click " + id); }
        public void onAdClose(String id, OnewayAdCloseType t) { events.add("close " + id + " " + t); }
        public void onAdFinish(String id, OnewayAdCloseType t, String extra) { events.add("finish " + id + " " + t); }
        public void onSdkError(OnewaySdkError e, String m) { events.add("error " + e + " " + m); }
    }

    private class Rewarded extends Monitor implements OWRewardedAdListener {
    }

    private class Interstitial extends Monitor implements OWInterstitialAdListener {
    }

    private OWRewardedAd rewarded(String placement) {
        Rewarded l = new Rewarded();
        OWRewardedAd ad = new OWRewardedAd(activity, placement, l);
        l.ad = ad;
        return ad;
    }

    private Callable<Boolean> has(final String event) {
        return new Callable<Boolean>() {
            public Boolean call() { return events.contains(event); }
            // Names the awaited event and the events so far, for any message that prints this
            // Callable.
            public String toString() { return event + " in " + events; }
        };
    }

    @Test
    public void splashShowsInContainerAndFinishes() throws Exception {
        splash("ow-splash").loadSplashAd();
        Await.until(has("show"));
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        Await.until(has("finish"));
        // Clicking the shown view leads on to finish, giving the order ready, show, click, finish.
        assertEquals(Arrays.asList("ready", "show", "click", "finish"), events);
    }

    @Test
    public void rewardedShowsAndFinishesCompleted() throws Exception {
        OWRewardedAd ad = rewarded("ow-rewarded");
        // No ad is ready before loadAd.
        assertFalse(ad.isReady());
        ad.loadAd();
        Await.until(has("close ow-rewarded COMPLETED"));
        // finish comes before close, and both carry COMPLETED.
        assertEquals(Arrays.asList("ready", "ready after show false", "show ow-rewarded",
                "finish ow-rewarded COMPLETED", "close ow-rewarded COMPLETED"), events);
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        Interstitial l = new Interstitial();
        OWInterstitialAd ad = new OWInterstitialAd(activity, "ow-interstitial", l);
        l.ad = ad;
        ad.loadAd();
        Await.until(has("close ow-interstitial COMPLETED"));
        assertEquals(Arrays.asList("ready", "ready after show false", "show ow-interstitial",
                "finish ow-interstitial COMPLETED", "close ow-interstitial COMPLETED"), events);
    }

    // no ad source for an empty placement (nor before configure: same branch)
    @Test
    public void emptyPlacementReportsEmpty() throws Exception {
        // The empty placement makes the splash report INITIALIZE_FAILED, while the rewarded ad
        // below reports LOAD_ERROR.
        splash("").loadSplashAd();
        OWRewardedAd ad = rewarded("");
        ad.loadAd();
        ad.show(activity);
        Await.until(has("error LOAD_ERROR rewarded is empty"));
        // Only two errors appear, so show on the ad that is not ready adds no event of its own.
        assertEquals(Arrays.asList("error INITIALIZE_FAILED splash is empty", "error LOAD_ERROR rewarded is empty"), events);
        assertFalse(ad.isReady());
    }

    @Test
    public void failedLoadReportsError() throws Exception {
        splash("fail-splash").loadSplashAd();
        rewarded("fail-rewarded").loadAd();
        Await.until(has("error LOAD_ERROR no rewarded ad for fail-rewarded"));
        assertEquals(Arrays.asList("error LOAD_ERROR no splash ad for fail-splash",
                "error LOAD_ERROR no rewarded ad for fail-rewarded"), events);
        // A failed splash adds nothing to the container.
        assertEquals(0, container.getChildCount());
    }
}
