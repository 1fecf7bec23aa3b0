/*
 * Sends ad tracking beacons and a once-a-day device report over HTTP. Each report method picks a
 * URL list from the ad, fills any position, size or time placeholders, and sendNoticeUrls fires
 * one GET per URL with the responses ignored. checkoutDau compares today's date in GMT+8 with the
 * day stored in SPUtil. If they differ, it schedules uploads that wait briefly for the phone-state
 * permission, and only an upload made with that permission stores the day. Callers share one
 * lazily created instance.
 */
package com.yd.common.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.rest.AdHttpUtils;
import com.yd.common.rest.AdNewHttpUtils;
import com.yd.config.http.HttpCallbackStringListener;
import com.yd.config.utils.AdNewEncryptUtils;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CommReportHelper {
    private static CommReportHelper instance;

    public static CommReportHelper getInstance() {
        if (instance == null) {
            synchronized (CommReportHelper.class) {
                instance = new CommReportHelper();
            }
        }
        return instance;
    }

    /**
     * Fills click placeholders from the tap position the click handler stored on the ad; down and
     * up placeholders get the same values because only one point is recorded. replaceAll reads
     * each placeholder as a regex, which matches literally since they hold only letters and
     * underscores.
     */
    private String replaceClickMacros(String url, AdInfoPoJo model) {

        String relativeX = String.valueOf(model.r_pos_x);
        String relativeY = String.valueOf(model.r_pos_y);

        String absoluteX = String.valueOf(model.a_pos_x);
        String absoluteY = String.valueOf(model.a_pos_y);

        return url
                .replaceAll("__R__CLICK__DOWN__X__", relativeX)
                .replaceAll("__R__CLICK__DOWN__Y__", relativeY)
                .replaceAll("__R__CLICK__UP__X__", relativeX)
                .replaceAll("__R__CLICK__UP__Y__", relativeY)
                .replaceAll("__A__CLICK__DOWN__X__", absoluteX)
                .replaceAll("__A__CLICK__DOWN__Y__", absoluteY)
                .replaceAll("__A__CLICK__UP__X__", absoluteX)
                .replaceAll("__A__CLICK__UP__Y__", absoluteY);
    }

    /**
     * __WIDTH__ and __HEIGHT__ take the stored relative position values, the requested size comes
     * from width and height, and __TS__ gets the current time in milliseconds; two placeholder
     * spellings map to the same down_ and up_ fields.
     */
    String replaceVideoMacros(String url, AdInfoPoJo model, int vd) {
        String xd = String.valueOf(model.down_x);
        String yd = String.valueOf(model.down_y);
        String xu = String.valueOf(model.up_x);
        String yu = String.valueOf(model.up_y);

        String w = String.valueOf(model.r_pos_x);
        String h = String.valueOf(model.r_pos_y);
        int reqWidth = model.width;
        int reqHeight = model.height;
        String replaceUrl = url
                .replaceAll("__REQ_WIDTH__", String.valueOf(reqWidth))
                .replaceAll("__REQ_HEIGHT__", String.valueOf(reqHeight))
                .replaceAll("__WIDTH__", w)
                .replaceAll("__HEIGHT__", h)
                .replaceAll("__DOWN_X__", xd)
                .replaceAll("__DOWN_Y__", yd)
                .replaceAll("__UP_X__", xu)
                .replaceAll("__UP_Y__", yu)

                .replaceAll("_AZMX_", xd)
                .replaceAll("_AZMY_", yd)
                .replaceAll("_AZCX_", xu)
                .replaceAll("_AZCY_", yu)

                .replaceAll("__TS__", String.valueOf(System.currentTimeMillis()));

        // A vd of zero or less leaves __VD__ in the URL unchanged.
        if (vd > 0) {
            replaceUrl = replaceUrl.replaceAll("__VD__", String.valueOf(vd));
        }
        return replaceUrl;
    }

    void reportBeforeImpress(AdInfoPoJo model) {
        if (model == null) {
            return;
        }
        sendNoticeUrls(model.before_impress_notice_urls);
    }

    /**
     * 获取中国时间日期
     */
    public String getChinaTimeDay() {
        // The day is fixed to GMT+8 rather than the device zone, so the daily boundary is the same
        // on every device; the result is eight digits: year, month, day.
        TimeZone timeZoneBj = TimeZone.getTimeZone("GMT+8:00");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(timeZoneBj);
        String time = sdf.format(System.currentTimeMillis());
        if (!TextUtils.isEmpty(time)) {
            return time;
        } else {
            return "";
        }

    }

    public void checkoutDau(final Context context) {

        String day = getChinaTimeDay();
        String dauDay = "";
        try {
            // A failed preference read falls back to an empty stored day, which never matches and
            // so forces an upload.
            dauDay = SPUtil.getInstance().getString("aAaBbCcEeDd", "");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(day)) {// 时间信息为空
            return;
        } else if (dauDay.equals(day)) {// dau信息当天上传过
            return;
        }
        // A single-thread scheduler repeats the job daily, starting at once, and each run starts a
        // fresh Timer.
        ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
        scheduledThreadPool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    // The counter lives in each TimerTask, so every daily run starts from zero.
                    int retryCount = 0;

                    @Override
                    public void run() {
                        // The task polls every 5 seconds. With READ_PHONE_STATE granted, or below
                        // API 23, it uploads with status 1 at once. While the permission is
                        // denied, the sixth poll, about 25 seconds after the first, uploads with
                        // status 0. Either way the task then cancels itself.
                        if (Build.VERSION.SDK_INT >= 23 && context.getApplicationContext().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            retryCount++;
                            if (retryCount > 5) {
                                uploadDau(0);
                                this.cancel();
                            }
                        } else {
                            uploadDau(1);
                            this.cancel();
                        }
                    }

                }, 0, 1000 * 5);
            }
        }, 0, 1, TimeUnit.DAYS);
    }

    private void uploadDau(final int status) {
        Map<String, Object> params = new HashMap<>();
        String jsonString = paramDauJson().toString();
        // The JSON is encrypted by AdNewEncryptUtils into a URL-safe string and sent as the data
        // form field.
        String data = TextUtils.isEmpty(jsonString) ? "" : AdNewEncryptUtils.getInstance().encryptSafeUrlData(jsonString);
        params.put("data", data);
        AdNewHttpUtils.getInstance().doPost("http://report.example:8082/log/newDau", params, new HttpCallbackStringListener() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(String result) {
                // Only a status 1 upload stores the day, so after a status 0 upload a later
                // checkoutDau call on the same day starts the process again.
                if (status == 1) {
                    SPUtil.getInstance().putString("aAaBbCcEeDd", getChinaTimeDay());
                }
            }
        });
    }

    public JSONObject paramDauJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // putOpt skips null values, so any field DeviceUtil cannot supply is left out of the
            // JSON.
            jsonObject.putOpt("imei", DeviceUtil.getImei());
            jsonObject.putOpt("imsi", DeviceUtil.getIMSI());
            jsonObject.putOpt("androidid", DeviceUtil.getAndroidID());
        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    public void reportClick(AdInfoPoJo model) {
        if (model == null) {
            return;
        }
        List<String> click_notice_urls = new ArrayList<>();
        // Only inventory source 2 gets coordinate placeholders filled; click URLs from other
        // sources are sent unchanged.
        if (model.inventory_source == 2) {
            for (String url : model.click_notice_urls) {
                click_notice_urls.add(replaceClickMacros(url, model));
            }
        } else {
            click_notice_urls.addAll(model.click_notice_urls);
        }
        sendNoticeUrls(click_notice_urls);
    }

    void sendNoticeUrls(List<String> list) {
        if (null == list || 0 == list.size()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
            // Each URL is requested on its own; results and errors are ignored, so a failed beacon
            // is not retried.
            AdHttpUtils.getInstance().doGet(url, new HttpCallbackStringListener() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onSuccess(String result) {
                }
            });
        }
    }


    /**
     * 自定义链接上报 深度转化上报
     */
    public void reportDeepLink(List<String> deepLinkUrls, int deepType) {
        if (deepLinkUrls == null) {
            return;
        }
        for (String deepLinkUrl : deepLinkUrls) {
            // Braces are escaped because replaceAll takes a regex; with deepType 3, a URL ending
            // in dt={deepType} ends in dt=3.
            String newDeepLinkUrls = deepLinkUrl.replaceAll("\\{deepType\\}", "" + deepType);
            AdHttpUtils.getInstance().doGet(newDeepLinkUrls, new HttpCallbackStringListener() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onSuccess(String result) {

                }
            });
        }
    }


    /**
     * 广告展示上报
     */
    public void reportDisplay(AdInfoPoJo adClickModel) {
        if (adClickModel == null) {
            return;
        }
        sendNoticeUrls(adClickModel.impress_notice_urls);
    }

    public void reportVideoClose(AdInfoPoJo adClickModel, int vd) {
        if (adClickModel == null) {
            return;
        }
        List<String> playing_close_notice_urls = new ArrayList<>();
        // A missing or empty list sends nothing; vd only fills __VD__ when positive.
        if (adClickModel.playing_close_notice_urls != null && !adClickModel.playing_close_notice_urls.isEmpty()) {
            for (String url : adClickModel.playing_close_notice_urls) {
                playing_close_notice_urls.add(replaceVideoMacros(url, adClickModel, vd));
            }
            sendNoticeUrls(playing_close_notice_urls);
        }
    }

    public void reportVideoEnd(AdInfoPoJo adClickModel, int vd) {
        if (adClickModel == null) {
            return;
        }
        List<String> playing_end_notice_urls = new ArrayList<>();
        if (adClickModel.playing_end_notice_urls != null && !adClickModel.playing_end_notice_urls.isEmpty()) {
            for (String url : adClickModel.playing_end_notice_urls) {
                playing_end_notice_urls.add(replaceVideoMacros(url, adClickModel, vd));
            }
            sendNoticeUrls(playing_end_notice_urls);
        }
    }

    public void reportVideoSkip(AdInfoPoJo adClickModel, int vd) {
        if (adClickModel == null) {
            return;
        }
        List<String> playing_skip_notice_urls = new ArrayList<>();
        if (adClickModel.playing_skip_notice_urls != null && !adClickModel.playing_skip_notice_urls.isEmpty()) {
            for (String url : adClickModel.playing_skip_notice_urls) {
                playing_skip_notice_urls.add(replaceVideoMacros(url, adClickModel, vd));
            }
            sendNoticeUrls(playing_skip_notice_urls);
        }
    }

    public void reportVideoStart(AdInfoPoJo adClickModel, int vd) {
        if (adClickModel == null) {
            return;
        }
        List<String> playing_start_notice_urls = new ArrayList<>();
        if (adClickModel.playing_start_notice_urls != null && !adClickModel.playing_start_notice_urls.isEmpty()) {
            for (String url : adClickModel.playing_start_notice_urls) {
                playing_start_notice_urls.add(replaceVideoMacros(url, adClickModel, vd));
            }
            sendNoticeUrls(playing_start_notice_urls);
        }
    }
}
