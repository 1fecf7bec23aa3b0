/*
 * Serves a full-screen ad from the S2S SDK and adds the delivered view to the host viewGroup,
 * wrapped with a corner badge image. load registers the class under "s2s_99" when the SDK's
 * SplashAd class is present. handle builds a YDSDK request with key and uuid and listens for the
 * result. A received view is wrapped by wrapWithImage, success is signalled, the view is attached
 * and the skip view is wired to skipCallback. Failures go through disposeError, which also marks
 * the result as returned.
 */
package com.yd.s2s;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewScreenAdapter;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.rest.AdHttpUtils;
import com.yd.config.exception.YdError;
import com.yd.config.http.HttpCallbackBytesListener;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.helper.YDSDK;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

public class S2SScreenAdapter extends AdViewScreenAdapter {

    /**
     * 获取广告平台Id
     */
    private static int getAdType() {
        return 99;
    }

    /**
     * 将广告视图包入布局，并在右下角叠加一张网络加载的角标图片
     */
    private View wrapWithImage(Context context, View adView) {
        // The ad view is added first and the badge second, so the badge is drawn on top of the ad.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.addView(adView);

        final ImageView imageView = new ImageView(context);
        // The wrap-content size plus the parent-bottom and parent-right rules pins the badge to
        // the lower-right corner whatever the ad's size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        imageView.setLayoutParams(layoutParams);
        // The badge is fetched asynchronously. The layout is returned at once with an empty
        // ImageView, which gets its bitmap only when the download succeeds; on error it stays
        // empty.
        AdHttpUtils.getInstance().doGet("http://static.adnetwork.example/ad.png", new HttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] ndata) {
                InputStream is = new ByteArrayInputStream(ndata);
                // decodeStream returns null for bytes it cannot decode, which leaves the ImageView
                // without an image.
                final Bitmap bitmap = BitmapFactory.decodeStream(is);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Exception e) {

            }
        });

        relativeLayout.addView(imageView);

        return relativeLayout;
    }

    public static void load(AdViewAdRegistry registry) {
        try {
            Class kls = Class.forName("com.yd.s2s.sdk.ad.SplashAd");
            if (null != kls) {
                registry.registerClass("s2s_" + getAdType(), S2SScreenAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void disposeError(YdError error) {
        // isResultReturn is set before the listener check, so the request is recorded as finished
        // even when no listener is attached.
        isResultReturn = true;
        if (listener == null) {
            return;
        }
        listener.onAdFailed(error);
    }

    @Override
    public void handle() {
        YdError error;
        if (listener == null) {
            LogcatUtil.i("回调监听未初始化");
        } else {
            if (activityRef == null) {
                error = new YdError("未能获取到上下文");
                listener.onAdFailed(error);
            } else {

                // Width and height are passed as zero. requestAd sends the request, and results
                // come back through the anonymous listener below.
                new YDSDK.Builder(activityRef.get()).setKey(key).setUuid(uuid).setWidth(0).setHeight(0).setOnAdListener(new OnYqAdListener() {
                    @Override
                    public void onAdClick(String action) {
                        S2SScreenAdapter.this.onYdAdClick(action);
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        disposeError(error);
                    }

                    @Override
                    public void onAdViewReceived(View adView) {

                        // Once the timeout flag is set, a late view is discarded; no success is
                        // signalled and nothing is attached.
                        if(isTimeout){
                            return;
                        }

                        View view = wrapWithImage(activityRef.get(), adView);
                        // Success is reported before the wrapped view is added to viewGroup.
                        onYdAdSuccess();
                        viewGroup.addView(view);
                        // skipView is optional; when it is present, a tap on it is routed to
                        // skipCallback.
                        if (skipView != null) {
                            skipView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    skipCallback();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> nativeAdList) {

                    }
                }).build().requestAd(7);
            }
        }
    }
}
