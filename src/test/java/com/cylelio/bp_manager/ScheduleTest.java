/*
 * Tests AlarmScheduler.schedule against Robolectric's shadow AlarmManager. Each reminder must get
 * one daily RTC_WAKEUP alarm at its hour and minute, carrying only the extras it has. A new
 * schedule must replace the kept one, while unparsable or incomplete JSON changes nothing. A fired
 * alarm must reach CareAlarmReceiver, which is expected to start CareReminderService with those
 * extras.
 */
package com.cylelio.bp_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

import unnamed.AlarmScheduler;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Reminder 1 at 08:00 carries title, ttsText and repeatCount 2; reminder 2 at 20:30 carries no
     * extras. RestoreTest keeps this same schedule.
     */
    static final String TWO_REMINDERS = "[{\"id\":1,\"hour\":8,\"minute\":0,\"title\":\"早上\","
            + "\"ttsText\":\"吃降压药\",\"repeatCount\":2},{\"id\":2,\"hour\":20,\"minute\":30}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    private String keptJson() {
        return app.getSharedPreferences("care_alarm_prefs", Context.MODE_PRIVATE)
                .getString("schedule_json", null);
    }

    @Test
    public void scheduleSetsOneDailyAlarmPerReminder() {
        long now = System.currentTimeMillis();
        AlarmScheduler.schedule(app, TWO_REMINDERS);

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            // nextTrigger picks the next hour:minute after now, so each trigger lies within one
            // day: at 09:15, 20:30 falls today and 08:00 tomorrow, 22 h 45 min away.
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(CareAlarmReceiver.class.getName(), intent.getComponent().getClassName());
            // The request code is the reminder's id, which tells the two alarms apart.
            boolean first = shadowOf(alarm.operation).getRequestCode() == 1;
            assertEquals(first ? "08:00" : "20:30", String.format("%02d:%02d",
                    at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
            // Extras are put only for keys the reminder has, so reminder 2 gives no title and the
            // default -1 for repeatCount.
            assertEquals(first ? "早上" : null, intent.getStringExtra("title"));
            assertEquals(first ? 2 : -1, intent.getIntExtra("repeatCount", -1));
        }
        // The string is kept exactly as passed in.
        assertEquals(TWO_REMINDERS, keptJson());
    }

    @Test
    public void newScheduleCancelsKeptOneAndBadJsonChangesNothing() {
        AlarmScheduler.schedule(app, TWO_REMINDERS);
        String one = "[{\"id\":3,\"hour\":9,\"minute\":0}]";
        // Cancels alarms 1 and 2 from the kept schedule and sets alarm 3.
        AlarmScheduler.schedule(app, one);
        // Fails to parse, so schedule returns before cancelling or keeping anything.
        AlarmScheduler.schedule(app, "not json");
        // Lacks hour and minute, so parse throws on getInt("hour") and again nothing changes.
        AlarmScheduler.schedule(app, "[{\"id\":4}]");

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(3, shadowOf(scheduled.get(0).operation).getRequestCode());
        assertEquals(one, keptJson());
    }

    @Test
    public void firedAlarmStartsReminderServiceWithItsExtras() {
        AlarmScheduler.schedule(app, TWO_REMINDERS);
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only reminder 1's alarm is fired; idling then lets the receiver run and start the
            // service.
            if (shadowOf(alarm.operation).getRequestCode() == 1) {
                alarms.fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CareReminderService.class.getName(), started.getComponent().getClassName());
        assertEquals(CareReminderService.ACTION_START, started.getAction());
        assertEquals("早上", started.getStringExtra("title"));
        assertEquals("吃降压药", started.getStringExtra("ttsText"));
        assertEquals(2, started.getIntExtra("repeatCount", -1));
    }
}
