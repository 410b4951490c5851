/*
 * Promotes the service to the foreground on every start command with a low-importance
 * notification. On Android 8 and later it creates the notification channel first, because a
 * notification there must name one.
 */
package com.ixroro.installlibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service started by InstallUtil.startService; it shows an "Installing" notification.
 */
public class InstallService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Channels exist only from API 26, so older builders are made without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("install", "Install", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "install");
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(1, builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("Installing").build());
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }
}
