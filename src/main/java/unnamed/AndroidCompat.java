/*
 * Collects thin static wrappers around Android and java.nio calls, mostly Notification.Builder
 * setters. Each method forwards its arguments directly; only moveFile turns a failure into a
 * return value.
 */
package unnamed;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class AndroidCompat {
    public static Notification.Builder createBuilder(Context context, String channelId) {
        // The channel-aware builder constructor exists from API 26.
        return new Notification.Builder(context, channelId);
    }

    public static Icon adaptiveIcon(Bitmap bitmap) {
        // Adaptive bitmap icons exist from API 26.
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    /**
     * Replaces an existing target. Only an IOException becomes false; other exceptions still
     * propagate.
     */
    public static boolean moveFile(File source, File target) {
        try {
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Intent registerReceiver(WebViewActivity activity, BroadcastHandler receiver, IntentFilter filter) {
        // A null permission allows any sender, a null scheduler runs onReceive on the main thread,
        // and 0 passes no export flags.
        return activity.registerReceiver(receiver, filter, null, null, 0);
    }

    public static Intent registerExportedReceiver(WebViewActivity activity, BroadcastHandler receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets other apps deliver broadcasts to this receiver.
        return activity.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED);
    }

    public static void setAllowDataType(RemoteInput.Builder builder, String mimeType) {
        builder.setAllowDataType(mimeType, true);
    }

    public static void setBadgeIconNone(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setColorized(Notification.Builder builder, boolean colorized) {
        builder.setColorized(colorized);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder, int behavior) {
        builder.setGroupAlertBehavior(behavior);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        // Null clears any settings text set earlier.
        builder.setSettingsText(null);
    }

    public static void setShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    public static void setTimeoutAfter(Notification.Builder builder, long durationMs) {
        // The system cancels the notification after durationMs if it is still showing.
        builder.setTimeoutAfter(durationMs);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        // The started service must then call startForeground within the system's time limit.
        context.startForegroundService(intent);
    }
}
