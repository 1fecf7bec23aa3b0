/*
 * Drives the uni-app module flow under Robolectric: after the app hook runs, one Activity and one
 * WXSDKInstance are shared by a login module and an fnsdk module, and each JS-facing method is
 * called on the thread its annotation expects. Every callback goes through js(), which prints the
 * payload and appends a short record to received, and the test thread polls that list with
 * Await.until before it moves on. The steps are strictly sequential: each one waits for its
 * callback before the next is posted, and onActivityDestroy runs last.
 */
package com.quanovex.fnsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.testali.login;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.Await;
import adserver.StandInServer;

/**
 * Plays the uni-app host: a page Activity, one host instance for the modules, the app hook, then each JS method.
 * Run: mvn -B -q test-compile exec:exec@example -Dexample=com.quanovex.fnsdk.UniAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppExample {
    /**
     * Written from whichever thread the module calls back on and read by the polling test thread,
     * so it is a copy-on-write list.
     */
    private final List<String> received = new CopyOnWriteArrayList<String>();

    /** The JS callback: prints what the module sends. */
    private JSCallback js(final String method) {
        // Records "method code" when the payload is a JSONObject, for example "splash 106", and
        // the bare method name otherwise; the waits below match these exact strings.
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(method + " -> " + JSON.toJSONString(data));
                received.add(data instanceof JSONObject ? method + " " + ((JSONObject) data).get("code") : method);
            }

            // Routed to invoke so that keep-alive callbacks are printed and recorded the same way
            // as one-shot ones.
            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /**
     * Builds the options object that each fnsdk call below takes; debug and test are passed as the
     * string "1", not as numbers.
     */
    private static JSONObject options(String placementId) {
        JSONObject options = new JSONObject();
        options.put("appId", "fn-app");
        options.put("placementId", placementId);
        options.put("debug", "1");
        options.put("test", "1");
        return options;
    }

    @Test
    public void run() throws Exception {
        StandInServer.ensure();
        // Runs the app hook before any module object exists.
        new App().onCreate(RuntimeEnvironment.getApplication());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        fnsdkModule fnsdk = new fnsdkModule();
        // Both instance fields point at the same host instance, so whichever one the module reads
        // resolves to this page.
        fnsdk.mWXSDKInstance = instance;
        fnsdk.mUniSDKInstance = instance;
        login login = new login();
        login.mWXSDKInstance = instance;
        login.mUniSDKInstance = instance;

        // uiThread=true methods: on the main thread
        login.processData("data", js("processData"));
        login.showToast("hello");
        System.out.println("showToast -> " + ShadowToast.getTextOfLatestToast());
        login.authV2("app_id=2021000000000000&scope=auth_user", js("authV2"));
        // Matches only the bare name, so this wait completes only when authV2 calls back with a
        // payload that is not a JSONObject.
        Await.until(() -> received.contains("authV2"));

        // uiThread=false methods: on the host's JS thread, which has a Looper
        HandlerThread jsThread = new HandlerThread("JSBridgeThread");
        jsThread.start();
        // Calls posted here run on jsThread, so any Handler the module creates without an explicit
        // Looper is bound to this thread's Looper.
        Handler jsHandler = new Handler(jsThread.getLooper());

        jsHandler.post(() -> fnsdk.splash(options("fn-splash-ch10"), js("splash")));
        // Robolectric records the splash Intent instead of launching it, so the test waits for
        // that Intent and then builds SplashActivity from it itself.
        Await.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent splash = shadowOf(page).getNextStartedActivity();
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Await.until(() -> received.contains("splash 106"));

        jsHandler.post(() -> {
            JSONObject options = options("fn-reward-ch8");
            options.put("userId", "user-1");
            options.put("extraInfo", "extra-1");
            fnsdk.rewardedVideoAd(options, js("rewardedVideoAd"));
        });
        Await.until(() -> received.contains("rewardedVideoAd 106"));

        jsHandler.post(() -> fnsdk.interstitialAd(options("fn-interstitial-ch10"), js("interstitialAd")));
        Await.until(() -> received.contains("interstitialAd 106"));

        // Called only after every callback the test waits for has been recorded.
        fnsdk.onActivityDestroy();
    }
}
