/*
 * Robolectric banner tests run against the local ad server. setUp ensures the server runs, shows a
 * FrameLayout container in a fresh Activity and initialises the SDK with appId fn-app. listener
 * records each callback as a string, and has turns one such string into a wait condition. One test
 * expects a YD-served banner to be received, exposed and clicked, with the server logging a new
 * success and click for it. The other expects a strategy with no channels to end in error 110 and
 * a logged error report.
 */
package com.fn.sdk.api.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fn.sdk.FnAdSDK;
import com.fn.sdk.config.FnConfig;
import com.yd.ydsdk.YdRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FnBannerAdTest {
    /**
     * Copy-on-write, because callbacks add to it while polling conditions read it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        StandInServer.ensure();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
    }

    private FnBannerAdListener listener() {
        return new FnBannerAdListener() {
            public void onExposure() { events.add("exposure"); }
            public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
            public void onReceive() { events.add("receive"); }
            public void onClosed() { events.add("closed"); }
            public void onClicked() { events.add("clicked"); }
        };
    }

    private Callable<Boolean> has(final String event) {
        return new Callable<Boolean>() {
            public Boolean call() { return events.contains(event); }
        };
    }

    @Test
    public void bannerThroughYdIsReceivedShownAndClicked() throws Exception {
        // Counts are taken before loading, and the later waits look for an increase, since earlier
        // tests may have logged the same requests.
        int shown = YdRun.count(" /v3/banner/success ", "thirdAdsId=yd-banner-img");
        int clicked = YdRun.count(" /v3/banner/click ", "thirdAdsId=yd-banner-img");
        new FnBannerAd().loadAd(activity, container, "fn-banner-ch5", listener());

        Await.until(has("exposure"));
        // Exactly receive then exposure, with no error or click in between.
        assertEquals("[receive, exposure]", events.toString());
        Thread.sleep(2100); // YD takes one click per 2 s (CommonUtil.isValidClick): the last may be another test's
        // The banner is the container's first child, and the click goes to that banner's first
        // child.
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        ad.getChildAt(0).performClick();
        Await.until(has("clicked"));
        Await.until(() -> YdRun.count(" /v3/banner/success ", "thirdAdsId=yd-banner-img") > shown);
        Await.until(() -> YdRun.count(" /v3/banner/click ", "thirdAdsId=yd-banner-img") > clicked);
    }

    @Test
    public void strategyWithoutChannelsEndsInError() throws Exception {
        int errors = YdRun.count(" /v3/banner/error ", "order_id=o-fn-no-channel-");
        new FnBannerAd().loadAd(activity, container, "fn-no-channel", listener());

        // Requires both the code and the exact message.
        Await.until(has("error 110 strategy data empty"));
        // The error must also show up as a new error report for an order id with this prefix.
        Await.until(() -> YdRun.count(" /v3/banner/error ", "order_id=o-fn-no-channel-") > errors);
    }
}
