package com.yd.ydsdk;

public final class R {
  public static final class xml {
    public static final int comm_update_apk_paths=com.yd.mob.sdk.R.xml.comm_update_apk_paths;
  }
  public static final class styleable {
    public static final int[] CountDownView=com.yd.mob.sdk.R.styleable.CountDownView;
    public static final int CountDownView_cdvBackgroundColor=com.yd.mob.sdk.R.styleable.CountDownView_cdvBackgroundColor;
    public static final int CountDownView_cdvDuration=com.yd.mob.sdk.R.styleable.CountDownView_cdvDuration;
    public static final int CountDownView_cdvRoundColor=com.yd.mob.sdk.R.styleable.CountDownView_cdvRoundColor;
    public static final int CountDownView_cdvRoundProgressColor=com.yd.mob.sdk.R.styleable.CountDownView_cdvRoundProgressColor;
    public static final int CountDownView_cdvRoundWidth=com.yd.mob.sdk.R.styleable.CountDownView_cdvRoundWidth;
    public static final int CountDownView_cdvText=com.yd.mob.sdk.R.styleable.CountDownView_cdvText;
    public static final int CountDownView_cdvTextColor=com.yd.mob.sdk.R.styleable.CountDownView_cdvTextColor;
    public static final int CountDownView_cdvTextSize=com.yd.mob.sdk.R.styleable.CountDownView_cdvTextSize;
    public static final int[] msBanner=com.yd.mob.sdk.R.styleable.msBanner;
    public static final int msBanner_ms_banner_banner_default_image=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_banner_default_image;
    public static final int msBanner_ms_banner_banner_layout=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_banner_layout;
    public static final int msBanner_ms_banner_delay_time=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_delay_time;
    public static final int msBanner_ms_banner_image_scale_type=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_image_scale_type;
    public static final int msBanner_ms_banner_indicator_drawable_selected=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_drawable_selected;
    public static final int msBanner_ms_banner_indicator_drawable_unselected=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_drawable_unselected;
    public static final int msBanner_ms_banner_indicator_height=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_height;
    public static final int msBanner_ms_banner_indicator_margin=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_margin;
    public static final int msBanner_ms_banner_indicator_selected_height=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_selected_height;
    public static final int msBanner_ms_banner_indicator_selected_width=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_selected_width;
    public static final int msBanner_ms_banner_indicator_width=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_width;
    public static final int msBanner_ms_banner_is_auto_play=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_is_auto_play;
    public static final int msBanner_ms_banner_scroll_time=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_scroll_time;
    public static final int msBanner_ms_banner_title_background=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_title_background;
    public static final int msBanner_ms_banner_title_height=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_title_height;
    public static final int msBanner_ms_banner_title_textcolor=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_title_textcolor;
    public static final int msBanner_ms_banner_title_textsize=com.yd.mob.sdk.R.styleable.msBanner_ms_banner_title_textsize;
  }
  public static final class mipmap {
    public static final int s2s_reward_video_ic=com.yd.mob.sdk.R.mipmap.s2s_reward_video_ic;
    public static final int s2s_reward_video_rate_ic=com.yd.mob.sdk.R.mipmap.s2s_reward_video_rate_ic;
    public static final int s2s_template_ad_logo_ic=com.yd.mob.sdk.R.mipmap.s2s_template_ad_logo_ic;
    public static final int s2s_template_close_ic=com.yd.mob.sdk.R.mipmap.s2s_template_close_ic;
    public static final int s2s_template_img_default_bg=com.yd.mob.sdk.R.mipmap.s2s_template_img_default_bg;
    public static final int yd_sdk_ad_icon_ad=com.yd.mob.sdk.R.mipmap.yd_sdk_ad_icon_ad;
    public static final int yd_sdk_ad_icon_no_slide_data=com.yd.mob.sdk.R.mipmap.yd_sdk_ad_icon_no_slide_data;
    public static final int yd_sdk_ad_icon_select=com.yd.mob.sdk.R.mipmap.yd_sdk_ad_icon_select;
    public static final int yd_sdk_ad_icon_unselect=com.yd.mob.sdk.R.mipmap.yd_sdk_ad_icon_unselect;
  }
  public static final class layout {
    public static final int ms_banner=com.yd.mob.sdk.R.layout.ms_banner;
    public static final int s2s_activity_reward_video=com.yd.mob.sdk.R.layout.s2s_activity_reward_video;
    public static final int s2s_template_view_img=com.yd.mob.sdk.R.layout.s2s_template_view_img;
    public static final int s2s_template_view_left_img_right_word=com.yd.mob.sdk.R.layout.s2s_template_view_left_img_right_word;
    public static final int s2s_template_view_top_word_bottom_img_with_btn=com.yd.mob.sdk.R.layout.s2s_template_view_top_word_bottom_img_with_btn;
    public static final int view_draw_video=com.yd.mob.sdk.R.layout.view_draw_video;
    public static final int yd_sdk_activity_video_content=com.yd.mob.sdk.R.layout.yd_sdk_activity_video_content;
    public static final int yd_sdk_ad_item_slide_banner=com.yd.mob.sdk.R.layout.yd_sdk_ad_item_slide_banner;
    public static final int yd_sdk_ad_item_slide_default=com.yd.mob.sdk.R.layout.yd_sdk_ad_item_slide_default;
    public static final int yd_sdk_ad_view_slide_banner=com.yd.mob.sdk.R.layout.yd_sdk_ad_view_slide_banner;
  }
  public static final class id {
    public static final int banner=com.yd.mob.sdk.R.id.banner;
    public static final int bannerArcView=com.yd.mob.sdk.R.id.bannerArcView;
    public static final int bannerContainer=com.yd.mob.sdk.R.id.bannerContainer;
    public static final int bannerDefaultImage=com.yd.mob.sdk.R.id.bannerDefaultImage;
    public static final int bannerTitle=com.yd.mob.sdk.R.id.bannerTitle;
    public static final int bannerViewPager=com.yd.mob.sdk.R.id.bannerViewPager;
    public static final int bt_draw_video_adinfo=com.yd.mob.sdk.R.id.bt_draw_video_adinfo;
    public static final int bt_draw_video_finish=com.yd.mob.sdk.R.id.bt_draw_video_finish;
    public static final int center=com.yd.mob.sdk.R.id.center;
    public static final int center_crop=com.yd.mob.sdk.R.id.center_crop;
    public static final int center_inside=com.yd.mob.sdk.R.id.center_inside;
    public static final int circleIndicator=com.yd.mob.sdk.R.id.circleIndicator;
    public static final int container=com.yd.mob.sdk.R.id.container;
    public static final int fit_center=com.yd.mob.sdk.R.id.fit_center;
    public static final int fit_end=com.yd.mob.sdk.R.id.fit_end;
    public static final int fit_start=com.yd.mob.sdk.R.id.fit_start;
    public static final int fit_xy=com.yd.mob.sdk.R.id.fit_xy;
    public static final int image2=com.yd.mob.sdk.R.id.image2;
    public static final int indicatorInside=com.yd.mob.sdk.R.id.indicatorInside;
    public static final int iv_draw_video_adinfo_logo=com.yd.mob.sdk.R.id.iv_draw_video_adinfo_logo;
    public static final int iv_draw_video_finish_logo=com.yd.mob.sdk.R.id.iv_draw_video_finish_logo;
    public static final int ll_container=com.yd.mob.sdk.R.id.ll_container;
    public static final int ll_text=com.yd.mob.sdk.R.id.ll_text;
    public static final int matrix=com.yd.mob.sdk.R.id.matrix;
    public static final int numIndicator=com.yd.mob.sdk.R.id.numIndicator;
    public static final int numIndicatorInside=com.yd.mob.sdk.R.id.numIndicatorInside;
    public static final int rl_draw_video_adinfo=com.yd.mob.sdk.R.id.rl_draw_video_adinfo;
    public static final int rl_draw_video_finish=com.yd.mob.sdk.R.id.rl_draw_video_finish;
    public static final int rl_image=com.yd.mob.sdk.R.id.rl_image;
    public static final int s2s_activity_reward_video_ad_logo_imageview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_ad_logo_imageview;
    public static final int s2s_activity_reward_video_ad_text_textview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_ad_text_textview;
    public static final int s2s_activity_reward_video_adinfo_button=com.yd.mob.sdk.R.id.s2s_activity_reward_video_adinfo_button;
    public static final int s2s_activity_reward_video_adinfo_container_relativelayout=com.yd.mob.sdk.R.id.s2s_activity_reward_video_adinfo_container_relativelayout;
    public static final int s2s_activity_reward_video_adinfo_desc_textview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_adinfo_desc_textview;
    public static final int s2s_activity_reward_video_adinfo_logo_imageview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_adinfo_logo_imageview;
    public static final int s2s_activity_reward_video_adinfo_title_textview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_adinfo_title_textview;
    public static final int s2s_activity_reward_video_close_imageview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_close_imageview;
    public static final int s2s_activity_reward_video_duration_countdown_textview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_duration_countdown_textview;
    public static final int s2s_activity_reward_video_finish_button=com.yd.mob.sdk.R.id.s2s_activity_reward_video_finish_button;
    public static final int s2s_activity_reward_video_finish_close_imageview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_finish_close_imageview;
    public static final int s2s_activity_reward_video_finish_container_relativelayout=com.yd.mob.sdk.R.id.s2s_activity_reward_video_finish_container_relativelayout;
    public static final int s2s_activity_reward_video_finish_desc_textview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_finish_desc_textview;
    public static final int s2s_activity_reward_video_finish_logo_imageview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_finish_logo_imageview;
    public static final int s2s_activity_reward_video_finish_title_textview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_finish_title_textview;
    public static final int s2s_activity_reward_video_skip_textview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_skip_textview;
    public static final int s2s_activity_reward_video_videoview=com.yd.mob.sdk.R.id.s2s_activity_reward_video_videoview;
    public static final int s2s_template_view_img_imageview=com.yd.mob.sdk.R.id.s2s_template_view_img_imageview;
    public static final int s2s_template_view_left_img_right_word_description_textview=com.yd.mob.sdk.R.id.s2s_template_view_left_img_right_word_description_textview;
    public static final int s2s_template_view_left_img_right_word_img_imageview=com.yd.mob.sdk.R.id.s2s_template_view_left_img_right_word_img_imageview;
    public static final int s2s_template_view_left_img_right_word_logo_imageview=com.yd.mob.sdk.R.id.s2s_template_view_left_img_right_word_logo_imageview;
    public static final int s2s_template_view_left_img_right_word_title_textview=com.yd.mob.sdk.R.id.s2s_template_view_left_img_right_word_title_textview;
    public static final int s2s_template_view_top_word_bottom_img_with_btn_description_textview=com.yd.mob.sdk.R.id.s2s_template_view_top_word_bottom_img_with_btn_description_textview;
    public static final int s2s_template_view_top_word_bottom_img_with_btn_go_textview=com.yd.mob.sdk.R.id.s2s_template_view_top_word_bottom_img_with_btn_go_textview;
    public static final int s2s_template_view_top_word_bottom_img_with_btn_img_imageview=com.yd.mob.sdk.R.id.s2s_template_view_top_word_bottom_img_with_btn_img_imageview;
    public static final int s2s_template_view_top_word_bottom_img_with_btn_logo_imageview=com.yd.mob.sdk.R.id.s2s_template_view_top_word_bottom_img_with_btn_logo_imageview;
    public static final int s2s_template_view_top_word_bottom_img_with_btn_title_textview=com.yd.mob.sdk.R.id.s2s_template_view_top_word_bottom_img_with_btn_title_textview;
    public static final int splash_layout=com.yd.mob.sdk.R.id.splash_layout;
    public static final int titleView=com.yd.mob.sdk.R.id.titleView;
    public static final int tv_desc=com.yd.mob.sdk.R.id.tv_desc;
    public static final int tv_draw_video_adinfo_des=com.yd.mob.sdk.R.id.tv_draw_video_adinfo_des;
    public static final int tv_draw_video_adinfo_title=com.yd.mob.sdk.R.id.tv_draw_video_adinfo_title;
    public static final int tv_draw_video_finish_desc=com.yd.mob.sdk.R.id.tv_draw_video_finish_desc;
    public static final int tv_draw_video_finish_title=com.yd.mob.sdk.R.id.tv_draw_video_finish_title;
    public static final int tv_title=com.yd.mob.sdk.R.id.tv_title;
    public static final int vv_draw_video=com.yd.mob.sdk.R.id.vv_draw_video;
  }
  public static final class drawable {
    public static final int ic_download=com.yd.mob.sdk.R.drawable.ic_download;
    public static final int ms_black_background=com.yd.mob.sdk.R.drawable.ms_black_background;
    public static final int ms_gray_radius=com.yd.mob.sdk.R.drawable.ms_gray_radius;
    public static final int ms_no_banner=com.yd.mob.sdk.R.drawable.ms_no_banner;
    public static final int ms_white_radius=com.yd.mob.sdk.R.drawable.ms_white_radius;
    public static final int s2s_activity_reward_video_adinfo_bg=com.yd.mob.sdk.R.drawable.s2s_activity_reward_video_adinfo_bg;
    public static final int s2s_activity_reward_video_adinfo_btn=com.yd.mob.sdk.R.drawable.s2s_activity_reward_video_adinfo_btn;
    public static final int s2s_activity_reward_video_countdown_mask=com.yd.mob.sdk.R.drawable.s2s_activity_reward_video_countdown_mask;
    public static final int s2s_activity_reward_video_skip_mask=com.yd.mob.sdk.R.drawable.s2s_activity_reward_video_skip_mask;
    public static final int s2s_template_go_btn_bg=com.yd.mob.sdk.R.drawable.s2s_template_go_btn_bg;
  }
}
