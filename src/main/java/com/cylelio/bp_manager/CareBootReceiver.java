/*
 * Restores reminder alarms after a boot or an app update: it reads the saved schedule from private
 * preferences, hands it to the scheduler, and then starts the keep-alive service.
 */
package com.cylelio.bp_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.AlarmScheduler;
import unnamed.ServiceStarter;

public final class CareBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Only these four actions fall through; any other action ends the call without
        // rescheduling.
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_MY_PACKAGE_REPLACED:
            case "android.intent.action.QUICKBOOT_POWERON":
            case "com.htc.intent.action.QUICKBOOT_POWERON":
                break;
            default:
                return;
        }

        SharedPreferences prefs =
                context.getSharedPreferences("care_alarm_prefs", Context.MODE_PRIVATE);
        String scheduleJson = prefs.getString("schedule_json", "[]");
        // A missing schedule falls back to the JSON empty array "[]", so the scheduler always gets
        // a string.
        AlarmScheduler.schedule(context, scheduleJson != null ? scheduleJson : "[]");

        try {
            // A failed start is swallowed, so the alarms rescheduled above stay in place even if
            // the service cannot run.
            ServiceStarter.start(context, new Intent(context, CareKeepAliveService.class));
        } catch (Exception ignored) {
            // 保活服务无法启动时忽略。
        }
    }
}
