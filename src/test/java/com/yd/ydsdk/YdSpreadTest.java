package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.config.exception.YdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.Await;

@RunWith(RobolectricTestRunner.class)
public class YdSpreadTest {
    private static final String IMPRESS = "GET static.adsdk.example /track/impress?mid=yd-spread-img&";
    private static final String[] S2S_REQUEST = {"POST api.example:8081 /yd3/mview/v/3", "\"mid\":\"yd-spread-s2s\""};
    private final List<String> events = new ArrayList<>();
    private RelativeLayout container;

    private void request(String key) {
        FragmentActivity activity = YdRun.page();
        container = new RelativeLayout(activity);
        activity.setContentView(container);
        new YdSpread.Builder(activity).setKey(key).setContainer(container).setSpreadListener(new AdViewSpreadListener() {
            @Override
            public void onAdDisplay() {
                events.add("display");
            }

            @Override
            public void onAdClick(String adId) {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdFailed(YdError error) {
                events.add("failed " + error);
            }
        }).build().requestSpread();
    }

    @Test
    public void serverCreativeIsShownThenClosedWhenTheCountdownEnds() throws Exception {
        final int shown = YdRun.count(IMPRESS);
        request("yd-spread-img");

        Await.until(() -> events.size() == 2 && YdRun.count(IMPRESS) > shown);
        assertEquals(Arrays.asList("display", "close"), events);
        assertTrue(YdRun.showsImage(container));
    }

    @Test
    public void s2sAdvertiserIsShownFromTheS2sServer() throws Exception {
        int asked = YdRun.count(S2S_REQUEST);
        request("yd-spread-s2s");

        Await.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("display"), events);
        assertTrue(YdRun.count(S2S_REQUEST) > asked);
        assertTrue(YdRun.showsImage(container));
    }
}
