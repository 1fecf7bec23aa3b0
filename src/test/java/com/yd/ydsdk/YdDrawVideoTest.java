/*
 * Requests draw-video ads through YdDrawVideo.Builder. It follows one server video through load,
 * show, playback start and end, the finish panel and a click, checking each tracking request in
 * the StandInServer log from an offset taken first. A second test checks that the mview request
 * carries the asked ad count. A third checks that error and empty answers reach onAdFailed in
 * order. Events are strings in a synchronized list, polled through eventCount.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.yd.base.interfaces.AdViewDrawVideoListener;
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
import java.util.regex.Pattern;

import adserver.Await;
import adserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YdDrawVideoTest {
    private Activity activity;
    /**
     * Synchronized because callbacks add to it while eventCount reads its size.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<View> views = new ArrayList<>();

    @Before
    public void setUp() {
        activity = YdRun.page();
    }

    private void request(String key, int count) {
        new YdDrawVideo.Builder(activity).setKey(key).setAdCount(count).setDrawVideoListener(new AdViewDrawVideoListener() {
            // Each callback becomes one string; "loaded" carries the list size, "failed" the code
            // and message.
            public void onAdViewLoaded(List<View> list) { views.addAll(list); events.add("loaded " + list.size()); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick(String url) { events.add("click " + url); }
            public void onAdFailed(YdError e) { events.add("failed " + e.getCode() + " " + e.getMsg()); }
        }).build().requestDrawVideo();
    }

    private Callable<Boolean> eventCount(final int n) {
        return new Callable<Boolean>() { public Boolean call() { return events.size() >= n; } };
    }

    @Test
    public void serverVideoPlaysWhenShownThenShowsItsFinishPanelAndClicks() throws Exception {
        // Log offset: only tracking lines written after this point are searched.
        int from = StandInServer.log().length();
        request("yd-draw-ads", 1);
        Await.until(eventCount(1));
        assertEquals("[loaded 1]", events.toString());
        View ad = views.get(0);
        // The show event is expected only once the ad view is set as the activity's content.
        activity.setContentView(ad);
        Await.until(eventCount(2));
        assertEquals("show", events.get(1));
        VideoView video = (VideoView) ad.findViewById(R.id.vv_draw_video);
        // The VideoView must point at the creative's video URL and be in the started state.
        assertEquals("http://static.adsdk.example/video/v.mp4", shadowOf(video).getVideoPath());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        Await.until(YdRun.logged(from, "/track/impress?mid=yd-draw-ads&n=1"));
        Await.until(YdRun.logged(from, "/track/play-start?mid=yd-draw-ads&n=1"));
        // Robolectric's VideoView does not play, so completion is fired through its listener. It
        // must reveal the finish panel and lead to the play-end report.
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.rl_draw_video_finish).getVisibility());
        Await.until(YdRun.logged(from, "/track/play-end?mid=yd-draw-ads&n=1"));
        Thread.sleep(2100); // CommonUtil.isValidClick ignores clicks within 2 s of the previous one
        // The finish button's click must give the third event, carrying the landing URL.
        ad.findViewById(R.id.bt_draw_video_finish).performClick();
        assertEquals("click http://static.adsdk.example/landing.html", events.get(2));
        Await.until(YdRun.logged(from, "/track/click?mid=yd-draw-ads&n=1"));
    }

    @Test
    public void s2sAdvertiserAsksMviewForTheRequestedCount() throws Exception {
        int from = StandInServer.log().length();
        request("yd-draw-s2s", 2);
        Await.until(eventCount(1));
        assertEquals("[loaded 2]", events.toString());
        assertEquals(2, ((ViewGroup) views.get(1)).getChildCount()); // the video and the "AD" label
        // Start of the mview request expected in the log for this slot.
        String mview = "/yd3/mview/v/3 data={\"version\":\"4.2\",\"c_type\":\"2\",\"mid\":\"yd-draw-s2s\"";
        // (?s) lets .* cross newlines, while [^\n]* keeps "adCount":2 on the same log line as the
        // mview request.
        assertTrue(StandInServer.log().substring(from).matches("(?s).*" + Pattern.quote(mview) + "[^\n]*\"adCount\":2,.*"));
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // The second request waits for the first failure, so the two events arrive in a fixed
        // order.
        request("yd-error", 1);
        Await.until(eventCount(1));
        request("yd-empty", 1);
        Await.until(eventCount(2));
        // Both failures carry code 0; the messages come from the error answer and the empty
        // answer.
        assertEquals("[failed 0 ret=1, failed 0 adInfoList is empty]", events.toString());
    }
}
