/*
 * Requests an icon with the "yd-icon-s2s" key and waits until the mview request for that key is
 * logged. It then runs the main looper over six seconds of clock time and expects a single failure
 * with code 7423.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.yd.base.interfaces.AdViewIconListener;
import com.yd.config.exception.YdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.Await;

@RunWith(RobolectricTestRunner.class)
public class YdIconTest {
    private static final String[] S2S_REQUEST = {"POST api.example:8081 /yd3/mview/v/3", "\"mid\":\"yd-icon-s2s\""};

    /** The stand-in's icon creatives carry no image (GifDrawable can't load on the JVM): the job ends by its timeout. */
    @Test
    public void s2sAdvertiserIsAskedAndAnImagelessCreativeEndsByTimeout() throws Exception {
        final List<String> events = new ArrayList<>();
        // Counted before the request, so mview requests from earlier tests don't end the wait.
        final int asked = YdRun.count(S2S_REQUEST);
        new YdIcon.Builder(YdRun.page()).setKey("yd-icon-s2s").setIconListener(new AdViewIconListener() {
            @Override
            public void onAdDisplay(View view) {
                events.add("display");
            }

            @Override
            public void onAdClick(String url) {
                events.add("click");
            }

            @Override
            public void onAdFailed(YdError error) {
                // Only the code is recorded, so the assertion depends on the code and not the
                // message.
                events.add("failed " + error.getCode());
            }
        }).build().requestIcon();

        Await.until(() -> YdRun.count(S2S_REQUEST) > asked);
        // Runs main-looper tasks that fall due across six seconds of clock time, so a timeout set
        // within that span fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // No display event, only the one failure with code 7423.
        assertEquals(Arrays.asList("failed 7423"), events);
    }
}
