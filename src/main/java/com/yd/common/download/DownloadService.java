/*
 * Downloads an APK named by an intent extra into the app's cache directory on the IntentService
 * worker thread, updating a progress notification as bytes arrive. After the stream ends, it sends
 * a download report if the intent carries ad info, passes the file to ApkUtils for installation
 * and cancels the notification. A failure at any step is logged, and the finally block closes both
 * streams.
 */
package com.yd.common.download;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.yd.common.helper.CommClickHelper;
import com.yd.common.helper.CommNotificationHelper;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.util.ApkUtils;
import com.yd.common.util.CommConstant;
import com.yd.common.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * IntentService queues intents and handles them one at a time on a single background thread, so
 * downloads started through this service never overlap.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        // The string names the worker thread.
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        CommNotificationHelper commNotificationHelper = new CommNotificationHelper(this);
        String downloadUrl = workIntent.getStringExtra(CommConstant.DownloadConstants.APK_DOWNLOAD_URL);
        // Without a URL nothing is requested, and the notification is neither updated nor
        // cancelled.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(downloadUrl);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            // 设置超时时间
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            // 设置通用的请求属性
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            // Asking for identity encoding keeps getContentLength equal to the bytes actually
            // read, so the percentage below is not skewed by transparent decompression.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.connect();
            // This is -1 when the server sends no Content-Length, and the progress formula then
            // stays at 0 for the whole download.
            int total = urlConnection.getContentLength();

            inputStream = urlConnection.getInputStream();
            /**
             * 文件存储
             */
            int len = 0;
            long sum = 0;
            int progress = 0;
            int bufferSize = 1024 * 10;
            byte[] buf = new byte[bufferSize];
            File cacheFile = StorageUtils.getCacheDirectory(this);
            String fileName = "temp.apk";    //最后保存的文件名
            // Example: a URL ending "/a/b/app.apk" saves as "app.apk". A URL that ends otherwise,
            // for instance with a query string, falls back to "temp.apk".
            if (downloadUrl.endsWith(".apk")) {
                fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            }
            File apkFile = new File(cacheFile, fileName);

            // Removes any earlier file of the same name before writing, so each download starts
            // from an empty file.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            fileOutputStream = new FileOutputStream(apkFile);
            while ((len = inputStream.read(buf)) != -1) {
                sum += len;
                fileOutputStream.write(buf, 0, len);
                // The multiplication is done in long before the cast, so large files do not
                // overflow an int. For example, 5,120,000 of 10,240,000 bytes gives 50. The
                // notification changes only when the whole percent changes, so it gets about 100
                // updates rather than one per 10 KB buffer.
                int p = total > 0 ? (int) (sum * 100 / total) : 0;
                if (p != progress) {
                    progress = p;
                    commNotificationHelper.updateProgress(progress);
                }
            }
            // The ad info is optional. Without it no report is sent, and null is passed to the
            // installer.
            AdInfoPoJo adInfoPoJo = (AdInfoPoJo) workIntent.getSerializableExtra(CommConstant.DownloadConstants.REPORT_POJO);
            if (adInfoPoJo != null) {
                CommClickHelper.getInstance().report(this, adInfoPoJo, CommConstant.REPORT_DOWNLOAD_NOTICE);
            }
            ApkUtils.installAPk(this, apkFile, adInfoPoJo);
            // This runs only if the install call returns without throwing.
            commNotificationHelper.cancel();
        } catch (Exception e) {
            // Errors from connecting, reading, writing, reporting or installing all end here, and
            // this path does not cancel the notification.
            Log.e("DownloadService", "download apk file error:" + e.getMessage());
        } finally {
            // Each close catches its own IOException, so a failure closing the output still lets
            // the input be closed.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
