/*
 * launch puts the URL, and optionally a flag and an extra Bundle, into the starting intent.
 * onCreate builds a vertical layout in code: a 40 dp title bar with back, close and refresh icons
 * above a SignUrlWebView. It then registers the JavaScript bridge when the flag says so, loads the
 * URL and installs the download listener. The back icon walks the WebView history until it returns
 * to the first loaded URL, then behaves like a system back press.
 */
package com.yd.common.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.ImageUtil;
import com.yd.config.utils.LogcatUtil;

/**
 * 全屏展示H5页面，页面中的下载链接交给浏览器处理。
 */
public class YdH5Activity extends AppCompatActivity {

    /**
     * The "flag" extra value that makes addJsBridge register SpreadJSBridge.
     */
    public static String FLAG_SPREAD = "SPREAD";

    private SignUrlWebView webView;
    private ImageView backButton;
    private ImageView closeButton;
    private ImageView refreshButton;
    /**
     * The starting URL from the intent, kept so the back icon can tell when history has returned
     * to the first page.
     */
    private String loadedUrl;

    /**
     * Registers the bridge under the JS name "YDJSApi" only when the flag equals SPREAD and an
     * "extra" Bundle exists. The Bundle's "mid", which may be null, goes into the bridge's device
     * report.
     */
    private void addJsBridge() {
        String flag = getIntent().getStringExtra("flag");
        if (TextUtils.equals(flag, FLAG_SPREAD)) {
            Bundle bundle = getIntent().getBundleExtra("extra");
            if (bundle == null) {
                return;
            }
            String mid = bundle.getString("mid");
            SpreadJSBridge jsBridge = new SpreadJSBridge(this, webView, mid);
            webView.addJavascriptInterface(jsBridge, "YDJSApi");
        }
    }

    /**
     * Icons are placed by margins within the RelativeLayout: back (30x20 dp) 10 dp from the left,
     * close 60 dp from the left, and refresh pinned 20 dp from the right, all centred vertically.
     * Images are read from assets.
     */
    private void addTitleBar(RelativeLayout rootLayout) {
        //返回图标
        backButton = new ImageView(this);
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(30), DeviceUtil.dip2px(20));
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.setMargins(DeviceUtil.dip2px(10), 0, 0, 0);
        backButton.setLayoutParams(backButtonLayoutParams);
        //关闭图标
        closeButton = new ImageView(this);
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(20), DeviceUtil.dip2px(20));
        closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButtonLayoutParams.setMargins(DeviceUtil.dip2px(60), 0, 0, 0);
        closeButton.setLayoutParams(closeButtonLayoutParams);
        //刷新图标
        refreshButton = new ImageView(this);
        RelativeLayout.LayoutParams refreshButtonLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(20), DeviceUtil.dip2px(20));
        refreshButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        refreshButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshButtonLayoutParams.setMargins(0, 0, DeviceUtil.dip2px(20), 0);
        refreshButton.setLayoutParams(refreshButtonLayoutParams);

        //图标设置
        backButton.setImageBitmap(ImageUtil.getAssetsBitmap(this, "icn_back.png"));
        closeButton.setImageBitmap(ImageUtil.getAssetsBitmap(this, "icn_close.png"));
        refreshButton.setImageBitmap(ImageUtil.getAssetsBitmap(this, "icn_refresh.png"));
        rootLayout.addView(backButton);
        rootLayout.addView(closeButton);
        rootLayout.addView(refreshButton);

    }

    /**
     * Any download the page starts, whatever its MIME type or size, is handed off by URL only. The
     * WebView itself saves nothing.
     */
    class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            openInBrowser(url);
        }
    }

    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        // startActivity throws ActivityNotFoundException if no installed app can handle the URL.
        startActivity(intent);
    }

    private void initDownloadListener() {
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * addTitleBar must have created the three icons first, or these calls hit null. Close acts as
     * a system back press, and refresh reloads the current page.
     */
    private void setButtonListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: start at A and follow a link to B. Back returns to A, where getUrl
                // equals loadedUrl, so the next tap leaves the screen.
                if (webView.canGoBack() && !webView.getUrl().equals(loadedUrl)) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * No flag is set, so addJsBridge adds no bridge.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, YdH5Activity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * A null extra is left out of the intent, and then addJsBridge skips the bridge even when the
     * flag is SPREAD.
     */
    public static void launch(Context context, String url, String flag, Bundle extra) {
        Intent intent = new Intent(context, YdH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //添加布局
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //标题栏
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(40)));
        addTitleBar(titleBar);
        // The listeners are attached before webView exists. The refresh handler checks for null,
        // and the back handler reads webView only on click, by which point onCreate has set it.
        setButtonListeners();
        //网页容器
        webView = new SignUrlWebView(YdH5Activity.this);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // Remote WebView debugging is switched on for the whole process, but only in debug log
        // mode on API 19 and later.
        if (LogcatUtil.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        rootLayout.removeAllViews();
        rootLayout.addView(titleBar);
        rootLayout.addView(webView);
        setContentView(rootLayout);
        loadedUrl = getIntent().getStringExtra("url");
        // The bridge is added before loadUrl, so the first page already sees YDJSApi.
        addJsBridge();
        LogcatUtil.d("YdSDK-YdH5Activity", "url: " + loadedUrl);
        // With no URL the WebView stays blank, while the title bar icons still work.
        if (!TextUtils.isEmpty(loadedUrl)) {
            webView.loadUrl(loadedUrl);
        }
        // loadUrl returns before the page loads, so the listener is in place before any download
        // callback can arrive.
        initDownloadListener();
    }

}
