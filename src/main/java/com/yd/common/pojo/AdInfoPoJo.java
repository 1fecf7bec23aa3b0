/*
 * Holds one ad as plain public fields: its creative (text, image, video, HTML, size), its click
 * action and app or mini-program target, the URL lists to ping on each tracking event, and the
 * touch coordinates of a click. Callers read and write the fields directly, with no validation. It
 * is Serializable, and every field type is a String, a primitive or a List initialized to an
 * ArrayList, so the whole object can be serialized.
 */
package com.yd.common.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdInfoPoJo implements Serializable {
    /**
     * Defaults to an empty string rather than null, like most String fields here, so string checks
     * on it need no null guard.
     */
    public String ret = "";
    /**
     * Each tracking list starts as an empty ArrayList, so a caller can loop over it and fire every
     * URL without a null check; an ad with no tracking for an event simply yields no requests.
     */
    public List<String> impress_notice_urls = new ArrayList<>();   //曝光上报url
    public List<String> click_notice_urls = new ArrayList<>();   //点击上报url
    public List<String> download_start_notice_urls = new ArrayList<>();   //开始下载上报url
    public List<String> download_notice_urls = new ArrayList<>();   //下载完成上报url
    public List<String> install_notice_urls = new ArrayList<>();   //安装完成上报url
    public List<String> before_impress_notice_urls = new ArrayList<>();
    public List<String> deeplink_notice_urls = new ArrayList<>();   //deeplink 上报
    public List<String> start_deeplink_urls = new ArrayList<>();
    public List<String> end_deeplink_urls = new ArrayList<>();
    /**
     * Non-empty defaults: an ad that is never filled in still reports adid "0" and adtype "2".
     */
    public String adid = "0";        //广告 ID
    public String adtype = "2";     //广告类型
    public String mid = "";         //创意样式ID
    public int width;        //素材宽度
    public int height;       //素材高度
    public String creative_type = "";  //素材类型
    public String ac_type = "";   //广告动作类型
    public String click_position = "";     // 广告可点击区域
    public String app_package = "";      //APK 包名
    public String app_size = "";      //下载文件大小
    public String htmlStr = "";
    public String description = "";    //描述
    public String img_url = "";          //图片
    public String click_url = "";
    public String deep_url = "";
    /**
     * Unlike the text fields above, video_url and the three mini-program fields below default to
     * null, so check them before use.
     */
    public String video_url;     //视频 URL
    public String title = "";       //标题
    public String logo_icon = ""; //图标 URL
    public String wxAppId;  //微信小程序
    public String miniProgramOriginId;
    public String miniPath;
    public List<String> playing_start_notice_urls = new ArrayList<>();   //视频开始播放
    public List<String> playing_end_notice_urls = new ArrayList<>();  //视频播放结束
    public List<String> playing_skip_notice_urls = new ArrayList<>();  //跳过
    public List<String> playing_close_notice_urls = new ArrayList<>();  //关闭
    public List<String> playing_parse_notice_urls = new ArrayList<>();
    public List<String> playing_continue_notice_urls = new ArrayList<>();
    public List<String> playing_quiet_notice_urls = new ArrayList<>();  //静音
    public List<String> playing_full_notice_urls = new ArrayList<>();  //全屏
    public int inventory_source; //渲染方式
    public String ad_logo;              //广告标识
    public String ad_text;              //"广告"字样
    public String button;               //按钮文案
    public int skip;                    //是否跳过
    public int skip_time;               //跳过多长时间后显示跳过按钮
    public String end_html;             //视频播放完成显示的html文件url
    public float a_pos_x;               //绝对坐标点x
    public float a_pos_y;               //绝对坐标点y
    public float r_pos_x;               //相对坐标点x
    public float r_pos_y;               //相对坐标点y
    public int relation_target;         //链接类型
    /**
     * The four touch coordinates start at -999, outside any on-screen position, so a reader can
     * tell that no press or release has been recorded yet.
     */
    public int down_x = -999;
    public int down_y = -999;
    public int up_x = -999;
    public int up_y = -999;

    /**
     * Prints the main fields for logging; the deeplink fields, video playback tracking lists,
     * positions and display options are left out.
     */
    @Override
    public String toString() {
        return "AdInfoPoJo{" +
                "ret='" + ret + '\'' +
                ", impress_notice_urls=" + impress_notice_urls +
                ", click_notice_urls=" + click_notice_urls +
                ", download_start_notice_urls=" + download_start_notice_urls +
                ", download_notice_urls=" + download_notice_urls +
                ", install_notice_urls=" + install_notice_urls +
                ", before_impress_notice_urls=" + before_impress_notice_urls +
                ", adid='" + adid + '\'' +
                ", adtype='" + adtype + '\'' +
                ", mid='" + mid + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", creative_type='" + creative_type + '\'' +
                ", ac_type='" + ac_type + '\'' +
                ", click_position='" + click_position + '\'' +
                ", app_package='" + app_package + '\'' +
                ", app_size='" + app_size + '\'' +
                ", htmlStr='" + htmlStr + '\'' +
                ", description='" + description + '\'' +
                ", img_url='" + img_url + '\'' +
                ", click_url='" + click_url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", title='" + title + '\'' +
                ", logo_icon='" + logo_icon + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", miniProgramOriginId='" + miniProgramOriginId + '\'' +
                ", miniPath='" + miniPath + '\'' +
                ", down_x=" + down_x +
                ", down_y=" + down_y +
                ", up_x=" + up_x +
                ", up_y=" + up_y +
                '}';
    }
}
