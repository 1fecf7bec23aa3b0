/*
 * Checks that YdConfig.init with a new channel asks the task config service and registers the s2s
 * adapters. A channel made unique by nanoTime means the awaited log line can only come from this
 * run. Each s2s ad type key is then looked up in AdViewAdRegistry and must map to its adapter
 * class.
 */
package com.yd.ydsdk.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.s2s.S2SBannerAdapter;
import com.yd.s2s.S2SDrawVideoAdapter;
import com.yd.s2s.S2SIconAdapter;
import com.yd.s2s.S2SInterstitialAdapter;
import com.yd.s2s.S2SNativeAdapter;
import com.yd.s2s.S2SRewardVideoAdapter;
import com.yd.s2s.S2SScreenAdapter;
import com.yd.s2s.S2SSplashAdapter;
import com.yd.s2s.S2STemplateAdapter;
import com.yd.ydsdk.YdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YdConfigTest {

    @Test
    public void initAsksTheThirdConfigAndRegistersTheS2sAdapters() throws Exception {
        StandInServer.ensure();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This uniqueness means the await cannot be satisfied by a config request from another
        // test.
        final String channel = "yd-config-" + System.nanoTime();
        YdProcess.restart();

        YdConfig.getInstance().init(activity, channel, false);

        // The registry is read only after the config request has been logged.
        Await.until(() -> YdRun.seen("nr.task-config.example /task/thirdConfigure", "\"channel\":\"" + channel + "\""));
        AdViewAdRegistry registry = AdViewAdRegistry.getInstance();
        // Keys are s2s_ followed by an ad type number. Types 1, 2, 3, 5, 7, 8, 10, 12 and 99 are
        // asserted here.
        assertEquals(S2SBannerAdapter.class, registry.adapterClassForAdType("s2s_1"));
        assertEquals(S2SInterstitialAdapter.class, registry.adapterClassForAdType("s2s_2"));
        assertEquals(S2SNativeAdapter.class, registry.adapterClassForAdType("s2s_3"));
        assertEquals(S2SRewardVideoAdapter.class, registry.adapterClassForAdType("s2s_5"));
        assertEquals(S2SSplashAdapter.class, registry.adapterClassForAdType("s2s_7"));
        assertEquals(S2SIconAdapter.class, registry.adapterClassForAdType("s2s_8"));
        assertEquals(S2STemplateAdapter.class, registry.adapterClassForAdType("s2s_10"));
        assertEquals(S2SDrawVideoAdapter.class, registry.adapterClassForAdType("s2s_12"));
        assertEquals(S2SScreenAdapter.class, registry.adapterClassForAdType("s2s_99"));
    }
}
