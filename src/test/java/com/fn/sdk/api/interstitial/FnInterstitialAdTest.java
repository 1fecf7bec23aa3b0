package com.fn.sdk.api.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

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
public class FnInterstitialAdTest {

    // shown (onExposure), clicked, closed; the click reaches the server
    @Test
    public void interstitialShowsClickAndCloseOverChannels() throws Exception {
        StandInServer.ensure();
        String[][] channels = {{"2", "sigmob"}, {"8", "oneway"}, {"10", "topon"}, {"11", "adview"}};
        for (final String[] ch : channels) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
            final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            final List<String> events = new ArrayList<>();
            final int logStart = StandInServer.log().length();
            new FnInterstitialAd().loadAd(activity, "fn-interstitial-ch" + ch[0], new FnInterstitialAdListener() {
                public void onOpen() { }
                public void onCached() { }
                public void onClose() { events.add("close"); }
                public void onExposure() { events.add("exposure"); }
                public void onClick() { events.add("click"); }
                public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
            });
            Await.until(() -> !events.isEmpty());
            assertEquals("channel " + ch[0], 1, content.getChildCount());
            content.getChildAt(0).performClick();
            Await.until(() -> events.contains("close") || events.toString().contains("error"));
            assertEquals("channel " + ch[0], Arrays.asList("exposure", "click", "close"), events);
            Await.until(() -> StandInServer.log().substring(logStart).replace(' ', '&')
                    .matches("(?s).*/v3/interstitial/click&[^\n]*thirdAdsId=" + ch[1] + "-interstitial[&\n].*"));
        }
    }
}
