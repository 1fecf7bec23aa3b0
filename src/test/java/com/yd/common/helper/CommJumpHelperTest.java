/*
 * Exercises the click handling of YD ads. A landing-page banner opens YdH5Activity with its URL,
 * and an APK banner starts DownloadService, whose run reports start, download and install.
 * Download progress posts a notification on a registered channel, and a mini-program ad reports
 * its click but launches nothing without WeChat. Server traffic is checked with YdRun.count and
 * YdRun.seen against counts taken before each click, so requests from earlier tests do not end the
 * waits. clickBanner is the shared step: it loads a banner, waits past the 2 s click filter and
 * clicks the banner's first child.
 */
package com.yd.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.common.download.DownloadService;
import com.yd.common.h5.YdH5Activity;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdBanner;
import com.yd.ydsdk.YdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import adserver.Await;

@RunWith(RobolectricTestRunner.class)
public class CommJumpHelperTest {
    /**
     * The URL the landing banner is expected to open, also the base of the mini-program ad's click
     * URL.
     */
    private static final String LANDING = "http://static.adsdk.example/landing.html";
    /**
     * URLs passed to onAdClick, collected across every clickBanner call of a test.
     */
    private final List<String> clicks = new ArrayList<>();
    private Activity activity;

    /** Loads a banner of the slot and clicks its image. */
    private void clickBanner(String key) throws Exception {
        activity = YdRun.page();
        // One-element array so the listener can hand the received view out to the wait below.
        final View[] banner = new View[1];
        new YdBanner.Builder(activity).setKey(key).setWidth(320).setHeight(50).setBannerListener(new AdViewBannerListener() {
            @Override
            public void onReceived(View view) {
                banner[0] = view;
            }

            @Override
            public void onAdClick(String url) {
                clicks.add(url);
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onAdFailed(YdError error) {
            }
        }).build().requestBanner();
        Await.until(() -> banner[0] != null);
        Thread.sleep(2100); // CommonUtil.isValidClick drops a click within 2 s of the previous one
        ((ViewGroup) banner[0]).getChildAt(0).performClick();
        // Runs the work the click posted before the caller inspects started activities or
        // services.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void landingPageClickOpensYdH5ActivityOnThePage() throws Exception {
        final String report = "GET static.adsdk.example /track/click?mid=yd-banner-img&";
        // Baseline count; the wait below needs a report beyond it.
        final int reported = YdRun.count(report);
        clickBanner("yd-banner-img");

        assertEquals(1, clicks.size());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YdH5Activity.class.getName(), intent.getComponent().getClassName());
        // The landing URL reaches the activity as the "url" extra and must later be the WebView's
        // last loaded URL.
        assertEquals(LANDING, intent.getStringExtra("url"));
        Await.until(() -> YdRun.count(report) > reported);

        YdH5Activity page = Robolectric.buildActivity(YdH5Activity.class, intent).setup().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        assertEquals(LANDING, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void apkClickStartsTheDownloadService() throws Exception {
        final String started = "GET static.adsdk.example /track/download-start?mid=yd-banner-apk&";
        final String apk = "GET static.adsdk.example /app/stand-in.apk";
        final String downloaded = "GET static.adsdk.example /track/download?mid=yd-banner-apk&";
        final String installed = "GET static.adsdk.example /track/install?mid=yd-banner-apk&";
        // Baselines for the four requests, in the same order they are compared below.
        final int[] before = {YdRun.count(started), YdRun.count(apk), YdRun.count(downloaded), YdRun.count(installed)};
        clickBanner("yd-banner-apk");

        // The service start is read from the application's shadow, not the activity's.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://static.adsdk.example/app/stand-in.apk", intent.getStringExtra("url"));
        assertNotNull(intent.getSerializableExtra("pojo"));
        Await.until(() -> YdRun.count(started) > before[0]);

        // The service is run by hand from the recorded intent; Robolectric does not start it on
        // its own.
        Robolectric.buildIntentService(DownloadService.class, intent).create().startCommand(0, 1);
        // Install is the last report awaited; by then the APK fetch and the download report must
        // also be past their baselines.
        Await.until(() -> YdRun.count(installed) > before[3]);
        assertTrue(YdRun.count(apk) > before[1]);
        assertTrue(YdRun.count(downloaded) > before[2]);
    }

    @Test
    public void downloadProgressIsPostedOnAChannelOfTheApp() {
        // Posts progress 40; the check below reads the notification posted with id 0.
        new CommNotificationHelper(RuntimeEnvironment.getApplication()).updateProgress(40);

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(0);
        // A channel id alone is not enough: a channel must also be registered under it.
        assertNotNull(notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void miniProgramClickSendsTheWeChatRequest() throws Exception {
        activity = YdRun.page();
        AdInfoPoJo ad = new AdInfoPoJo();
        ad.ac_type = "7";
        ad.wxAppId = "wx-app";
        ad.miniProgramOriginId = "gh_origin";
        ad.miniPath = "pages/index";
        // The random suffix makes the click URL unique, so the seen check below cannot match an
        // earlier request.
        ad.click_url = LANDING + "?mini=" + UUID.randomUUID();

        CommJumpHelper.getInstance().jump(activity, ad, "yd-banner-img");

        // Only the path is kept, since YdRun's log lines read "GET host path".
        final String click = ad.click_url.substring("http://static.adsdk.example".length());
        Await.until(() -> YdRun.seen("GET static.adsdk.example " + click));
        // without WeChat on the device the SDK refuses the request: nothing is launched
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            // Any one entry starting with "sendReq failed" counts as the refusal.
            refused |= item.msg.startsWith("sendReq failed");
        }
        assertTrue(refused);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Depth-first search for the first WebView under view, or null when none is found.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
