/*
 * Drives the SHJS template slot without a JavaScript engine. The RecordingWebView shadow captures
 * each object registered under the name "YDJSApi", and the tests call it as the page script would,
 * through getAdInfo, setJumpUrl, onClicked and onClosed. Listener callbacks are recorded as
 * strings in a synchronized list, so each test compares the whole order of results as one string.
 * The cases cover show, click and close, a later sub-resource error, an empty jump URL, answers
 * after destroy or after the timeout, and a partial answer left pending at the timeout.
 */
package com.yd.txsh.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.common.h5.YdH5Activity;
import com.yd.config.exception.YdError;
import com.yd.txsh.js.view.webview.SHWebView;
import com.yd.ydsdk.YdRun;
import com.yd.ydsdk.YdTemplate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import adserver.Await;
import adserver.StandInServer;

/** No JavaScript runs under Robolectric: the test plays the SHJS page and calls the YDJSApi object the code registers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SHJSTemplateTest.RecordingWebView.class)
public class SHJSTemplateTest {
    /**
     * The jump URL given by the page; replacing its file name yields the page the web view must
     * load.
     */
    private static final String LANDING = "http://static.adsdk.example/landing.html";
    private Activity activity;
    /**
     * Collections.synchronizedList makes each add from a callback and each size read in eventCount
     * take the list's lock.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<View> views = new ArrayList<>();

    /** Keeps the objects the code registers as "YDJSApi", as the page's JavaScript would see them. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so it outlives each shadow instance. It is cleared in setUp, and its order is
         * registration order, so index 0 is the first page's object.
         */
        static final List<Object> apis = new ArrayList<>();

        @Implementation
        @Override
        protected void addJavascriptInterface(Object object, String name) {
            // super runs first so the shadow keeps its usual record of interfaces; only objects
            // named "YDJSApi" are kept here.
            super.addJavascriptInterface(object, name);
            if ("YDJSApi".equals(name)) {
                apis.add(object);
            }
        }
    }

    @Before
    public void setUp() {
        // Without clearing, objects from an earlier test would count towards the size check in
        // requestShjs.
        RecordingWebView.apis.clear();
        activity = YdRun.page();
    }

    /** Requests count ads of the SHJS template slot and returns the first page's YDJSApi once the web views load the pages. */
    private SHWebView requestShjs(final int count) throws Exception {
        // Each callback becomes one string: "received" with the list size, "click" with index and
        // URL, "failed" with code and message.
        new YdTemplate.Builder(activity).setKey("yd-template-shjs").setAdCount(count).setTemplateListener(new AdViewTemplateListener() {
            public void onReceived(List<View> list) { views.addAll(list); events.add("received " + list.size()); }
            public void onClosed(View view) { events.add("closed"); }
            public void onAdClick(int index, String url) { events.add("click " + index + " " + url); }
            public void onAdFailed(YdError e) { events.add("failed " + e.getCode() + " " + e.getMsg()); }
        }).build().requestAD();
        // The poll ends only when exactly count objects are registered, one per loaded page.
        Await.until(new Callable<Boolean>() { public Boolean call() { return RecordingWebView.apis.size() == count; } });
        // The registered object is the SHWebView itself, which the first test confirms by
        // comparing it with the delivered view by identity.
        return (SHWebView) RecordingWebView.apis.get(0);
    }

    /**
     * Holds once n or more events are recorded; using >= keeps it true if more callbacks land
     * before the check.
     */
    private Callable<Boolean> eventCount(final int n) {
        return new Callable<Boolean>() { public Boolean call() { return events.size() >= n; } };
    }

    @Test
    public void pageGivesItsJumpUrlThenIsClickedAndClosed() throws Exception {
        // The current log length is passed to YdRun.logged as an offset, so requests made by
        // earlier tests are not matched.
        int from = StandInServer.log().length();
        SHWebView api = requestShjs(1);
        // Example: ".../landing.html" becomes ".../shjs.html", the page the web view must have
        // loaded last.
        assertEquals(LANDING.replace("landing.html", "shjs.html"), shadowOf(api).getLastLoadedUrl());
        JSONObject adInfo = new JSONObject(api.getAdInfo());
        assertEquals("shjs-app", adInfo.getString("appId"));
        assertEquals("shjs-yd-template-shjs", adInfo.getString("accountId"));
        // The page's answer. The listener is expected to get the view only after this call.
        api.setJumpUrl(LANDING);
        Await.until(eventCount(1));
        assertEquals("[received 1]", events.toString());
        // Identity check: the view handed to onReceived is the registered API object itself.
        assertTrue(views.get(0) == api);
        Await.until(YdRun.logged(from, "/log/newMimpr/v3 data={\"mid\":\"yd-template-shjs\""));
        api.onClicked(LANDING);
        Await.until(eventCount(2));
        // With an empty URL, "click " + 0 + " " + url gives "click 0 ", ending in a space.
        assertEquals("click 0 ", events.get(1));
        // The click must also start YdH5Activity, read from the application shadow's next started
        // activity.
        assertEquals(YdH5Activity.class.getName(),
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        api.onClosed();
        Await.until(eventCount(3));
        assertEquals("closed", events.get(2));
        // The click report is awaited only at the end, so it may be logged at any point after
        // onClicked.
        Await.until(YdRun.logged(from, "/log/newMclick/v3 data={\"mid\":\"yd-template-shjs\""));
    }

    @Test
    public void laterSubResourceErrorLeavesTheDeliveredAdWorking() throws Exception {
        SHWebView api = requestShjs(1);
        api.setJumpUrl(LANDING);
        Await.until(eventCount(1));
        // A 404 for an image, not for the main frame, arrives after delivery. The listener must
        // get nothing new, and the later click must still produce exactly one more event.
        shadowOf(api).getWebViewClient().onReceivedHttpError(api, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://static.adsdk.example/img/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        api.onClicked(LANDING);
        Await.until(eventCount(2));
        assertEquals("[received 1, click 0 ]", events.toString());
    }

    @Test
    public void pageWithoutJumpUrlFallsBackToS2sTemplate() throws Exception {
        int from = StandInServer.log().length();
        // An empty jump URL must still end in one delivered view. That view is not an SHWebView,
        // and the log must show code "215_104" and an mview request for the same slot.
        requestShjs(1).setJumpUrl("");
        Await.until(eventCount(1));
        assertEquals("[received 1]", events.toString());
        assertTrue(!(views.get(0) instanceof SHWebView));
        // call() checks once rather than polling, so these log lines must already be present by
        // the time the received event is seen.
        assertTrue(YdRun.logged(from, "\"code\":\"215_104\"").call());
        assertTrue(YdRun.logged(from, "/yd3/mview/v/3 data={\"version\":\"4.2\",\"c_type\":\"2\",\"mid\":\"yd-template-shjs\"").call());
    }

    @Test
    public void pageAnsweringAfterTheTemplateIsDestroyedIsIgnored() throws Exception {
        // Kept in a variable so destroy can run between the page loading and the page answering.
        YdTemplate template = new YdTemplate.Builder(activity).setKey("yd-template-shjs").setAdCount(1).setTemplateListener(new AdViewTemplateListener() {
            public void onReceived(List<View> list) { events.add("received " + list.size()); }
            public void onClosed(View view) { events.add("closed"); }
            public void onAdClick(int index, String url) { events.add("click " + index + " " + url); }
            public void onAdFailed(YdError e) { events.add("failed " + e.getCode() + " " + e.getMsg()); }
        }).build();
        template.requestAD();
        // Waits only for the page object to exist, not for any answer.
        Await.until(new Callable<Boolean>() { public Boolean call() { return !RecordingWebView.apis.isEmpty(); } });
        template.destroy();
        ((SHWebView) RecordingWebView.apis.get(0)).setJumpUrl(LANDING);
        // Runs every queued main-looper task, so any callback posted by the late answer would fire
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", events.toString());
    }

    @Test
    public void pageAnswerAfterTheTimeoutIsIgnored() throws Exception {
        SHWebView api = requestShjs(1);
        // The clock moves after the page exists but before it answers, so its answer arrives late.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // past the manager's 5 s timeout
        api.setJumpUrl(LANDING);
        shadowOf(Looper.getMainLooper()).idle();
        // The only event is the timeout failure with code 7423; the late setJumpUrl adds no
        // received event.
        assertEquals("[failed 7423 拉取模板广告时间超时]", events.toString());
    }

    @Test
    public void timeoutReportsWhileTheRestOfAPartialAnswerIsPending() throws Exception {
        // Two pages are requested: the first answers with the landing URL, the second with an
        // empty one.
        requestShjs(2).setJumpUrl(LANDING);
        ((SHWebView) RecordingWebView.apis.get(1)).setJumpUrl(""); // one view of two: the manager asks mview for the rest
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // mview answers after the manager's 5 s timeout
        shadowOf(Looper.getMainLooper()).idle();
        // Even with one view in hand, the listener gets a single code 7423 failure and no received
        // event.
        assertEquals("[failed 7423 拉取模板广告时间超时]", events.toString());
    }
}
