/*
 * A WebView that loads an ad page, exposes itself to the page's scripts as YDJSApi, and turns page
 * and network events into SHWebViewListener calls configured through its Builder. loadAd starts a
 * timeout timer and loads the URL. The first of several events settles the load through
 * notifyLoadResult, which acts only once: a jump URL from the page, a load or HTTP error, the
 * timeout, or an empty URL. Listener calls are posted to the main thread and tracked in
 * pendingTasks. onDetachedFromWindow cancels the tasks still queued and the timer, then releases
 * the builder and destroys the view.
 */
package com.yd.txsh.js.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yd.common.h5.YdH5Activity;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.txsh.js.bean.AdInfoBean;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class SHWebView extends WebView {

    /**
     * Listener calls are posted here because JavaScript interface methods and timer callbacks may
     * run off the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted tasks that have not run yet. Each task removes itself after running, so whatever
     * remains is what onDetachedFromWindow cancels.
     */
    private ArrayList<Runnable> pendingTasks;
    private CountDownTimer timeoutTimer;

    private boolean adShown = false;
    /**
     * Ensures only the first outcome counts. Later errors, timeouts or jump URLs are dropped.
     */
    private boolean loadNotified = false;
    private Builder builder;

    public SHWebView(Builder builder) {
        super(builder.getContext());
        this.builder = builder;
        // initWebView reads width, height and the debug flag from the builder, so these must be
        // set before build is called.
        initWebView();
        initClient();
    }

    private void initClient() {
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                LogcatUtil.d("YdSDK-JS");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogcatUtil.d("YdSDK-JS");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogcatUtil.d("YdSDK-JS", "SHJS AD load onReceivedError,Tag: " + builder.getTag());
                notifyLoadResult(null, new YdError(102, "SHJS AD load onReceivedError"));
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Failed subresource requests for favicon.ico are ignored. Any other HTTP error,
                // including one on a subresource, fails the load with error 103.
                if(!request.isForMainFrame()) {
                    if (request.getUrl().getPath().endsWith("/favicon.ico")) {
                        return;
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse);
                LogcatUtil.d("YdSDK-JS", "SHJS AD load onReceivedHttpError,Tag: " + builder.getTag());
                notifyLoadResult(null, new YdError(103, "SHJS AD load onReceivedHttpError"));
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A subresource favicon request is answered from a bundled asset, so it never
                // reaches the network. If the asset cannot be opened, returning null lets the
                // request proceed normally.
                if(!request.isForMainFrame()) {
                    if (request.getUrl().getPath().endsWith("/favicon.ico")) {
                        try {
                            return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                return null;
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This older overload matches the text anywhere in the lowercased URL, and it does
                // not exclude the main frame.
                if(url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogcatUtil.d("YdSDK-JS");
                // Returning false lets the WebView load every navigation itself.
                return false;
            }
        });
    }


    /**
     * Synchronized because callers include JavaScript threads and the timer. Nothing is posted
     * when no listener is configured, so each callback posted here had a listener at posting time.
     */
    private synchronized void runOnUiThread(final UIThreadCallback callback) {

        SHWebViewListener listener = getListener();
        if (listener == null) {
            return;
        }

        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                callback.run();
                // Removal is skipped if onDetachedFromWindow has already dropped the list.
                if (pendingTasks != null) {
                    pendingTasks.remove(this);
                }
            }
        };
        pendingTasks.add(task);
        mainHandler.post(task);
    }


    private interface UIThreadCallback {
        void run();
    }

    private synchronized void notifyLoadResult(final String jumpUrl, final YdError error) {
        if (loadNotified) {
            return;
        }
        loadNotified = true;
        //取消计时器
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        runOnUiThread(new UIThreadCallback() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("http")) {
                    LogcatUtil.d("YdSDK-JS", "SHJS AD load Success,Tag: " + builder.getTag());
                    getListener().onAdLoad(SHWebView.this);
                } else {
                    LogcatUtil.d("YdSDK-JS", "SHJS AD load Fail,Tag: " + builder.getTag());
                    getListener().onFailure(error);
                    onDetachedFromWindow();
                }
            }
        });
    }

    private synchronized SHWebViewListener getListener() {
        // Returns null once onDetachedFromWindow has released the builder.
        return builder != null && null != builder.getSHWebViewListener() ? builder.getSHWebViewListener() : null;
    }

    private void setCountDownTimer(long overTime) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        // The 1000 ms tick does nothing. Only onFinish matters: after overTime ms it reports error
        // 100, unless an outcome has already been reported.
        timeoutTimer = new CountDownTimer(overTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //do nothing
            }

            @Override
            public void onFinish() {
                LogcatUtil.d("YdSDK-JS", "SHJS AD load timeout,Tag: " + builder.getTag());
                notifyLoadResult(null, new YdError(100, "SHJS AD load timeout"));
            }
        }.start();
    }

    @JavascriptInterface
    public String getAdInfo() {
        if (builder == null) {
            return "";
        }
        AdInfoBean adInfoBean = new AdInfoBean(builder.getAppId(), "", builder.getAccountId());
        return adInfoBean.toString();
    }

    public View getView() {
        return this;
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        setLayoutParams(new ViewGroup.LayoutParams(builder.getWidth(), builder.getHeight()));

        // On KitKat and later, the debug flag turns on remote debugging of web contents. This
        // setting is static and applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (builder.isDebug()) {
                setWebContentsDebuggingEnabled(true);
            }
        }
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true); //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setAppCacheEnabled(true);
        // 应用可以有缓存
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);

        // Images load automatically only from KitKat onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Makes this object's JavascriptInterface methods (getAdInfo, onClicked, onClosed and
        // setJumpUrl) callable from page scripts under the name YDJSApi.
        addJavascriptInterface(this, "YDJSApi");
    }


    public void loadAd() {
        // The timer starts before loadUrl, so the timeout covers the whole page load. An empty URL
        // fails at once with error 101 and starts no timer.
        if (!TextUtils.isEmpty(builder.getUrl())) {
            setCountDownTimer(builder.getOverTime());
            loadUrl(builder.getUrl());
        } else {
            LogcatUtil.d("YdSDK-JS", "SHJS AD url is empty,Tag: " + builder.getTag());
            notifyLoadResult(null, new YdError(101, "SHJS AD url is empty"));
        }
    }


    @JavascriptInterface
    public void onClicked(final String url) {
        runOnUiThread(new UIThreadCallback() {
            @Override
            public void run() {
                LogcatUtil.d("YdSDK-JS", "SHJS AD onAdClicked,Tag: " + builder.getTag());
                if (!TextUtils.isEmpty(url)) {
                    Intent mIntent = new Intent(getContext(), YdH5Activity.class);
                    mIntent.putExtra("url", url);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(mIntent);
                }
                getListener().onAdClicked(SHWebView.this);
            }
        });
    }

    @JavascriptInterface
    public void onClosed() {
        runOnUiThread(new UIThreadCallback() {
            @Override
            public void run() {
                LogcatUtil.d("YdSDK-JS", "SHJS AD onClosed,Tag: " + builder.getTag());
                getListener().onClosed(SHWebView.this);
                removeAllViews();
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(SHWebView.this);
                }
            }
        });
    }

    // 用于完全释放WebView
    @Override
    protected void onDetachedFromWindow() {
        // Besides normal detachment, this is also called directly after a failed load. Teardown
        // order: timer, queued tasks, handler, builder, and finally destroy.
        LogcatUtil.d("YdSDK-JS", "SHJS AD Start DetachedFromWindow");

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        //清空没执行的任务
        if (pendingTasks != null) {
            Iterator<Runnable> iterator = pendingTasks.iterator();
            // Removing the callbacks keeps queued listener calls from running after teardown.
            while (iterator.hasNext()) {
                Runnable r = iterator.next();
                if (r != null && mainHandler != null) {
                    mainHandler.removeCallbacks(r);
                }
                iterator.remove();
            }
            pendingTasks = null;
        }
        if (mainHandler != null) {
            mainHandler = null;
        }
        if (null != builder) {
            builder.destroy();
            builder = null;
        }

        LogcatUtil.d("YdSDK-JS", "SHJS AD DetachedFromWindow is Finish");
        destroy();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The show is reported on the first visibility change of any kind, and never again for
        // this view.
        if (!adShown) {
            adShown = true;

            runOnUiThread(new UIThreadCallback() {
                @Override
                public void run() {
                    LogcatUtil.d("YdSDK-JS", "SHJS AD onAdShow,Tag: " + builder.getTag());
                    getListener().onAdShow(SHWebView.this);
                }
            });
        }
    }

    /**
     * 用于与JS对接，当web段展示完成时，就会通知这里，传出来我们要跳转的url
     *
     * @param jumpUrl 广告要跳转的地址
     */
    @JavascriptInterface
    public void setJumpUrl(final String jumpUrl) {
        // Error 104 is used only when jumpUrl fails the success check in notifyLoadResult.
        if (builder == null) {
            return;
        }
        LogcatUtil.d("YdSDK-JS", "SHJS AD load jumpUrl is Empty: " + TextUtils.isEmpty(jumpUrl) + ", Tag: " + builder.getTag());
        notifyLoadResult(jumpUrl, new YdError(104, "SHJS AD load jumpUrl is Empty"));
    }

    public static class Builder {

        private Context context;
        private String appId;
        private String accountId;
        private int height;
        private int width;
        private long overTime;
        private boolean debug;
        private String url;
        private String tag;
        private SHWebViewListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public SHWebView build() {
            return new SHWebView(this);
        }

        public void destroy() {
            // Clearing these references means the view can no longer reach the context or the
            // listener through the builder.
            context = null;
            listener = null;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAppId() {
            return appId;
        }

        public Context getContext() {
            return context;
        }

        public int getHeight() {
            // Zero means unset and maps to WRAP_CONTENT. Any other value is treated as dp and
            // converted to pixels. getWidth works the same way.
            if (height == 0) {
                return LayoutParams.WRAP_CONTENT;
            }
            return DeviceUtil.dip2px(height);
        }

        public long getOverTime() {
            // A non-positive timeout falls back to 3000 ms, and that value is stored back in the
            // field.
            if (overTime <= 0) {
                overTime = 3000;
            }
            return overTime;
        }

        public SHWebViewListener getSHWebViewListener() {
            return listener;
        }

        public String getTag() {
            // With no tag set, the builder's toString is used and kept. The current thread's name
            // is appended on every call for the logs.
            if (TextUtils.isEmpty(tag)) {
                tag = toString();
            }
            return tag + ", CurrentThread Name: " + Thread.currentThread().getName();
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            if (width == 0) {
                return LayoutParams.WRAP_CONTENT;
            }
            return DeviceUtil.dip2px(width);
        }

        public boolean isDebug() {
            return debug;
        }

        public Builder setAcceptedSize(int height, int width) {
            this.height = height;
            this.width = width;
            return this;
        }

        public Builder setAdId(String appId, String accountId) {
            this.appId = appId;
            this.accountId = accountId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setOverTime(long overTime) {
            this.overTime = overTime;
            return this;
        }

        public Builder setSHWebViewListener(SHWebViewListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

    }

    /**
     * Every callback reaches the listener through runOnUiThread, so it runs on the main thread.
     * Only onFailure receives an error instead of the view.
     */
    public interface SHWebViewListener {

        void onAdClicked(SHWebView shWebView);

        void onAdLoad(SHWebView shWebView);

        void onAdShow(SHWebView shWebView);

        void onClosed(SHWebView shWebView);

        void onFailure(YdError error);
    }

}
