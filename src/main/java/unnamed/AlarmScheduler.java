/*
 * Turns the schedule JSON, an array of reminders with id, hour and minute and the extras that
 * CareReminderService reads, into one daily RTC_WAKEUP alarm each. The alarms of the schedule kept
 * before are cancelled first, and the new JSON is kept in "care_alarm_prefs" / "schedule_json",
 * where the boot receiver and the guard service read it back. JSON that does not parse changes
 * nothing.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cylelio.bp_manager.CareAlarmReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AlarmScheduler {
    private static final String PREFS_NAME = "care_alarm_prefs";
    private static final String SCHEDULE_KEY = "schedule_json";
    private static final String[] STRING_EXTRAS = {"title", "reminderText", "ttsText", "audioPath"};
    private static final String[] INT_EXTRAS = {"repeatCount", "repeatIntervalSeconds"};

    public static void schedule(Context context, String scheduleJson) {
        List<JSONObject> reminders;
        try {
            reminders = parse(scheduleJson);
        } catch (JSONException e) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        try {
            for (JSONObject old : parse(prefs.getString(SCHEDULE_KEY, "[]"))) {
                alarmManager.cancel(alarmIntent(context, old));
            }
        } catch (JSONException ignored) {
            // A kept schedule that does not parse has no alarms to cancel.
        }
        long now = System.currentTimeMillis();
        for (JSONObject reminder : reminders) {
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    nextTrigger(now, reminder.optInt("hour"), reminder.optInt("minute")),
                    AlarmManager.INTERVAL_DAY,
                    alarmIntent(context, reminder)
            );
        }
        prefs.edit().putString(SCHEDULE_KEY, scheduleJson).apply();
    }

    /** Reads every reminder, failing on the first one that lacks id, hour or minute. */
    private static List<JSONObject> parse(String scheduleJson) throws JSONException {
        JSONArray array = new JSONArray(scheduleJson);
        List<JSONObject> reminders = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject reminder = array.getJSONObject(i);
            reminder.getInt("id");
            reminder.getInt("hour");
            reminder.getInt("minute");
            reminders.add(reminder);
        }
        return reminders;
    }

    /** The broadcast to CareAlarmReceiver, keyed by the reminder's id, with its extras. */
    private static PendingIntent alarmIntent(Context context, JSONObject reminder) {
        Intent intent = new Intent(context, CareAlarmReceiver.class);
        for (String key : STRING_EXTRAS) {
            if (reminder.has(key)) {
                intent.putExtra(key, reminder.optString(key));
            }
        }
        for (String key : INT_EXTRAS) {
            if (reminder.has(key)) {
                intent.putExtra(key, reminder.optInt(key));
            }
        }
        return PendingIntent.getBroadcast(
                context,
                reminder.optInt("id"),
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /** The first time at hour:minute after now. */
    private static long nextTrigger(long now, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }
}
