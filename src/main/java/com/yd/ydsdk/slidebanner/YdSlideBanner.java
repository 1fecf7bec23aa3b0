/*
 * Shows a swipeable ad banner in a container the caller supplies. requestSlideBanner sizes the
 * banner to the screen width at the configured aspect ratio and then starts a YdNative request.
 * Returned ads feed an auto-playing Banner built from YdSlideBannerViewHolder pages, while no ads
 * or a failed request swap in a placeholder of the same size. Builder collects the settings, and
 * two of its setters also write shared CommonUtil values.
 */
package com.yd.ydsdk.slidebanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.ms.banner.Banner;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.R;
import com.yd.ydsdk.YdNative;

import java.util.List;

public class YdSlideBanner {
    private Context context;
    private ViewGroup container;
    private String key, channelId;
    private Banner bannerView;
    private int adCount, width, height;
    private YdNative nativeAd;
    private boolean onlyImage;
    private YdSlideBannerListener listener;

    public YdSlideBanner(Context context, ViewGroup container, String key, int adCount, int width, int height, String channelId, boolean onlyImage, YdSlideBannerListener listener) {
        this.context = context;
        this.container = container;
        this.key = key;
        this.adCount = adCount;
        this.width = width;
        this.height = height;
        this.channelId = channelId;
        this.onlyImage = onlyImage;
        this.listener = listener;
    }

    public void requestSlideBanner(final YdImageLoader imageLoader) {
        View view = View.inflate(context, R.layout.yd_sdk_ad_view_slide_banner, null);
        // Inflated up front so that both the no-ads callback and the failure callback can swap it
        // in without inflating again; it is given the same size as the banner.
        final View defaultView = View.inflate(context, R.layout.yd_sdk_ad_item_slide_default, null);
        bannerView = view.findViewById(R.id.banner);
        ViewGroup.LayoutParams bannerViewLayoutParams = bannerView.getLayoutParams();
        int screenWidth = getScreenWidth();

        // Keeps the configured width:height ratio at full screen width, using integer division.
        // For example, width 640 and height 320 on a 1080-pixel screen give 320*1080/640 = 540. A
        // width of zero throws ArithmeticException.
        final int bannerHeight = height * screenWidth / width;

        bannerViewLayoutParams.height = bannerHeight;

        bannerViewLayoutParams.width = screenWidth;

        defaultView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, bannerHeight));

        // Clears whatever the container held, including a banner from an earlier request, so only
        // this banner is shown while the ads load.
        container.removeAllViews();
        container.addView(view);

        nativeAd = new YdNative.Builder(context)
                .setKey(key)
                .showLogo(true)
                .setAdCount(adCount)
                .setChannelId(channelId)
                .setNativeListener(new AdViewNativeListener() {
                    @Override
                    public void onAdDisplay(final List<YdNativePojo> list) {
                        // A null or empty ad list is treated like a failure and shows the
                        // placeholder instead of an empty pager.
                        if (list == null || list.size() <= 0) {
                            container.removeAllViews();
                            container.addView(defaultView);
                        } else {
                            // Replaces the screen width set earlier with the container's width as
                            // measured now, since the container can be narrower than the screen.
                            bannerView.getLayoutParams().width = container.getWidth();
                            // Pages autoplay every 3500 ms and can also be swiped; each page is
                            // built by YdSlideBannerViewHolder using the banner height computed
                            // above.
                            bannerView.isAutoPlay(true)
                                    .setViewPagerIsScroll(true)
                                    .setDelayTime(3500)
                                    .setBannerStyle(1)
                                    .setIndicatorGravity(6)
                                    .setPager(new YdSlideBannerViewHolder(bannerView, bannerHeight, onlyImage, channelId, imageLoader, listener))
                                    .setPagerData(list)
                                    .start();

                            bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {

                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    // onPageScrolled fires repeatedly while a page moves, so
                                    // reportDisplay can run many times for one item; the bounds
                                    // check skips any position outside the ad list.
                                    if (position >= 0 && position < list.size()) {
                                        list.get(position).reportDisplay();
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onAdClick(int position, String appPage) {
                        // Forwards the click position and app page; when no listener is set, the
                        // click is dropped here.
                        if (listener != null) {
                            listener.onViewClicked(position, appPage);
                        }
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        // On a failed request the banner is removed and the placeholder is shown
                        // at the computed banner size.
                        container.removeAllViews();
                        container.addView(defaultView);
                    }
                })
                .build();

        nativeAd.requestNative();
    }

    /**
     * If the window service is unavailable the metrics keep their default values, so the width is
     * 0 and the banner height becomes 0.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Unset numbers default to 0 and unset references to null, so width must be set to a non-zero
     * value before requestSlideBanner runs.
     */
    public static class Builder {
        private Context context;
        private ViewGroup container;
        private String key, channelId;
        private int adCount, width, height;
        private boolean onlyImage;
        private YdSlideBannerListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置userId，将于Vuid参数效果一样
         */
        public Builder setUserId(String userId) {
            // Writes the value to CommonUtil immediately instead of keeping it in this builder.
            CommonUtil.setVuid(userId);
            return this;
        }

        /**
         * 设置渠道号
         *
         * @param channelId 渠道号
         */
        public Builder setChannelId(String channelId) {
            // An empty or null channelId is ignored and any earlier value is kept; a non-empty one
            // is stored here and also in the shared CommonUtil.channelId.
            if (!TextUtils.isEmpty(channelId)) {
                this.channelId = channelId;
                CommonUtil.channelId = channelId;
            }
            return this;
        }

        public Builder setOnlyImage(boolean onlyImage) {
            this.onlyImage = onlyImage;
            return this;
        }

        public Builder setSlideBannerListener(YdSlideBannerListener listener) {
            this.listener = listener;
            return this;
        }

        public YdSlideBanner build() {
            return new YdSlideBanner(context, container, key, adCount, width, height, channelId, onlyImage, listener);
        }
    }
}
