/*
 * Builds backend endpoint URLs and holds the path constants they use. getApiUrl and getHost join a
 * base URI, the API version and a path. The base URI is chosen by the test flag in FnConfig.
 * Request paths cover the five ad formats, and report paths add an event segment for request,
 * success, error, click and, for reward, send.
 */
package com.fn.sdk.library;

import com.fn.sdk.config.FnConfig;

/**
 * SDK-后台接口地址信息
 */
public class ApiConfig {
    public static final String BASE_API_URL_DEV_LOCAL = "http://192.168.1.80:8080"; // 本地开发接口地址
    public static final String BASE_API_URI = "https://api.adsdk.example";//正式地址
    public static final String BASE_PRODUCT_TEST_URL = "http://s.test.adsdk.example"; // 测试地址

    public static final String BASE_API_URI_TEST = "http://sdk.adsdk.example";

    /**
     * Inserted between the base URI and every path.
     */
    public static final String API_VERSION = "v3"; // API 版本

    /********************
     * 接口路径预处理
     *****************/
    public static String getApiUrl(String path) {
        // Same result as getHost.
        return getHost(path);
    }

    public static String getBaseApiUri() {
        // When the FnConfig test flag is on, the test base URI is used; otherwise the production
        // one.
        if (FnConfig.config().isTest()) {
            return BASE_API_URI_TEST;
        }
        return BASE_API_URI;
    }

    public static String getHost(String path) {
        // Only one slash is added, between base and version, so path must begin with "/". For
        // example, "/splash" with the test flag off yields the production base followed by
        // "/v3/splash".
        return getBaseApiUri() + "/" + API_VERSION + path;
    }


    /******************* 请求路径 *********************/
    public static final String URL_SPLASH_REQUEST = "/splash";
    /**
     * These request paths are passed to getHost as the last segment.
     */
    public static final String URL_FEED_REQUEST = "/infoflow";
    public static final String URL_BANNER_REQUEST = "/banner";
    public static final String URL_INTERSTITIAL_REQUEST = "/interstitial";
    public static final String URL_REWARD_REQUEST = "/reward";


    /******************* 上报路径 ******************/

    // 开屏
    public static final String URL_SPLASH_REPORT_REQUEST = "/splash/request"; // 开屏请求
    /**
     * Report paths take the form "/<format>/<event>"; request, success, error and click exist for
     * every format.
     */
    public static final String URL_SPLASH_REPORT_SUCCESS = "/splash/success"; // 广告成功渲染
    public static final String URL_SPLASH_REPORT_ERROR = "/splash/error"; // 广告渲染失败
    public static final String URL_SPLASH_REPORT_CLICK = "/splash/click"; // 开屏点击


    // feed
    public static final String URL_FEED_REPORT_REQUEST = "/infoflow/request"; // FEED 请求
    public static final String URL_FEED_REPORT_SUCCESS = "/infoflow/success"; // 广告成功渲染
    public static final String URL_FEED_REPORT_ERROR = "/infoflow/error"; // 广告渲染失败
    public static final String URL_FEED_REPORT_CLICK = "/infoflow/click"; // FEED 点击

    // banner
    public static final String URL_BANNER_REPORT_REQUEST = "/banner/request"; // banner 请求
    public static final String URL_BANNER_REPORT_SUCCESS = "/banner/success"; // 广告成功渲染
    public static final String URL_BANNER_REPORT_ERROR = "/banner/error"; // 广告渲染失败
    public static final String URL_BANNER_REPORT_CLICK = "/banner/click"; // banner 点击

    // 插屏
    public static final String URL_INTERSTITIAL_REPORT_REQUEST = "/interstitial/request"; // 插屏请求
    public static final String URL_INTERSTITIAL_REPORT_SUCCESS = "/interstitial/success"; // 广告成功渲染
    public static final String URL_INTERSTITIAL_REPORT_ERROR = "/interstitial/error"; // 广告渲染失败
    public static final String URL_INTERSTITIAL_CLICK = "/interstitial/click"; // 插屏点击

    // 激励视频
    public static final String URL_REWARD_REPORT_REQUEST = "/reward/request"; // 激励视频请求
    public static final String URL_REWARD_REPORT_SUCCESS = "/reward/success"; // 广告成功渲染
    public static final String URL_REWARD_REPORT_ERROR = "/reward/error"; // 广告渲染失败
    public static final String URL_REWARD_REPORT_CLICK = "/reward/click"; // 激励视频点击
    /**
     * Only the reward format has this extra event, for sending a reward.
     */
    public static final String URL_REWARD_REPORT_REWARD = "/reward/send"; // 发放奖励



    //  订单号
    public static final String PARAM_ORDER_ID = "order_id";
}
