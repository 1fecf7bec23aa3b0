/*
 * Robolectric tests for feed-flow ads served through the YD channel. setUp ensures the local
 * server, shows a LinearLayout page and initialises the SDK. The listener keeps the loaded items
 * and logs each callback, recording a close by the closed item's index among the loaded ones. The
 * first test loads two ads, attaches and clicks the first one, and checks the event order and new
 * success and click reports. The second installs a WebView shadow that keeps each WebView that
 * loads a URL, then drives the page's registered YDJSApi object directly.
 */
package com.fn.sdk.api.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fn.sdk.FnAdSDK;
import com.fn.sdk.api.flow.model.FnFlowData;
import com.fn.sdk.config.FnConfig;
import com.yd.txsh.js.view.webview.SHWebView;
import com.yd.ydsdk.YdRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FnFLowAdTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<FnFlowData> loaded = new CopyOnWriteArrayList<>();
    private Activity activity;
    private LinearLayout page;

    @Before
    public void setUp() {
        StandInServer.ensure();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new LinearLayout(activity);
        activity.setContentView(page);
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
    }

    private FnFlowAdListener listener() {
        return new FnFlowAdListener() {
            public void onLoaded(List<FnFlowData> list) { loaded.addAll(list); events.add("loaded"); }
            public void onExposure() { events.add("exposure"); }
            public void onClick() { events.add("click"); }
            // indexOf uses equals on the loaded items and gives -1 for an item never loaded, so
            // "close 0" means the first loaded item.
            public void onClose(FnFlowData data) { events.add("close " + loaded.indexOf(data)); }
            public void onError(int code, String message) { events.add("error " + code + " " + message); }
        };
    }

    private Callable<Boolean> has(final String event) {
        return new Callable<Boolean>() {
            public Boolean call() { return events.contains(event); }
        };
    }

    @Test
    public void flowThroughYdTemplateIsLoadedShownAndClicked() throws Exception {
        int shown = YdRun.count(" /v3/infoflow/success ", "thirdAdsId=yd-template-ads");
        int clicked = YdRun.count(" /v3/infoflow/click ", "thirdAdsId=yd-template-ads");
        FnFLowAd flowAd = new FnFLowAd();
        // Asking for two ads is checked below by expecting exactly two loaded items.
        flowAd.setAdCount(2);
        flowAd.loadAd(activity, "fn-flow-ch5", listener());

        Await.until(has("loaded"));
        assertEquals(2, loaded.size());
        // Exposure can only happen once the view is attached to the shown page, so the wait for
        // exposure follows this.
        page.addView(loaded.get(0).getViews());
        Await.until(has("exposure"));
        Thread.sleep(2100); // YD takes one click per 2 s (CommonUtil.isValidClick): the last may be another test's
        loaded.get(0).getViews().performClick();
        Await.until(has("click"));
        // The full order must be loaded, exposure, click, with nothing else recorded.
        assertEquals("[loaded, exposure, click]", events.toString());
        Await.until(() -> YdRun.count(" /v3/infoflow/success ", "thirdAdsId=yd-template-ads") > shown);
        Await.until(() -> YdRun.count(" /v3/infoflow/click ", "thirdAdsId=yd-template-ads") > clicked);
    }

    /** Keeps the WebViews that load a page: no JavaScript runs here, the test plays the page's part. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static so the test can reach the WebViews after the shadow instances are gone; tests
         * using this shadow share the list.
         */
        static final List<WebView> pages = new CopyOnWriteArrayList<>();
        @RealObject
        private WebView webView;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Calling super keeps the default shadow behaviour, such as recording the loaded URL.
            super.loadUrl(url);
            // webView is the real WebView this shadow belongs to, injected through @RealObject.
            pages.add(webView);
        }
    }

    @Test
    @Config(shadows = PageWebView.class)
    public void flowViewClosedByTheYdTemplatePage() throws Exception {
        new FnFLowAd().loadAd(activity, "fn-flow-ch5-shjs", listener());

        Await.until(new Callable<Boolean>() {
            public Boolean call() { return !PageWebView.pages.isEmpty(); }
        });
        // Fetches the object the template registered under the JavaScript name YDJSApi on the
        // first page that loaded.
        SHWebView ydJsApi = (SHWebView) shadowOf(PageWebView.pages.get(0)).getJavascriptInterface("YDJSApi");
        // Gives the page's API a landing URL before waiting for the load callback.
        ydJsApi.setJumpUrl("http://static.adsdk.example/landing.html");
        Await.until(has("loaded"));
        page.addView(loaded.get(0).getViews());
        // Plays the page's close action; the listener should then report the first loaded item as
        // closed.
        ydJsApi.onClosed();
        Await.until(has("close 0"));
        // Exposure comes between load and close because the view was attached before onClosed.
        assertEquals("[loaded, exposure, close 0]", events.toString());
    }
}
