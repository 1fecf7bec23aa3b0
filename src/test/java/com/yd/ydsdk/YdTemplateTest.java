/*
 * Checks template ads built by YdTemplate with layout type 1. The listener keeps the received
 * views and appends a string for each event. Tests await the event count, read a title through its
 * resource id, attach a view to the page so the exposure report goes out, click the view, and look
 * for tracking lines logged after a remembered offset. count() counts occurrences of a substring
 * in the log, which shows how many mview requests the s2s path sent.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.config.exception.YdError;
import com.yd.s2s.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YdTemplateTest {
    private Activity activity;
    /**
     * This list is synchronized because Await polls its size through eventCount.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<View> views = new ArrayList<>();

    @Before
    public void setUp() {
        activity = YdRun.page();
    }

    private void request(String key, int count) {
        new YdTemplate.Builder(activity).setKey(key).setAdCount(count).setLayoutType(1).setTemplateListener(new AdViewTemplateListener() {
            public void onReceived(List<View> list) { views.addAll(list); events.add("received " + list.size()); }
            public void onClosed(View view) { events.add("closed"); }
            public void onAdClick(int index, String url) { events.add("click " + index + " " + url); }
            public void onAdFailed(YdError e) { events.add("failed " + e.getCode() + " " + e.getMsg()); }
        }).build().requestAD();
    }

    private Callable<Boolean> eventCount(final int n) {
        return new Callable<Boolean>() { public Boolean call() { return events.size() >= n; } };
    }

    private static int count(String log, String part) {
        // split with a quoted pattern and limit -1 keeps trailing empty pieces, so the number of
        // pieces minus one is the number of occurrences. For example, "x-y-" split on "-" gives
        // three pieces, which means two matches.
        return log.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void serverCreativesBecomeTemplateViewsThatReportExposureAndClicks() throws Exception {
        int from = StandInServer.log().length();
        request("yd-template-ads", 2);
        Await.until(eventCount(1));
        assertEquals("[received 2]", events.toString());
        // Index 1 is the second ad, so the title and the click index checked below both refer to
        // it.
        View view = views.get(1);
        assertEquals("Stand-in ad 2", ((TextView) view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_title_textview)).getText().toString());
        LinearLayout page = new LinearLayout(activity);
        page.addView(view);
        activity.setContentView(page);
        // The impression is awaited only after the view is attached, and before the click.
        Await.until(YdRun.logged(from, "/track/impress?mid=yd-template-ads&n=2"));
        Thread.sleep(2100); // CommonUtil.isValidClick ignores clicks within 2 s of the previous one
        view.performClick();
        // The click callback is asserted right after performClick without any await, while the
        // click tracking line is awaited afterwards.
        assertEquals("click 1 http://static.adsdk.example/landing.html", events.get(1));
        Await.until(YdRun.logged(from, "/track/click?mid=yd-template-ads&n=2"));
    }

    @Test
    public void s2sAdvertiserFillsTheRequestedCountFromMview() throws Exception {
        int from = StandInServer.log().length();
        request("yd-template-s2s", 2);
        Await.until(eventCount(1));
        assertEquals("[received 2]", events.toString());
        // Exactly two mview bodies with this mid are expected after from for a requested count of
        // 2.
        assertEquals(2, count(StandInServer.log().substring(from), "/yd3/mview/v/3 data={\"version\":\"4.2\",\"c_type\":\"2\",\"mid\":\"yd-template-s2s\""));
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        request("yd-error", 1);
        Await.until(eventCount(1));
        request("yd-empty", 1);
        Await.until(eventCount(2));
        // Both failures carry code 0 along with the server's message.
        assertEquals("[failed 0 ret=1, failed 0 adInfoList is empty]", events.toString());
    }
}
