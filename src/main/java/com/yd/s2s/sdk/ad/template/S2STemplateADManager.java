/*
 * Turns ad data into one template view per item. The public buildView converts the requested width
 * to pixels once, then renders each item with the private overload. That overload inflates the
 * layout for layoutType, fills in texts, sizes the image from the item's aspect ratio, shows a
 * placeholder while the image loads, and wires up exposure and click reporting. A click that
 * passes the throttle records its position on the ad data, then reports, jumps with the media id
 * last given to setMediaId (null if never set), and finally notifies the optional OnClickListener
 * with the item's index and click_url.
 */
package com.yd.s2s.sdk.ad.template;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.common.helper.CommJumpHelper;
import com.yd.common.helper.CommReportHelper;
import com.yd.common.helper.ViewVisibleHelper;
import com.yd.common.listener.VisibilityListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.util.CommonUtil;
import com.yd.common.util.ImageLoadManager;
import com.yd.s2s.R;
import com.yd.s2s.sdk.comm.S2SConstant;
import com.yd.s2s.sdk.util.DeviceUtil;
import com.yd.s2s.sdk.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * S2S 模板视图：每条广告按 layoutType 渲染一个视图
 */
public class S2STemplateADManager {

    private Activity activity;
    private OnClickListener listener;
    private String mediaId;

    public S2STemplateADManager(Activity activity, OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public S2STemplateADManager setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    /**
     * @param width 视图宽度 dp，不大于 0 时取屏宽
     */
    public List<View> buildView(int width, int layoutType, List<AdInfoPoJo> adInfoList) {
        List<View> views = new ArrayList<>();
        // A width of 0 or less means the full screen width in pixels; otherwise the dp value is
        // converted to pixels with DeviceUtil.dip2px.
        int viewWidth = width > 0 ? DeviceUtil.dip2px(activity, width) : DeviceUtil.getScreenWidth(activity);
        // The loop index becomes each view's click index, matching the item's position in
        // adInfoList; an empty list gives an empty result.
        for (int i = 0; i < adInfoList.size(); i++) {
            views.add(buildView(viewWidth, layoutType, i, adInfoList.get(i)));
        }
        return views;
    }

    /**
     * Builds one view at the given pixel width. Any layoutType other than
     * TOP_WORD_BOTTOM_IMG_WITH_BTN and IMG falls to the left-image, right-text layout.
     */
    private View buildView(int viewWidth, int layoutType, final int index, final AdInfoPoJo adInfo) {
        View view;
        ImageView imageView;
        // Ratio of the item's own size, e.g. 640 by 320 gives 2.0; if either side is 0 or less it
        // falls back to 16/9, about 1.78.
        float aspectRatio = adInfo.width > 0 && adInfo.height > 0 ? (float) adInfo.width / adInfo.height : 16f / 9;
        switch (layoutType) {
            case S2SConstant.TemplateLayoutType.TOP_WORD_BOTTOM_IMG_WITH_BTN:
                // Inflated with no parent, so the root gets its layout params explicitly further
                // down. The button shows adInfo.button when non-empty, otherwise "开始下载" when
                // ac_type is "1", else "查看详情".
                view = LayoutInflater.from(activity).inflate(R.layout.s2s_template_view_top_word_bottom_img_with_btn, null);
                imageView = (ImageView) view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_img_imageview);
                ((ImageView) view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_logo_imageview)).setImageResource(R.mipmap.s2s_template_ad_logo_ic);
                ((TextView) view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_title_textview)).setText(adInfo.title);
                ((TextView) view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_description_textview)).setText(adInfo.description);
                ((TextView) view.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_go_textview)).setText(
                        !TextUtils.isEmpty(adInfo.button) ? adInfo.button : "1".equals(adInfo.ac_type) ? "开始下载" : "查看详情");
                // The image spans the full view width, and its height follows the aspect ratio.
                LayoutUtil.resizeLayoutParams(imageView, viewWidth, aspectRatio);
                break;
            // The image-only layout sets no title, description or logo.
            case S2SConstant.TemplateLayoutType.IMG:
                view = LayoutInflater.from(activity).inflate(R.layout.s2s_template_view_img, null);
                imageView = (ImageView) view.findViewById(R.id.s2s_template_view_img_imageview);
                LayoutUtil.resizeLayoutParams(imageView, viewWidth, aspectRatio);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.s2s_template_view_left_img_right_word, null);
                imageView = (ImageView) view.findViewById(R.id.s2s_template_view_left_img_right_word_img_imageview);
                ((ImageView) view.findViewById(R.id.s2s_template_view_left_img_right_word_logo_imageview)).setImageResource(R.mipmap.s2s_template_ad_logo_ic);
                ((TextView) view.findViewById(R.id.s2s_template_view_left_img_right_word_title_textview)).setText(adInfo.title);
                ((TextView) view.findViewById(R.id.s2s_template_view_left_img_right_word_description_textview)).setText(adInfo.description);
                // The image takes a third of the width, e.g. 1080 px gives 360 px, leaving the
                // rest for the text.
                LayoutUtil.resizeLayoutParams(imageView, viewWidth / 3, aspectRatio);
                break;
        }
        // FIT_XY stretches the image into the bounds already sized above, so it keeps the computed
        // ratio box whatever the source size.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The default background shows until ImageLoadManager delivers the real image.
        imageView.setImageResource(R.mipmap.s2s_template_img_default_bg);
        ImageLoadManager.getInstance().loadImage(adInfo.img_url, imageView);
        // Fixes the root to viewWidth and lets the height follow the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each view gets its own ViewVisibleHelper; display is reported when it signals exposure.
        new ViewVisibleHelper().registerView(view, new VisibilityListener() {
            @Override
            public void exposure() {
                CommReportHelper.getInstance().reportDisplay(adInfo);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that CommonUtil.isValidClick rejects are dropped entirely: no position,
                // report, jump or callback.
                if (!CommonUtil.isValidClick()) return;
                // getX/getY are relative to the parent and getLocationOnScreen gives absolute
                // coordinates; both are stored before reportClick so the report carries them.
                adInfo.r_pos_x = v.getX();
                adInfo.r_pos_y = v.getY();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                adInfo.a_pos_x = location[0];
                adInfo.a_pos_y = location[1];
                CommReportHelper.getInstance().reportClick(adInfo);
                CommJumpHelper.getInstance().jump(activity, adInfo, mediaId);
                // The listener is optional; it receives the item's index and its click_url.
                if (listener != null) listener.onClick(index, adInfo.click_url);
            }
        });
        return view;
    }

    /**
     * Callback for template clicks: index is the item's position in the list given to buildView,
     * and action is its click_url.
     */
    public interface OnClickListener {
        void onClick(int index, String action);
    }
}
