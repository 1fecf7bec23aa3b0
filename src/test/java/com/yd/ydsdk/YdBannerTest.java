/*
 * Requests banners through YdBanner.Builder and through the lower-level BannerView, recording
 * listener callbacks in order. The first two tests pass only when the listener saw exactly one
 * "received", the view shows an image, and the logged request counts grew. Counts are read before
 * each request and compared after, because the log is shared across tests.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.s2s.sdk.ad.BannerView;
import com.yd.s2s.sdk.ad.InterstitialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.Await;

@RunWith(RobolectricTestRunner.class)
public class YdBannerTest {
    /**
     * The trailing "&" keeps this prefix from matching a mid that merely starts with the key, such
     * as "mid=yd-banner-img2&".
     */
    private static final String IMPRESS = "GET static.adsdk.example /track/impress?mid=yd-banner-img&";
    /**
     * Passed to YdRun.count as one array: the POST to mview, plus the slot key in its body.
     */
    private static final String[] S2S_REQUEST = {"POST api.example:8081 /yd3/mview/v/3", "\"mid\":\"yd-banner-s2s\""};
    private final List<String> events = new ArrayList<>();
    /**
     * Last view given to onReceived, later checked for a shown image.
     */
    private View banner;

    private void request(String key) {
        // The banner is asked at 320 by 50.
        new YdBanner.Builder(YdRun.page()).setKey(key).setWidth(320).setHeight(50).setBannerListener(new AdViewBannerListener() {
            @Override
            public void onReceived(View view) {
                banner = view;
                events.add("received");
            }

            @Override
            public void onAdClick(String url) {
                events.add("click");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onAdFailed(YdError error) {
                events.add("failed " + error);
            }
        }).build().requestBanner();
    }

    @Test
    public void serverCreativeIsReceived() throws Exception {
        // Counting before the request keeps impressions logged by earlier tests from satisfying
        // the wait.
        final int shown = YdRun.count(IMPRESS);
        request("yd-banner-img");

        // Both the callback and a new impression are needed, so the assertions run only after the
        // creative was reported shown.
        Await.until(() -> !events.isEmpty() && YdRun.count(IMPRESS) > shown);
        assertEquals(Arrays.asList("received"), events);
        assertTrue(YdRun.showsImage(banner));
    }

    @Test
    public void s2sAdvertiserIsReceivedFromTheS2sServer() throws Exception {
        int asked = YdRun.count(S2S_REQUEST);
        request("yd-banner-s2s");

        Await.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("received"), events);
        assertTrue(YdRun.showsImage(banner));
        assertTrue(YdRun.count(S2S_REQUEST) > asked);
    }

    @Test
    public void s2sBannerAskedWhileAnInterstitialIsInFlightKeepsItsOwnLayout() throws Exception {
        final List<View> banners = new ArrayList<>();
        final List<View> interstitials = new ArrayList<>();
        FragmentActivity page = YdRun.page();
        // The banner is loaded at 640 by 100, and the interstitial is created right after, so both
        // requests are outstanding together.
        new BannerView(page, "yd-banner-s2s", "u", received(banners)).loadAd(640, 100);
        new InterstitialView(page, "yd-interstitial-s2s", "u", received(interstitials));

        Await.until(() -> banners.size() + interstitials.size() == 2);
        // The first child of the banner holds the layout params that must keep the 640:100 ratio.
        ViewGroup.LayoutParams params = ((ViewGroup) banners.get(0)).getChildAt(0).getLayoutParams();
        // Integer arithmetic: a width of 320 must give a height of 320 * 100 / 640 = 50.
        assertEquals(params.width * 100 / 640, params.height);
    }

    /**
     * Adapts the lower-level listener: received views go to the given list, and every other
     * callback becomes an event string.
     */
    private OnYqAdListener received(final List<View> views) {
        return new OnYqAdListener() {
            public void onAdViewReceived(View view) { views.add(view); }
            public void onAdFailed(YdError error) { events.add("failed " + error); }
            public void onAdClick(String url) { events.add("click"); }
            public void onNativeAdReceived(List<AdInfoPoJo> list) { events.add("native"); }
        };
    }
}
