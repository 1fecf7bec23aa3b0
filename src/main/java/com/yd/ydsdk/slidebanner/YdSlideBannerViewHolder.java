/*
 * Adapts ad items into Banner pages. createPageView inflates the item layout and keeps its child
 * views in fields, and displayPageView fills those fields from a YdNativePojo, so each display
 * relies on a preceding create. Display hides or shows the text block, loads the image through the
 * supplied YdImageLoader, and hands the page's views to the pojo for display and click tracking.
 */
package com.yd.ydsdk.slidebanner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.banner.Banner;
import com.ms.banner.loader.BannerInterface;
import com.yd.common.pojo.YdNativePojo;
import com.yd.ydsdk.R;

import java.util.ArrayList;
import java.util.List;

public class YdSlideBannerViewHolder implements BannerInterface<View, YdNativePojo> {
    private String channelId;
    private TextView titleView, descView;
    private ImageView imageView;
    private RelativeLayout imageContainer;
    private LinearLayout textContainer, clickContainer;
    private Banner banner;
    private int imageHeight;
    private boolean onlyImage;
    private YdSlideBannerListener listener;
    private YdImageLoader imageLoader;

    public YdSlideBannerViewHolder(Banner banner, int imageHeight, boolean onlyImage, String channelId, YdImageLoader imageLoader, YdSlideBannerListener listener) {
        this.banner = banner;
        this.imageHeight = imageHeight;
        this.onlyImage = onlyImage;
        this.channelId = channelId;
        this.listener = listener;
        this.imageLoader = imageLoader;
    }

    @Override
    public void displayPageView(Context context, final YdNativePojo pojo, final int position) {
        //显示view
        titleView.setText(pojo.title);
        descView.setText(pojo.desc);
        // With onlyImage set, the text is always hidden; otherwise it appears only when both the
        // title and the description are non-empty.
        if (onlyImage) {
            textContainer.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(pojo.title) && !TextUtils.isEmpty(pojo.desc)) {
                textContainer.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                layoutParams.height = imageHeight;
                // Gives the image a 1280:720 shape at the banner height. For example, an
                // imageHeight of 540 gives a width of 540*1280/720 = 960.
                layoutParams.width = layoutParams.height * 1280 / 720;
            } else {
                textContainer.setVisibility(View.GONE);
            }
        }
        imageLoader.load(imageView, pojo.imgUrl);
        // The whole banner is bound as the ad's view group, only clickContainer is registered as
        // clickable, and render is called after both are set.
        pojo.bindViewGroup(banner);
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(clickContainer);
        pojo.bindClickViews(clickViews);
        pojo.render();

        // A separate click listener is attached only when appPage contains this exact fixed text;
        // it reports the page position and appPage to the listener.
        if (!TextUtils.isEmpty(pojo.appPage) && pojo.appPage.contains("lanigirOaideMsi")) {
            clickContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewClicked(position, pojo.appPage);
                    }
                }
            });
        }
    }

    @Override
    public View createPageView(Context context, YdNativePojo data) {
        // Each call overwrites the view fields, so they always point at the most recently created
        // page.
        View view = LayoutInflater.from(context).inflate(R.layout.yd_sdk_ad_item_slide_banner, null);
        imageView = view.findViewById(R.id.image2);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        imageContainer = view.findViewById(R.id.rl_image);
        textContainer = view.findViewById(R.id.ll_text);
        clickContainer = view.findViewById(R.id.ll_container);
        return view;
    }
}
