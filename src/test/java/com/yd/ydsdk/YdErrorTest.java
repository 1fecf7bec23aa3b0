/*
 * Requests all five formats (spread, screen, banner, interstitial, icon) with one key and records
 * each format's first failure message. The TreeMap keeps keys sorted, so its toString has a fixed
 * order the tests can compare against one string. requestEveryFormat returns only after all five
 * formats have failed. Each test then checks that one server answer, an error code or no fill,
 * yields the same message for every format.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.AdViewScreenListener;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.config.exception.YdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import adserver.Await;

/** Error answers of the servers reach the listener of each format. */
@RunWith(RobolectricTestRunner.class)
public class YdErrorTest {
    /** format -> the message of its first onAdFailed */
    private final Map<String, String> failures = new TreeMap<>();

    private void fail(String format, YdError error) {
        // Later failures of a format are ignored, so a format reporting twice keeps its first
        // message.
        if (!failures.containsKey(format)) {
            failures.put(format, error.getMsg());
        }
    }

    private void requestEveryFormat(String key) throws Exception {
        FragmentActivity activity = YdRun.page();
        // Spread and screen each need a container: spread fills the content view, and screen is
        // added over it at 100 by 100.
        RelativeLayout spreadContainer = new RelativeLayout(activity);
        FrameLayout screenContainer = new FrameLayout(activity);
        activity.setContentView(spreadContainer);
        activity.addContentView(screenContainer, new FrameLayout.LayoutParams(100, 100));
        // Only onAdFailed records anything; the other callbacks of every listener are left empty.
        new YdSpread.Builder(activity).setKey(key).setContainer(spreadContainer).setSpreadListener(new AdViewSpreadListener() {
            public void onAdDisplay() {
            }

            public void onAdClick(String url) {
            }

            public void onAdClose() {
            }

            public void onAdFailed(YdError error) {
                fail("spread", error);
            }
        }).build().requestSpread();
        new YdScreen.Builder(activity).setKey(key).setContainer(screenContainer).setScreenListener(new AdViewScreenListener() {
            public void onAdTick(int time) {
            }

            public void onAdClick(String url) {
            }

            public void onAdDisplay() {
            }

            public void onAdSkipped() {
            }

            public void onAdFailed(YdError error) {
                fail("screen", error);
            }
        }).build().requestScreen();
        new YdBanner.Builder(activity).setKey(key).setBannerListener(new AdViewBannerListener() {
            public void onReceived(View view) {
            }

            public void onAdClick(String url) {
            }

            public void onClosed() {
            }

            public void onAdFailed(YdError error) {
                fail("banner", error);
            }
        }).build().requestBanner();
        new YdInterstitial.Builder(activity).setKey(key).setInterstitialListener(new AdViewInterstitialListener() {
            public void onAdReady() {
            }

            public void onAdDisplay() {
            }

            public void onAdClick(String url) {
            }

            public void onAdClosed() {
            }

            public void onAdFailed(YdError error) {
                fail("interstitial", error);
            }
        }).build().requestInterstitial();
        new YdIcon.Builder(activity).setKey(key).setIconListener(new AdViewIconListener() {
            public void onAdDisplay(View view) {
            }

            public void onAdClick(String url) {
            }

            public void onAdFailed(YdError error) {
                fail("icon", error);
            }
        }).build().requestIcon();
        // A format that never fails keeps this poll running, so passing means each of the five
        // listeners failed at least once.
        Await.until(() -> failures.size() == 5);
    }

    @Test
    public void serverErrorCodeFailsEveryFormat() throws Exception {
        requestEveryFormat("yd-error");

        // Every format reports "ret=1", listed in the TreeMap's alphabetical key order.
        assertEquals("{banner=ret=1, icon=ret=1, interstitial=ret=1, screen=ret=1, spread=ret=1}", failures.toString());
    }

    @Test
    public void noFillFailsEveryFormatThroughItsS2sFallback() throws Exception {
        requestEveryFormat("yd-empty");

        // No fill must surface as "adInfoList is empty" in every format, one entry per key.
        assertEquals("{banner=adInfoList is empty, icon=adInfoList is empty, interstitial=adInfoList is empty,"
                + " screen=adInfoList is empty, spread=adInfoList is empty}", failures.toString());
    }
}
