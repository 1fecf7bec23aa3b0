/*
 * Robolectric tests that build a slide banner into a fresh FrameLayout through its Builder and
 * wait with Await for the asynchronous ad request. They then check the pages, the image loads, the
 * impression tracking and the click callback. Every test starts from the activity given by
 * YdRun.page(), with the container set as its content view. Listener callbacks write short strings
 * into events, and the assertions compare them in order. A failing key and a view holder used on
 * its own, with no listener, cover the other paths.
 */
package com.yd.ydsdk.slidebanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.Banner;
import com.yd.common.pojo.YdNativePojo;
import com.yd.ydsdk.R;
import com.yd.ydsdk.YdRun;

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
public class YdSlideBannerTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Synchronized, so that appends from the listener callbacks and reads by the test thread go
     * through one lock.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        activity = YdRun.page();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Asks for 2 ads of 690x388 under the given key and records each image load as "image <url>"
     * and each click as "clicked <position> <appPage>". Results arrive later, so callers must wait
     * before they inspect the container.
     */
    private void request(String key) {
        new YdSlideBanner.Builder(activity).setContainer(container).setKey(key).setAdCount(2).setWidth(690).setHeight(388)
                .setSlideBannerListener(new YdSlideBannerListener() {
                    public void onViewClicked(int position, String appPage) { events.add("clicked " + position + " " + appPage); }
                }).build().requestSlideBanner(new YdImageLoader() {
                    public void load(ImageView iv, String url) { events.add("image " + url); }
                });
    }

    @Test
    public void pagesShowTheAdsAndReportExposureAndClicks() throws Exception {
        // Marks how long the request log is before the request; YdRun.logged gets this as its
        // starting point for the impression check below.
        int from = StandInServer.log().length();
        request("yd-slide-ads");
        final Banner banner = (Banner) container.findViewById(R.id.banner);
        // The pages are added only once the request answers; 2 is the adCount set in request.
        Await.until(new Callable<Boolean>() { public Boolean call() { return banner.getChildCount() == 2; } });
        View page = banner.getChildAt(0);
        assertEquals("Stand-in ad 1", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Exactly two image loads of the same URL come before any click, so the click event lands
        // at index 2.
        assertEquals("[image http://static.adsdk.example/img/a.png, image http://static.adsdk.example/img/a.png]", events.toString());
        Await.until(YdRun.logged(from, "/track/impress?mid=yd-slide-ads&n=1"));
        Thread.sleep(2100); // CommonUtil.isValidClick ignores clicks within 2 s of the previous one
        page.findViewById(R.id.ll_container).performClick();
        // Index 2 follows the two image entries asserted above; position 0 is the first page.
        assertEquals("clicked 0 http://static.adsdk.example/landing.html", events.get(2));
    }

    @Test
    public void failureShowsTheDefaultView() throws Exception {
        request("yd-error");
        // On failure the view with id banner leaves the container, so this waits until it can no
        // longer be found.
        Await.until(new Callable<Boolean>() { public Boolean call() { return container.findViewById(R.id.banner) == null; } });
        assertEquals(1, container.getChildCount());
        // What remains is one view group with no children, the default view the test name refers
        // to.
        assertEquals(0, ((android.view.ViewGroup) container.getChildAt(0)).getChildCount());
    }

    @Test
    public void appPageClickWithoutAListenerIsHandled() {
        // The holder is built directly, with null for two constructor arguments and no
        // YdSlideBannerListener, which is the case the test name describes.
        YdSlideBannerViewHolder holder = new YdSlideBannerViewHolder(new Banner(activity), 300, false, null, new YdImageLoader() {
            public void load(ImageView iv, String url) { events.add("image " + url); }
        }, null);
        // Every abstract member is emptied, so only fields such as appPage affect the page.
        YdNativePojo pojo = new YdNativePojo() {
            public void render() { }
            public void bindViewGroup(ViewGroup viewGroup) { }
            public void bindClickViews(List<View> views) { }
            public void clickAD(View v) { }
            public void manualReportClick(View v) { }
            public void reportDisplay() { }
        };
        pojo.appPage = "http://static.adsdk.example/lanigirOaideMsi";
        View page = holder.createPageView(activity, pojo);
        holder.displayPageView(activity, pojo, 0);
        // performClick returns true only when a click listener is attached, so this checks that
        // the page is clickable and that the click runs through without a listener.
        assertTrue(page.findViewById(R.id.ll_container).performClick());
    }
}
