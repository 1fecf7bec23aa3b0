/*
 * Reports download-ad events by passing one of three URL lists from an AdInfoPoJo to
 * CommReportHelper.sendNoticeUrls. It also starts DownloadService with the APK url and the ad as
 * intent extras. Callers reach both through the shared instance from getInstance.
 */
package com.yd.common.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yd.common.download.DownloadService;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.util.CommConstant;

/**
 * 下载类广告的点击处理：下载开始/完成/安装上报，启动下载服务
 */
public class CommClickHelper {
    private static CommClickHelper instance;

    public static CommClickHelper getInstance() {
        if (instance == null) {
            synchronized (CommClickHelper.class) {
                instance = new CommClickHelper();
            }
        }
        return instance;
    }

    /**
     * @param type 4 开始下载，5 下载完成，6 安装完成
     */
    public void report(Context context, AdInfoPoJo ad, int type) {
        // A null ad sends nothing.
        if (ad == null) {
            return;
        }
        // The type selects the list to send: download started, download finished or install
        // finished; any other value sends nothing.
        switch (type) {
            case CommConstant.REPORT_DOWNLOAD_START_NOTICE:
                CommReportHelper.getInstance().sendNoticeUrls(ad.download_start_notice_urls);
                break;
            case CommConstant.REPORT_DOWNLOAD_NOTICE:
                CommReportHelper.getInstance().sendNoticeUrls(ad.download_notice_urls);
                break;
            case CommConstant.REPORT_INSTALL_NOTICE:
                CommReportHelper.getInstance().sendNoticeUrls(ad.install_notice_urls);
                break;
        }
    }

    public void downloadAPK(Context context, AdInfoPoJo ad, String url) {
        // No service is started without a context or with a null or empty url.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(CommConstant.DownloadConstants.APK_DOWNLOAD_URL, url);
        // The ad goes with the intent under REPORT_POJO. Putting it in as an extra requires
        // AdInfoPoJo to be Serializable or Parcelable.
        intent.putExtra(CommConstant.DownloadConstants.REPORT_POJO, ad);
        context.startService(intent);
    }
}
