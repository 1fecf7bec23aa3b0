/*
 * Runs as one Robolectric test. It builds a FragmentActivity with a vertical LinearLayout page,
 * initialises the YD and FN SDKs, and then requests each ad format in turn through the SDKs'
 * public builders and listeners. Every request is followed by drive(), which advances the main
 * looper while sleeping, so callbacks posted from network threads arrive before the next format
 * starts. The listeners print what arrived; some also add views to the page, show the ad or click
 * it. At the end, every activity the run started is printed.
 */
package com.fn.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.fn.sdk.api.banner.FnBannerAd;
import com.fn.sdk.api.banner.FnBannerAdListener;
import com.fn.sdk.api.flow.FnFLowAd;
import com.fn.sdk.api.flow.FnFlowAdListener;
import com.fn.sdk.api.flow.model.FnFlowData;
import com.fn.sdk.config.FnConfig;
import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdBanner;
import com.yd.ydsdk.YdInterstitial;
import com.yd.ydsdk.YdNative;
import com.yd.ydsdk.YdSpread;
import com.yd.ydsdk.YdTemplate;
import com.yd.ydsdk.YdVideo;
import com.yd.ydsdk.manager.YdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import adserver.StandInServer;

/**
 * The SDKs' own public calls against the stand-in ad server: FN banner and flow (channel 5, YD), then YD's formats.
 * Run: mvn -B -q test-compile exec:exec@example -Dexample=com.fn.sdk.SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Root container for the ad views: child 0 is always the FN banner box, and flow views, the
     * spread box and the YD banner view follow in the order they arrive.
     */
    private FragmentActivity activity;
    private LinearLayout page;
    /**
     * Held in a field because onAdReady calls show() on it, and the listener is created before the
     * builder's result exists, so a local variable could not be referenced there.
     */
    private YdInterstitial interstitial;
    /**
     * Kept as a field for the same reason as interstitial: onVideoPrepared calls video.show() from
     * inside the listener.
     */
    private YdVideo video;

    private static void print(String what) {
        System.out.println("[SdkExample] " + what);
    }

    /** Runs the main looper for a while (at least seconds / 2 real seconds): HTTP answers arrive on real threads and are posted to it. */
    private static void drive(int seconds) throws InterruptedException {
        // Each pass idles the looper for 100 ms of shadow time and then sleeps 50 ms of real time.
        // drive(12) therefore makes 120 passes: 12 s of looper time and at least 6 s of real time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives network threads time to finish and post their results; idleFor
            // alone only runs what is already queued.
            Thread.sleep(50);
        }
    }

    @Test
    public void run() throws Exception {
        StandInServer.ensure();
        // setup() moves the activity through create, start and resume, so it can host views and
        // start other activities.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);

        // Both SDKs are initialised before any ad is requested.
        YdConfig.getInstance().init(activity, "yd-app", true);
        print("YdConfig init done");
        FnAdSDK.initFnSDK(activity, new FnConfig.Builder().appId("fn-app").build());
        FrameLayout bannerBox = new FrameLayout(activity);
        page.addView(bannerBox);
        new FnBannerAd().loadAd(activity, bannerBox, "fn-banner-ch5", new FnBannerAdListener() {
            public void onReceive() { print("FnBannerAd onReceive"); }
            public void onExposure() { print("FnBannerAd onExposure"); }
            public void onClicked() { print("FnBannerAd onClicked"); }
            public void onClosed() { print("FnBannerAd onClosed"); }
            public void onError(int code, String msg) { print("FnBannerAd onError " + code + " " + msg); }
        });
        drive(12); // FN jobs one at a time: they share FN's singletons; a channel has 5 real seconds
        // Clicks only when something was added to the box. The click goes two levels down, to the
        // first child of the box's first child, and the cast requires that first child to be a
        // ViewGroup.
        if (bannerBox.getChildCount() > 0) {
            ((ViewGroup) bannerBox.getChildAt(0)).getChildAt(0).performClick(); // the image YD put in the box
        }

        FnFLowAd flowAd = new FnFLowAd();
        // Asks for two flow ads; onLoaded reports however many arrived, and each FnFlowData's view
        // is appended to the page.
        flowAd.setAdCount(2);
        flowAd.loadAd(activity, "fn-flow-ch5", new FnFlowAdListener() {
            public void onLoaded(List<FnFlowData> list) {
                print("FnFLowAd onLoaded " + list.size() + " views");
                // The banner box is already child 0, so the first flow view becomes child 1.
                for (FnFlowData data : list) {
                    page.addView(data.getViews());
                }
            }
            public void onExposure() { print("FnFLowAd onExposure"); }
            public void onClick() { print("FnFLowAd onClick"); }
            public void onClose(FnFlowData data) { print("FnFLowAd onClose"); }
            public void onError(int code, String message) { print("FnFLowAd onError " + code + " " + message); }
        });
        drive(12);
        // More than one child means at least one flow view followed the banner box.
        if (page.getChildCount() > 1) {
            page.getChildAt(1).performClick(); // the first flow view (YD takes one click per 2 s)
            // Two seconds of looper time let the click's effects land before the spread request
            // starts.
            drive(2);
        }

        RelativeLayout spreadBox = new RelativeLayout(activity);
        page.addView(spreadBox);
        // The spread renders into spreadBox, passed as its container, whereas the YD banner below
        // only reaches the page through its listener.
        new YdSpread.Builder(activity).setKey("yd-spread-img").setContainer(spreadBox).setSpreadListener(new AdViewSpreadListener() {
            public void onAdDisplay() { print("YdSpread onAdDisplay"); }
            public void onAdClick(String url) { print("YdSpread onAdClick"); }
            public void onAdClose() { print("YdSpread onAdClose"); }
            public void onAdFailed(YdError e) { print("YdSpread onAdFailed " + e); }
        }).build().requestSpread();
        drive(8);

        new YdBanner.Builder(activity).setKey("yd-banner-img").setBannerListener(new AdViewBannerListener() {
            // The banner view is attached to the page only here, when it is received.
            public void onReceived(View view) { print("YdBanner onReceived"); page.addView(view); }
            public void onAdClick(String url) { print("YdBanner onAdClick"); }
            public void onClosed() { print("YdBanner onClosed"); }
            public void onAdFailed(YdError e) { print("YdBanner onAdFailed " + e); }
        }).build().requestBanner();
        drive(4);

        interstitial = new YdInterstitial.Builder(activity).setKey("yd-interstitial-img").setInterstitialListener(new AdViewInterstitialListener() {
            // Calling show() from onAdReady displays the interstitial as soon as it has loaded.
            public void onAdReady() { print("YdInterstitial onAdReady"); interstitial.show(); }
            public void onAdDisplay() { print("YdInterstitial onAdDisplay"); }
            public void onAdClick(String url) { print("YdInterstitial onAdClick"); }
            public void onAdClosed() { print("YdInterstitial onAdClosed"); }
            public void onAdFailed(YdError e) { print("YdInterstitial onAdFailed " + e); }
        }).build();
        // The request is sent only after the field is assigned, so interstitial is non-null by the
        // time onAdReady runs.
        interstitial.requestInterstitial();
        drive(4);

        new YdNative.Builder(activity).setKey("yd-native-ads").setAdCount(1).setNativeListener(new AdViewNativeListener() {
            // setAdCount(1) asks for a single ad; the title printed comes from the first element
            // of the list.
            public void onAdDisplay(List<YdNativePojo> ads) { print("YdNative onAdDisplay " + ads.size() + " ads, first: " + ads.get(0).title); }
            public void onAdClick(int index, String url) { print("YdNative onAdClick"); }
            public void onAdFailed(YdError e) { print("YdNative onAdFailed " + e); }
        }).build().requestNative();
        drive(4);

        new YdTemplate.Builder(activity).setKey("yd-template-ads").setAdCount(2).setTemplateListener(new AdViewTemplateListener() {
            // Two views are requested; they are only counted and never attached to the page.
            public void onReceived(List<View> views) { print("YdTemplate onReceived " + views.size() + " views"); }
            public void onClosed(View view) { print("YdTemplate onClosed"); }
            public void onAdClick(int index, String url) { print("YdTemplate onAdClick"); }
            public void onAdFailed(YdError e) { print("YdTemplate onAdFailed " + e); }
        }).build().requestAD();
        drive(4);

        video = new YdVideo.Builder(activity).setKey("yd-reward-ads").setVideoListener(new AdViewVideoListener() {
            public void onVideoPrepared() { print("YdVideo onVideoPrepared"); video.show(); }
            public void onAdShow() { print("YdVideo onAdShow"); }
            public void onAdClick(String url) { print("YdVideo onAdClick"); }
            public void onVideoCompleted() { print("YdVideo onVideoCompleted"); }
            public void onVideoReward() { print("YdVideo onVideoReward"); }
            public void onSkipVideo() { print("YdVideo onSkipVideo"); }
            public void onAdClose() { print("YdVideo onAdClose"); }
            public void onAdFailed(YdError e) { print("YdVideo onAdFailed " + e); }
        }).build();
        // As with the interstitial, the request follows the field assignment, so video.show() in
        // onVideoPrepared has a non-null target.
        video.requestRewardVideo();
        drive(4);
        // Drains the Intents the activity started during the run and prints each target class; the
        // loop stops when getNextStartedActivity returns null.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            print("started " + started.getComponent().getClassName());
        }
    }
}
