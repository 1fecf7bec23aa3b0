/*
 * Turns the first ad of a server response into something the host app can show. viewManager stores
 * the context, slot, sizes, layout mode and that ad in fields, sends the pre-impression report,
 * then chooses a path by creative type. Image creatives are downloaded, decoded into a GIF or
 * bitmap view, wrapped by showAdView in a RelativeLayout sized for the layout mode, handed to the
 * listener and reported as displayed. Native creatives go to the listener as the raw list. Click
 * handlers write the tap position into the shared ad before doOnClick reports and jumps, so
 * viewManager must run before every other method here except loadBitmap.
 */
package com.yd.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.rest.AdHttpUtils;
import com.yd.common.util.CommConstant;
import com.yd.common.util.CommonUtil;
import com.yd.config.http.HttpCallbackBytesListener;
import com.yd.config.utils.DeviceUtil;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Holds one ad at a time; a later viewManager call overwrites the fields that pending downloads
 * and click handlers read when they fire.
 */
public class CommLayoutHelper {
    /// 上下文
    private WeakReference<Context> contextRef;
    /// 广告位id
    private String slotId;
    /// 广告信息
    private AdInfoPoJo adInfo;
    /// 广告宽
    private int adWidth;
    /// 广告高
    private int adHeight;
    /// 布局id
    private int layoutMode;

