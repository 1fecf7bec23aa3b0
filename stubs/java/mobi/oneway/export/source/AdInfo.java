// Stand-in for OneWay's ad engine (outside SDK, not served): one ad source, reporting to its loader.
// Every callback is posted to the main looper, never made inside load/show. Loading is ready, except for a
// placement id starting with "fail" and for feed ads (not served): LOAD_ERROR. A shown ad adds a view
// (click -> onAdClick) and closes COMPLETED, a splash after its countdown, other ads after a while.
package mobi.oneway.export.source;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import mobi.oneway.export.ad.loader.AdEventListener;
import mobi.oneway.export.ad.loader.AdLoader;
import mobi.oneway.export.ad.loader.impl.SplashAdLoader;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class AdInfo {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String id;
    private AdType adType;
    private AdEventListener loader;
    private long countDown;
    private volatile boolean ready;

    public AdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    private void init(AdType adType, AdEventListener loader) {
        this.adType = adType;
        this.loader = loader;
    }

    public void initSplash(Activity activity, SplashAdLoader loader, long countDown) {
        init(AdType.splash, loader);
        this.countDown = countDown;
    }

    public void initInterstitial(Activity activity, AdLoader loader) {
        init(AdType.interstitial, loader);
    }

    public void initRewarded(Activity activity, AdLoader loader) {
        init(AdType.rewarded, loader);
    }

    public void initInterstitialImage(Activity activity, AdLoader loader) {
        init(AdType.interstitialimage, loader);
    }

    public void initInteractive(Activity activity, AdLoader loader) {
        init(AdType.interactive, loader);
    }

    public void initFeed(Context context, AdLoader loader) {
        init(AdType.feed, loader);
    }

    public void bindInterstitial(AdLoader loader) {
        this.loader = loader;
    }

    public void bindRewarded(AdLoader loader) {
        this.loader = loader;
    }

    public void bindInterstitialImage(AdLoader loader) {
        this.loader = loader;
    }

    public void bindInteractive(AdLoader loader) {
        this.loader = loader;
    }

    public void load() {
        final AdEventListener l = loader;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id.startsWith("fail") || adType == AdType.feed) {
                    l.onAdError(id, OnewaySdkError.LOAD_ERROR, "no " + adType.name() + " ad for " + id);
                    return;
                }
                ready = true;
                l.onAdReady(id);
            }
        });
    }

    public boolean isReady(AdType adType) {
        return ready && adType == this.adType;
    }

    public void show(AdType adType, final Activity activity, String placement) {
        final AdEventListener l = loader;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final View view = new View(activity);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onAdClick(id);
                    }
                });
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                l.onAdShow(id);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) view.getParent()).removeView(view);
                        l.onAdClosed(id, OnewayAdCloseType.COMPLETED, "");
                    }
                }, 3000);
            }
        });
    }

    public void showSplash(ViewGroup container) {
        final AdEventListener l = loader;
        ready = false;
        View view = new View(container.getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onAdClick(id);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow(id);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onAdClosed(id, OnewayAdCloseType.COMPLETED, "");
            }
        }, countDown);
    }

    public void release(AdType adType) {
        loader = null;
        ready = false;
    }
}
