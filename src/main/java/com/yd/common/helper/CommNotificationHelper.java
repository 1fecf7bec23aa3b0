/*
 * Posts and removes one low-priority download-progress notification, taking resources and the
 * notification service from the wrapped context.
 */
package com.yd.common.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class CommNotificationHelper extends ContextWrapper {

    /**
     * The builder and the channel registered on API 26 and later both use this id, and they must
     * match for the notification to appear there.
     */
    private static  String channelId = "dxy_app_update";
    private NotificationManager notificationManager;

    public CommNotificationHelper(Context context) {
        super(context);
    }

    private int getIconResId() {
        // getIdentifier returns 0 when no drawable named ic_download exists, and the app's own
        // icon is used instead; getLargeIcon then returns null and no large icon is shown.
        int resId = getResources().getIdentifier("ic_download", "drawable", getPackageName());
        if (resId == 0) {
            return getApplicationInfo().icon;
        }
        return resId;
    }

    private NotificationCompat.Builder buildNotification(String message) {
        return new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle("应用下载")
                .setContentText(message)
                .setSmallIcon(getIconResId())
                .setLargeIcon(getLargeIcon())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
    }

    private Bitmap getLargeIcon() {
        int resId = getResources().getIdentifier("ic_download", "drawable", getPackageName());
        if (resId != 0) {
            return BitmapFactory.decodeResource(getResources(), resId);
        }
        return null;
    }

    private NotificationManager getNotificationManager() {
        // Created once; the channel is registered on the first call, before any notify, since API
        // 26 and later drop notifications posted to an unregistered channel.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, "应用下载", NotificationManager.IMPORTANCE_LOW));
            }
        }
        return notificationManager;
    }

    public void cancel() {
        // Uses the same id 0 that updateProgress posts under, so this removes the progress
        // notification.
        getNotificationManager().cancel(0);
    }

    public void updateProgress(int progress) {
        String message = "正在下载:" + progress + "%";

        int requestCode = 0;
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later; FLAG_UPDATE_CURRENT
        // reuses one PendingIntent across updates.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // updateProgress(42) shows "正在下载:42%" with the bar at 42 of 100; each call replaces the
        // previous notification under id 0.
        NotificationCompat.Builder builder = buildNotification(message)
                .setProgress(100, progress, false)
                .setContentIntent(pendingIntent);
        getNotificationManager().notify(0, builder.build());
    }
}