    /**
     * 展示
     */
    private void showAdView(View contentView, OnYqAdListener adListener) {
        // A new container is built on each call, and contentView is its only child.
        RelativeLayout relativeLayout = new RelativeLayout(contextRef.get());
        RelativeLayout.LayoutParams relativeLp;
        switch (layoutMode) {
            case CommConstant.AdType.BANNER:
                // 按屏幕宽度等比缩放
                int screenMobileWidth = DeviceUtil.getMobileWidth();
                // Height keeps the ad's aspect ratio at full screen width, in integer math: a
                // 640x100 ad on a 1080-pixel screen gives 100*1080/640 = 168. adWidth must be
                // nonzero or this division throws ArithmeticException.
                int requestAdHeight = adHeight * screenMobileWidth / adWidth;
                relativeLp = new RelativeLayout.LayoutParams(screenMobileWidth, requestAdHeight);
                relativeLayout.removeAllViews();
                // addView throws IllegalStateException for a child that already has a parent, so a
                // view still attached elsewhere is detached first.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                break;
            case CommConstant.AdType.INTERSTITIAL:
            case CommConstant.AdType.FLOW:
            case CommConstant.AdType.ICON:
                // These modes use the requested pixel size as given, with no scaling.
                relativeLp = new RelativeLayout.LayoutParams(adWidth, adHeight);
                break;
            case CommConstant.AdType.SPREAD:
            case CommConstant.AdType.SCREEN:
                relativeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case CommConstant.AdType.REWARD_VIDEO:
                relativeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            default:
                // For an unknown mode, an absent or already attached view is not added; the
                // listener still gets the empty container.
                if (contentView == null || contentView.getParent() != null) {
                    adListener.onAdViewReceived(relativeLayout);
                    return;
                } else {
                    relativeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                break;
        }
        relativeLayout.addView(contentView, relativeLp);
        adListener.onAdViewReceived(relativeLayout);
    }

    /**
     * 加载广告图片
     */
    private void loadAdImage(final OnYqAdListener adListener) {
        // GIF 布局
        if (CommConstant.AdType.ICON == layoutMode) {
            try {
                // If the GIF library is absent this lookup throws, and the empty catch lets the
                // method fall through to the static loader at its end.
                Class<?> forName = Class.forName("pl.droidsonroids.gif.GifImageView");
                if (null == forName) {
                    loadStaticImage(adListener);
                    return;
                }
                final GifImageView gifImageView = new GifImageView(contextRef.get());
                gifImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position within the parent and absolute screen position are stored on
                        // the ad so the click report can fill its coordinate placeholders.
                        adInfo.r_pos_x = v.getX();
                        adInfo.r_pos_y = v.getY();
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        adInfo.a_pos_x = location[0];
                        adInfo.a_pos_y = location[1];
                        doOnClick(adListener);
                    }
                });
                AdHttpUtils.getInstance().doGet(adInfo.img_url, new HttpCallbackBytesListener() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onSuccess(byte[] result) {
                        try {
                            // GifDrawable throws on bytes it cannot decode as a GIF; the catch
                            // then downloads the same URL again and shows it as a static bitmap.
                            GifDrawable gifDrawable = new GifDrawable(result);
                            gifImageView.setImageDrawable(gifDrawable);
                            showAdView(gifImageView, adListener);
                            CommReportHelper.getInstance().reportDisplay(adInfo);
                        } catch (Exception e) {
                            loadStaticImage(adListener);
                        }
                    }
                });
                // Returning here keeps the static loader from also starting while the GIF download
                // is pending.
                return;
            } catch (Exception e) {
            }
        }
        loadStaticImage(adListener);

    }

    private void loadStaticImage(final OnYqAdListener adListener) {
        final ImageView imageView = new ImageView(contextRef.get());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adInfo.r_pos_x = v.getX();
                adInfo.r_pos_y = v.getY();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                adInfo.a_pos_x = location[0];
                adInfo.a_pos_y = location[1];
                doOnClick(adListener);
            }
        });
        AdHttpUtils.getInstance().doGet(adInfo.img_url, new HttpCallbackBytesListener() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(byte[] result) {
                // decodeStream returns null for undecodable bytes; the view is still delivered,
                // and FIT_XY stretches whatever image it holds to the view bounds.
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(result));
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                showAdView(imageView, adListener);
                CommReportHelper.getInstance().reportDisplay(adInfo);
            }
        });
    }

    /**
     * 点击
     */
    public void doOnClick(OnYqAdListener adListener) {
        // When CommonUtil.isValidClick returns false the click is dropped entirely: no callback,
        // no report and no jump.
        if (!CommonUtil.isValidClick()) {
            return;
        }
        if (adListener != null && adInfo != null) {
            adListener.onAdClick(adInfo.click_url);
        }
        // reportClick returns on its own for a null ad, so reporting does not depend on the
        // listener check above.
        CommReportHelper.getInstance().reportClick(adInfo);
        CommJumpHelper.getInstance().jump(contextRef.get(), adInfo, slotId);
    }

    /**
     * 加载网络图片
     */
    public void loadBitmap(final ImageView imageView, String adLogoUrl) {
        // Uses none of the stored ad state; a null view or empty URL skips the download.
        if (imageView == null || TextUtils.isEmpty(adLogoUrl)) {
            return;
        }
        AdHttpUtils.getInstance().doGet(adLogoUrl, new HttpCallbackBytesListener() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(byte[] result) {
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(result));
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 视图管理
     */
    public void viewManager(WeakReference<Context> contextRef, String slotId,
                            final List<AdInfoPoJo> list, int layoutMode, int adWidth, int adHeight, final OnYqAdListener adListener) {
        if (contextRef == null) {
            return;
        }
        this.contextRef = contextRef;
        this.slotId = slotId;
        // Only the first ad is used, so the list must be non-empty or get(0) throws
        // IndexOutOfBoundsException.
        this.adInfo = list.get(0);
        this.layoutMode = layoutMode;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        // Pre-impression URLs are sent before any image loads, whatever the creative type.
        CommReportHelper.getInstance().reportBeforeImpress(adInfo);
        String creativeType = adInfo.creative_type;
        // A switch on a null String throws NullPointerException, so creative_type must be set.
        switch (creativeType) {
            case "1":
                loadAdImage(adListener);
                break;
            // Type 2 leaves rendering to the host through the list, but when adtype is "1" nothing
            // is delivered.
            case "2":
                if (!adInfo.adtype.equals("1")) {
                    adListener.onNativeAdReceived(list);
                }
                break;
            // Type 5 does both: it starts the image load and passes the list to the listener.
            case "5":
                loadAdImage(adListener);
                adListener.onNativeAdReceived(list);
                break;
            // Other types get no callback after the pre-impression report.
            default:
                break;
        }
    }
}
