/*
 * Turns an alarm broadcast into a start request for the reminder service, copying every extra from
 * the broadcast so the service receives that alarm's settings.
 */
package com.cylelio.bp_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ServiceStarter;

public final class CareAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, CareReminderService.class);
        serviceIntent.putExtras(intent);
        // ACTION_START is what makes the service reset its counters and begin playing; other
        // non-stop actions only refresh its notification.
        serviceIntent.setAction(CareReminderService.ACTION_START);

        try {
            ServiceStarter.start(context, serviceIntent);
        } catch (Exception ignored) {
            // 服务无法启动时忽略。
        }
    }
}
