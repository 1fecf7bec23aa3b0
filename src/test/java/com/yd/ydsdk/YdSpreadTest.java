/*
 * Covers the splash ad flow through YdSpread. request() starts a page, sets a RelativeLayout as
 * its content, and records listener callbacks as strings. Tests await combinations of callbacks
 * and log counts, then inspect the container for an image, the remove-ads page that gets started,
 * or the script the WebView evaluated. One test replays a second start to show that the s2s
 * request keeps a user id saved by the first start. The find helper walks the view tree depth
 * first to locate a view by its type and, optionally, its text.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.common.h5.SpreadJSBridge;
import com.yd.common.h5.YdH5Activity;
import com.yd.common.util.CommonUtil;
import com.yd.common.util.UserDataStorage;
import com.yd.config.exception.YdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.Await;

@RunWith(RobolectricTestRunner.class)
public class YdSpreadTest {
    /**
     * The trailing & stops the match at the end of the mid value.
     */
    private static final String IMPRESS = "GET static.adsdk.example /track/impress?mid=yd-spread-img&";
    /**
     * A log line counts as the s2s request only when it holds both parts.
     */
    private static final String[] S2S_REQUEST = {"POST api.example:8081 /yd3/mview/v/3", "\"mid\":\"yd-spread-s2s\""};
    private final List<String> events = new ArrayList<>();
    private FragmentActivity activity;
    private RelativeLayout container;

    /**
     * activity and container are replaced on every call, so a test that requests twice inspects
     * only the second page.
     */
    private void request(String key) {
        activity = YdRun.page();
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

        // For the image key the countdown runs to its end, so both display and close arrive.
        // Waiting for the new impression as well keeps the log check from running ahead of the
        // report.
        Await.until(() -> events.size() == 2 && YdRun.count(IMPRESS) > shown);
        assertEquals(Arrays.asList("display", "close"), events);
        assertTrue(YdRun.showsImage(container));
    }

    @Test
    public void s2sAdvertiserIsShownFromTheS2sServer() throws Exception {
        int asked = YdRun.count(S2S_REQUEST);
        request("yd-spread-s2s");

        // Only the first event is awaited, and at that moment display is expected to be the only
        // one.
        Await.until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("display"), events);
        assertTrue(YdRun.count(S2S_REQUEST) > asked);
        assertTrue(YdRun.showsImage(container));
    }

    @Test
    public void s2sRequestKeepsTheUserIdOfAnEarlierStart() throws Exception {
        // nanoTime makes the id unique, so the vuid part matches only this test's requests.
        final String userId = "user-" + System.nanoTime();
        final String vuid = "\"vuid\":\"" + userId + "\"";
        // Only setUserId is called on this builder, yet the request that follows still sends the
        // id as vuid, as the await below checks.
        new YdSpread.Builder(YdRun.page()).setUserId(userId);
        request("yd-spread-s2s");
        Await.until(() -> YdRun.seen(S2S_REQUEST[0], S2S_REQUEST[1], vuid));

        // the next start: no user id set in this process yet
        CommonUtil.setVuid(null);
        UserDataStorage.getInstance().destory();
        final int asked = YdRun.count(S2S_REQUEST);
        request("yd-spread-s2s");
        Await.until(() -> YdRun.count(S2S_REQUEST) > asked);
        // The id is unique, so exactly two matching lines means both starts sent it.
        assertEquals(2, YdRun.count(S2S_REQUEST[0], S2S_REQUEST[1], vuid));
    }

    @Test
    public void removeAdsPageGetsTheBlackListAnswerAsJson() throws Exception {
        final String black = "POST www.ad-api.example:8081 /yd3/user/black";
        final int reported = YdRun.count(black);
        request("yd-spread-img");
        Await.until(() -> events.contains("display"));
        // The remove-ads link is found by its label text inside the splash container.
        find(container, TextView.class, "免广告").performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is replayed into a real YdH5Activity so that its WebView and JS
        // bridge exist.
        YdH5Activity page = Robolectric.buildActivity(YdH5Activity.class, intent).setup().get();
        final WebView webView = (WebView) find(page.getWindow().getDecorView(), WebView.class, null);
        ((SpreadJSBridge) shadowOf(webView).getJavascriptInterface("YDJSApi")).addBlackList("{\"callback\":\"cb\"}");
        // Both the black-list POST and an evaluated script are required, because the callback is
        // evaluated only once the answer is back.
        Await.until(() -> YdRun.count(black) > reported && shadowOf(webView).getLastEvaluatedJavascript() != null);
        // The callback name from the JSON argument wraps the server's answer, escaped as a string
        // literal for JSON.parse.
        assertEquals("cb(JSON.parse(\"{\\\"code\\\":0}\"))", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** The first view inside the view of the type (a TextView with the text, if a text is given). */
    private static View find(View view, Class<?> type, String text) {
        // The TextView cast runs only when text is non-null, so a search by type alone can match
        // views that are not TextViews.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches; the callers use the result directly.
        return null;
    }

    @Test
    public void requestOffTheMainThreadReportsTheFailureAndCloses() throws Exception {
        FragmentActivity activity = YdRun.page();
        container = new RelativeLayout(activity);
        activity.setContentView(container);
        // Idling first runs any pending page setup, so the events recorded afterwards come only
        // from the worker-thread request.
        shadowOf(Looper.getMainLooper()).idle();
        final YdSpread spread = new YdSpread.Builder(activity).setKey("yd-spread-img").setContainer(container).setSpreadListener(new AdViewSpreadListener() {
            public void onAdDisplay() { events.add("display"); }
            public void onAdClick(String adId) { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onAdFailed(YdError error) { events.add("failed"); }
        }).build();
        Thread thread = new Thread(spread::requestSpread);
        thread.start();
        thread.join();
        // Unlike the screen ad, a failed splash request also reports close, and it does so after
        // the failure.
        assertEquals(Arrays.asList("failed", "close"), events);
    }
}
