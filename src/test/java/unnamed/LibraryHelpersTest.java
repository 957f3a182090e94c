/*
 * Robolectric tests for the app's helper classes, all sharing the test Application. They check
 * that GenericArrayTypeImpl prints the canonical array name and equals Gson's own array type, and
 * that the SQL date, time and timestamp adapters survive a JSON round trip. They then check that
 * AndroidCompat's builder setters show up on the built Notification, on the adaptive Icon and on
 * the RemoteInput. A file move succeeds once and then fails, and a BroadcastHandler registered on
 * a WebViewActivity finishes it when its action arrives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.RemoteInput;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.flutter.plugins.urllauncher.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void genericArrayTypeIsCanonicalAndEqualToGsonsOwn() {
        GenericArrayTypeImpl type = new GenericArrayTypeImpl(new TypeToken<List<String>>() {}.getType());
        assertEquals("java.util.List<java.lang.String>[]", type.toString());
        // assertEquals calls type.equals on Gson's own GenericArrayType, so GenericArrayTypeImpl
        // must accept a different implementation with the same component type.
        assertEquals(type, new TypeToken<List<String>[]>() {}.getType());
    }

    @Test
    public void sqlAdaptersRoundTripDateTimeAndTimestamp() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlDateTypes.DATE_ADAPTER)
                .registerTypeAdapterFactory(SqlDateTypes.TIME_ADAPTER)
                .registerTypeAdapterFactory(SqlDateTypes.TIMESTAMP_ADAPTER).create();
        Object[] values = {java.sql.Date.valueOf("2026-12-24"), Time.valueOf("08:30:00"),
                Timestamp.valueOf("2026-12-24 08:30:00")};
        // Each value is decoded as its own runtime class, so each of the three registered
        // factories is exercised once.
        for (Object value : values) {
            assertEquals(value, gson.fromJson(gson.toJson(value), value.getClass()));
        }
    }

    @Test
    public void androidCompatSetsNotificationValuesAndMovesFiles() throws Exception {
        Notification.Builder builder = AndroidCompat.createBuilder(app, "care");
        AndroidCompat.setBadgeIconNone(builder);
        AndroidCompat.setColorized(builder, true);
        AndroidCompat.setGroupAlertBehavior(builder, Notification.GROUP_ALERT_SUMMARY);
        AndroidCompat.setShortcutId(builder, "pill");
        AndroidCompat.setTimeoutAfter(builder, 5000);
        // The setters only change the builder, so the values are read from the Notification that
        // build returns.
        Notification notification = builder.build();
        assertEquals(Notification.BADGE_ICON_NONE, notification.getBadgeIconType());
        assertTrue(notification.extras.getBoolean(Notification.EXTRA_COLORIZED));
        assertEquals(Notification.GROUP_ALERT_SUMMARY, notification.getGroupAlertBehavior());
        assertEquals("pill", notification.getShortcutId());
        assertEquals(5000, notification.getTimeoutAfter());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertEquals(Icon.TYPE_ADAPTIVE_BITMAP, AndroidCompat.adaptiveIcon(bitmap).getType());
        RemoteInput.Builder input = new RemoteInput.Builder("reply");
        AndroidCompat.setAllowDataType(input, "audio/mp3");
        assertTrue(input.build().getAllowedDataTypes().contains("audio/mp3"));

        File source = File.createTempFile("voice", ".mp3");
        File target = new File(source.getPath() + ".moved");
        assertTrue(AndroidCompat.moveFile(source, target));
        assertTrue(target.exists() && !source.exists());
        // The source was already moved by the first call, so this call must report failure instead
        // of succeeding again.
        assertFalse(AndroidCompat.moveFile(source, target));
        // Only the target is deleted, because the source no longer exists after the move.
        Files.delete(target.toPath());
    }

    @Test
    public void receiverRegisteredOnWebViewActivityFinishesIt() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        AndroidCompat.registerReceiver(activity, new BroadcastHandler(activity), new IntentFilter("close"));
        app.sendBroadcast(new Intent("close"));
        // Robolectric queues broadcast delivery on the main looper, so it is idled before
        // finishing is checked; otherwise isFinishing would still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
