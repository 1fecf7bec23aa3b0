/*
 * Robolectric tests for FnAdSDK initialisation. One checks that initFnSDK registers F2, F5, F8,
 * F10 and F11 under channel numbers 2, 5, 8, 10 and 11. The other checks that with an empty appId
 * a splash load fails with code 102 and sends the server no splash request carrying an empty
 * app_id.
 */
package com.fn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.fn.sdk.config.FnConfig;
import com.fn.sdk.library.SdkManager;
import com.fn.sdk.sdk.model.f10.F10;
import com.fn.sdk.sdk.model.f11.F11;
import com.fn.sdk.sdk.model.f2.F2;
import com.fn.sdk.sdk.model.f5.F5;
import com.fn.sdk.sdk.model.f8.F8;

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
public class FnAdSDKTest {

    @Test
    public void initRegistersTheChannelClasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
        // Parallel arrays: the channel and class at the same index must match in the registry.
        String[] channels = {"2", "5", "8", "10", "11"};
        Class<?>[] classes = {F2.class, F5.class, F8.class, F10.class, F11.class};
        for (int i = 0; i < channels.length; i++) {
            assertEquals(classes[i], SdkManager.sdkChannelNumberContainer.getSdk(channels[i]));
        }
    }

    // an empty appId leaves the SDK uninitialised: a load ends with 102 and asks the server nothing
    @Test
    public void emptyAppIdStopsLoads() throws Exception {
        StandInServer.ensure();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("").build());
        final List<String> events = new ArrayList<>();
        // Only the log written after this point is searched, so requests from earlier tests are
        // ignored.
        final int logStart = StandInServer.log().length();
        new FnSplashAd().loadAd(activity, new FrameLayout(activity), "fn-splash-ch2", new FnSplashAdListener() {
            public void onClose() { events.add("close"); }
            public void onClick() { }
            public void onError(int code, String msg) { events.add("error " + code); }
            public void onExposure() { }
            public void onLoaded() { events.add("loaded"); }
        });
        // Waits for the first event; the next assertion then requires it to be exactly error 102,
        // with no loaded or close.
        Await.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error 102"), events);
        // (?s) lets .* span lines; the pattern matches a "/v3/splash " line whose app_id= is
        // followed directly by & or a line end, that is, an empty value.
        assertFalse(StandInServer.log().substring(logStart).matches("(?s).*/v3/splash [^\n]*app_id=[&\n].*"));
    }
}
