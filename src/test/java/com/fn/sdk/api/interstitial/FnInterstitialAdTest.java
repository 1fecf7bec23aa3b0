/*
 * Drives FnInterstitialAd under Robolectric for four channels and checks the listener order and
 * the click report in StandInServer's request log. It then feeds InterstitialAdController and
 * TopOnInterstitialChannel by hand to check that exposure is reported once and that a response
 * without channels ends in an error. The first test makes a fresh activity and SDK init per
 * channel. It reads the log length before each load, so only that channel's requests are searched.
 * The second test wires the channel to the controller's callback, fires the show callbacks itself
 * and idles the main looper so posted callbacks reach the listener.
 */
package com.fn.sdk.api.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.fn.sdk.FnAdSDK;
import com.fn.sdk.config.FnConfig;
import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.InterstitialAdController;
import com.fn.sdk.library.TopOnInterstitialChannel;
import com.fn.sdk.library.InterstitialRequestResponse;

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
public class FnInterstitialAdTest {

    // shown (onExposure), clicked, closed; the click reaches the server
    @Test
    public void interstitialShowsClickAndCloseOverChannels() throws Exception {
        // Called before the SDK init and the loads, whose requests end up in the log read below.
        StandInServer.ensure();
        // Each pair is the FN channel number, used in the slot id "fn-interstitial-ch" + number,
        // and the prefix expected in the click report's thirdAdsId: {"10", "topon"} loads
        // fn-interstitial-ch10 and looks for thirdAdsId=topon-interstitial.
        String[][] channels = {{"2", "sigmob"}, {"8", "oneway"}, {"10", "topon"}, {"11", "adview"}};
        for (final String[] ch : channels) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
            final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            final List<String> events = new ArrayList<>();
            // Offset taken before the load, so the click match below only scans lines written for
            // this channel, not lines from earlier iterations.
            final int logStart = StandInServer.log().length();
            new FnInterstitialAd().loadAd(activity, "fn-interstitial-ch" + ch[0], new FnInterstitialAdListener() {
                public void onOpen() { }
                public void onCached() { }
                public void onClose() { events.add("close"); }
                public void onExposure() { events.add("exposure"); }
                public void onClick() { events.add("click"); }
                public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
            });
            // Any first event ends the wait, exposure or error; an error then fails the list check
            // below.
            Await.until(() -> !events.isEmpty());
            // The interstitial must have added exactly one view to the activity's content frame,
            // and that child is what gets clicked.
            assertEquals("channel " + ch[0], 1, content.getChildCount());
            // A single click on the shown view must yield both onClick and onClose.
            content.getChildAt(0).performClick();
            Await.until(() -> events.contains("close") || events.toString().contains("error"));
            assertEquals("channel " + ch[0], Arrays.asList("exposure", "click", "close"), events);
            // Spaces become & so the path and the first query parameter read alike. The regex
            // needs a click line whose thirdAdsId ends in & or a newline, so a longer id does not
            // match, and (?s) lets .* cross the lines of the log.
            Await.until(() -> StandInServer.log().substring(logStart).replace(' ', '&')
                    .matches("(?s).*/v3/interstitial/click&[^\n]*thirdAdsId=" + ch[1] + "-interstitial[&\n].*"));
        }
    }

    // a TopOn video interstitial reports show and video start: one exposure; an answer without a channel array
    // ends in "strategy data empty"
    @Test
    public void videoInterstitialExposesOnceAndMissingChannelsEndInError() throws Exception {
        StandInServer.ensure();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
        final List<String> events = new ArrayList<>();
        InterstitialAdController controller = new InterstitialAdController();
        controller.listener = new FnInterstitialAdListener() {
            public void onOpen() { }
            public void onCached() { }
            public void onClose() { }
            public void onExposure() { events.add("exposure"); }
            public void onClick() { }
            public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
        };
        AdBean bean = new AdBean("10", "10", "", "topon-key", "topon-app", "topon-interstitial", "", 5000L);
        TopOnInterstitialChannel channel = new TopOnInterstitialChannel(activity, "topon-app", "topon-interstitial", "", "interstitialAd", bean, controller.callback);
        // Both TopOn show callbacks fire for the same ad; the controller must turn them into one
        // onExposure.
        channel.adListener.onInterstitialAdShow(new ATAdInfo());
        channel.adListener.onInterstitialAdVideoStart(new ATAdInfo());
        InterstitialRequestResponse response = new InterstitialRequestResponse();
        // Only a strategy string is set, with no channel array, so handleResponse has to end in
        // error 110 instead of starting a channel.
        response.setStrategyStr("s");
        controller.handleResponse(response, "fn-interstitial-ch10", activity, null, controller.callback);
        // The listener calls are posted to the main looper; idling runs them before the list is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("exposure", "error 110 strategy data empty"), events);
    }
}
