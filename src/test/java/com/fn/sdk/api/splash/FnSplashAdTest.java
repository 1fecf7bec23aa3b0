/*
 * Loads a splash ad into a fresh container for three channels and checks that exactly one view is
 * added and that the listener sees loaded then close. It also checks that the channel's request
 * was reported once. The count reads StandInServer's log from an offset taken before each load. It
 * takes the order_id of the first matching /v3/splash/request line and counts only lines with that
 * id.
 */
package com.fn.sdk.api.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fn.sdk.FnAdSDK;
import com.fn.sdk.config.FnConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FnSplashAdTest {

    // the splash shows in the container and ends with onClose; the channel's request is reported once
    @Test
    public void splashShowsInContainerAndClosesOverChannels() throws Exception {
        StandInServer.ensure();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
        String[][] channels = {{"2", "sigmob-splash"}, {"8", "oneway-splash"}, {"10", "topon-splash"}};
        for (String[] ch : channels) {
            // A new container per channel, set as content, so the child count below holds only
            // this load's view.
            final FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            final List<String> events = new ArrayList<>();
            final int logStart = StandInServer.log().length();
            new FnSplashAd().loadAd(activity, container, "fn-splash-ch" + ch[0], new FnSplashAdListener() {
                public void onClose() { events.add("close"); }
                public void onClick() { events.add("click"); }
                public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
                public void onExposure() { }
                public void onLoaded() { events.add("loaded"); }
            });
            // Ends on the first view or event, so an error with no view fails the count right
            // away.
            Await.until(() -> container.getChildCount() > 0 || !events.isEmpty());
            assertEquals("channel " + ch[0], 1, container.getChildCount());
            Await.until(() -> events.contains("close") || events.toString().contains("error"));
            assertEquals("channel " + ch[0], Arrays.asList("loaded", "close"), events);
            String orderId = null;
            int requests = 0;
            for (String line : StandInServer.log().substring(logStart).split("\n")) {
                // Spaces become & and an & is appended, so thirdAdsId matches as a whole
                // parameter: for sigmob-splash the text &thirdAdsId=sigmob-splash& must occur.
                if (line.contains("/v3/splash/request ") && (line.replace(' ', '&') + "&").contains("&thirdAdsId=" + ch[1] + "&")) {
                    // Takes the order_id value; on a line without one, replaceAll leaves the whole
                    // line.
                    String order = line.replaceAll(".*[ &]order_id=([^&]*).*", "$1");
                    // The first matching line fixes the order. Lines of other orders are skipped,
                    // so requests counts the reports of that one order.
                    orderId = orderId == null ? order : orderId;
                    requests += order.equals(orderId) ? 1 : 0;
                }
            }
            assertEquals("channel " + ch[0], 1, requests);
        }
    }
}
