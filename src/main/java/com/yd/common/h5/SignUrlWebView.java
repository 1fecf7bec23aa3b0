/*
 * A WebView that routes both forms of shouldOverrideUrlLoading, the WebResourceRequest one and the
 * String one, to handleUrl. That method decides between loading the link in the view and passing
 * it to the system.
 */
package com.yd.common.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yd.config.utils.LogcatUtil;

/**
 * 落地页WebView：开启JS与DOM存储，http(s)链接在页内打开，其他scheme交给系统处理
 */
public class SignUrlWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public SignUrlWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(view, request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, Uri.parse(url));
            }
        });
    }

    private boolean handleUrl(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        // Returning false lets the WebView load the page itself. The match ignores case, so HTTPS
        // also qualifies; a URI with no scheme gets null here and goes to the intent path.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the view's context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-SignUrlWebView", "open " + uri + " failed: " + e.getMessage());
        }
        // Returns true even when starting the activity failed, so the WebView never tries to load
        // a non-http link itself.
        return true;
    }
}
