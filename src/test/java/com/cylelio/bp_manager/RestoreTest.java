/*
 * Checks that the kept schedule comes back from shared preferences. CareBootReceiver reschedules
 * it and starts the guard service only on BOOT_COMPLETED. CareKeepAliveService runs in the
 * foreground with a low-importance ongoing notification and reschedules on each start command.
 * Before each test the two-reminder schedule from ScheduleTest is written as the kept JSON.
 */
package com.cylelio.bp_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Boot/update restore (J6) and the guard service (J7), both from the kept schedule. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Before
    public void keepSchedule() {
        // commit() writes synchronously, so the kept JSON is stored before the test body runs.
        app.getSharedPreferences("care_alarm_prefs", Context.MODE_PRIVATE).edit()
                .putString("schedule_json", ScheduleTest.TWO_REMINDERS).commit();
    }

    @Test
    public void bootRestoresKeptScheduleAndStartsGuardButOtherActionsDoNothing() {
        // An explicit broadcast with another action reaches the receiver but must schedule nothing
        // and start no service.
        app.sendBroadcast(new Intent("other").setClass(app, CareBootReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());

        // The boot broadcast names no class; the two kept reminders must give two alarms.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(CareKeepAliveService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void guardShowsOngoingLowNotificationAndReschedulesOnEveryStart() {
        CareKeepAliveService service = Robolectric.buildService(CareKeepAliveService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The guard's expected notification: id 7202 on the low-importance care_guard channel,
        // marked ongoing, and opening MainActivity when tapped.
        assertEquals(7202, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("care_guard", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, app.getSystemService(NotificationManager.class)
                .getNotificationChannel("care_guard").getImportance());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A null intent, as the system passes when it restarts a sticky service, must still return
        // START_STICKY and reschedule the two kept reminders.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertEquals(2, alarms.getScheduledAlarms().size());
    }
}
