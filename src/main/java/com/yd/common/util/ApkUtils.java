/*
 * Launches the system installer for a downloaded APK and sends the ad's install report. Newer
 * Android gets a FileProvider content URI; older versions get a file URI after a chmod.
 */
package com.yd.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.yd.common.helper.CommClickHelper;
import com.yd.common.pojo.AdInfoPoJo;

import java.io.File;
import java.io.IOException;

public class ApkUtils {

    /**
     * chmod 644 runs in its own process without waiting; a launch failure is ignored and the file
     * URI is still returned.
     */
    private static Uri toFileUri(File file) {
        try {
            String[] command = {"chmod", "644", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
        } catch (IOException ignored) {
        }
        return Uri.fromFile(file);
    }

    /**
     * 安装APK的Intent
     *
     * @param file APK文件
     * @return Intent
     */
    public static Intent getApkInStallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // Needs a FileProvider declared with authority package name plus ".update.provider"; the
        // read grant lets the installer open the file.
        if (Build.VERSION.SDK_INT > 23) {
            String authority = context.getPackageName() + ".update.provider";
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = toFileUri(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }


    public static void installAPk(Context context, File file, AdInfoPoJo pojo) {

        // The report fires once the installer starts, not when installation finishes; a null pojo
        // skips it.
        context.startActivity(getApkInStallIntent(context, file));
        if (pojo != null) {
            CommClickHelper.getInstance().report(context, pojo, CommConstant.REPORT_INSTALL_NOTICE);
        }
    }
}
