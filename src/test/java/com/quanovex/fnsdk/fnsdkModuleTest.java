/*
 * Calls fnsdkModule's splash, reward and interstitial methods as the Weex/uni host would and
 * checks the codes each one sends to the JS callback. Each call runs on a long-lived
 * HandlerThread, and the test waits on a latch for it. The callback records every JSON payload and
 * its code in synchronized lists, since other threads write them while the test thread polls.
 * Splash starts SplashActivity from the page, so startSplash builds that activity from the
 * recorded intent; reward and interstitial views appear under the page itself.
 */
package com.quanovex.fnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class fnsdkModuleTest {
    /** The host's JS thread: it runs uiThread=false methods, on a thread with a Looper. Never quit: FN's singletons keep its Handlers. */
    private static HandlerThread jsThread;

    private Activity page;
    private fnsdkModule module;
    /**
     * Written by callbacks on other threads and read by the test thread's polls, hence
     * synchronized.
     */
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Stores every payload in arrival order, so codes gives the order in which events reached JS.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            events.add((JSONObject) data);
            codes.add(((JSONObject) data).getInteger("code"));
        }

        // Keep-alive calls, which leave the JS callback usable for later events, are recorded the
        // same way.
        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @Before
    public void setUp() {
        StandInServer.ensure();
        // Created once and shared by every test, as the field comment requires.
        if (jsThread == null) {
            jsThread = new HandlerThread("JSBridgeThread");
            jsThread.start();
        }
        page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        module = new fnsdkModule();
        // Both instance fields get the same instance, so code reading either one sees the test
        // page.
        module.mWXSDKInstance = instance;
        module.mUniSDKInstance = instance;
    }

    /**
     * Runs call on the JS thread and blocks for up to 30 s until it returns. The finally counts
     * the latch down even when call throws, so a throwing call does not leave the test waiting the
     * full 30 s.
     */
    private void callOnJsThread(final Runnable call) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(jsThread.getLooper()).post(() -> {
            try {
                call.run();
            } finally {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    private static JSONObject options(String placementId) {
        JSONObject options = new JSONObject();
        options.put("appId", "fn-app");
        options.put("placementId", placementId);
        options.put("test", "1");
        return options;
    }

    private SplashActivity startSplash(String placementId) throws Exception {
        callOnJsThread(() -> module.splash(options(placementId), callback));
        // The module must start SplashActivity from the page within the call, so the intent is
        // already recorded when callOnJsThread returns.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(SplashActivity.class, started).setup().get();
    }

    /** The view the stand-in networks show: a TextView "ad" somewhere under root. */
    private static View findAd(View root) {
        // contentEquals because getText returns a CharSequence that need not be a String.
        if (root instanceof TextView && "ad".contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first: returns the first match in child order, or null when none is found.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findAd(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void splashEventsReachTheJsCallback() throws Exception {
        SplashActivity activity = startSplash("fn-splash-ch8");
        ViewGroup container = activity.findViewById(R.id.splash_container);
        Await.until(() -> container.getChildCount() > 0);
        container.getChildAt(0).performClick();
        Await.until(() -> codes.contains(Code.CODE_CLOSE));
        // Exactly these four codes in this order; a duplicate or an error code fails the test.
        assertEquals(Arrays.asList(Code.CODE_LOADED, Code.CODE_SHOW, Code.CODE_CLICK, Code.CODE_CLOSE), codes);
        assertTrue(activity.isFinishing());
        assertTrue(StandInServer.log().contains("ads_id=fn-splash-ch8"));
    }

    @Test
    public void splashErrorFinishesTheActivityAndReachesJsAlsoAfterAPageDestroy() throws Exception {
        SplashActivity activity = startSplash("fn-error");
        // The module sends 404 for the failure, while the server's own code 3001 travels in the
        // payload's errorCode.
        Await.until(() -> codes.contains(404));
        assertTrue(activity.isFinishing());
        assertEquals(3001, (int) events.get(0).getInteger("errorCode"));

        // After the page destroy hook, a new splash request must still deliver its error to the
        // callback.
        module.onActivityDestroy();
        codes.clear();
        startSplash("fn-error");
        Await.until(() -> codes.contains(404));
    }

    @Test
    public void rewardedVideoEventsReachTheJsCallback() throws Exception {
        callOnJsThread(() -> {
            JSONObject options = options("fn-reward-ch8");
            options.put("userId", "plugin-user");
            options.put("extraInfo", "plugin-extra");
            module.rewardedVideoAd(options, callback);
        });
        Await.until(() -> codes.contains(106));
        // Removes only the first CODE_COMPLETE entry, if there is one; the rest must then match
        // the list exactly.
        codes.remove(Integer.valueOf(Code.CODE_COMPLETE)); // play end: not every channel reports it
        assertEquals(Arrays.asList(107, 101, 103, 100, 106), codes);
        assertTrue(StandInServer.log().contains("userId=plugin-user"));
    }

    @Test
    public void interstitialClickAndCloseReachTheJsCallback() throws Exception {
        callOnJsThread(() -> module.interstitialAd(options("fn-interstitial-ch10"), callback));
        // Searches the page's whole window, since the interstitial is not placed in a container
        // the test holds.
        Await.until(() -> findAd(page.getWindow().getDecorView()) != null);
        findAd(page.getWindow().getDecorView()).performClick();
        Await.until(() -> codes.contains(106));
        assertEquals(Arrays.asList(105, 106), codes);
    }
}
