/*
 * onCreate builds a low-importance silent channel and an ongoing notification, then calls
 * startForeground. Each onStartCommand rereads the schedule saved in the "care_alarm_prefs"
 * preferences and passes it to AlarmScheduler, so every start request, including a system restart,
 * refreshes the alarms.
 */
package com.cylelio.bp_manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import unnamed.AlarmScheduler;
import unnamed.NotificationBuilder;

/** 轻量前台服务：启动时按保存的计划重新安排提醒，并显示常驻通知。 */
public final class CareKeepAliveService extends Service {
    /**
     * Differs from the 7201 used by CareReminderService, so the guard notification and an alarm
     * notification can be shown at the same time.
     */
    private static final int NOTIFICATION_ID = 7202;
    private static final String CHANNEL_ID = "care_guard";

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels only exist from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "提醒守护",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("保持服药提醒服务运行");
            // A null sound keeps this always-present notification silent.
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }

        Intent openApp = new Intent(this, MainActivity.class);
        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE keeps other code from
        // changing the wrapped intent.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                0,
                openApp,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.notification.icon = android.R.drawable.ic_lock_idle_alarm;
        builder.contentTitle = NotificationBuilder.limitLength("用药提醒正在守护");
        builder.contentText = NotificationBuilder.limitLength("到点会播放家人设置的吃药提醒");
        builder.priority = Notification.PRIORITY_LOW;
        builder.category = Notification.CATEGORY_SERVICE;
        // The ongoing flag keeps the user from swiping the guard notification away.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.contentIntent = contentIntent;
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs =
                getSharedPreferences("care_alarm_prefs", Context.MODE_PRIVATE);
        String scheduleJson = prefs.getString("schedule_json", "[]");
        // The intent is never read, so a restart with a null intent still reschedules from the
        // saved JSON.
        AlarmScheduler.schedule(this, scheduleJson != null ? scheduleJson : "[]");
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again and reschedules once more.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
