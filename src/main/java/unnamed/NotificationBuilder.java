/*
 * Collects a notification's settings in public fields, then build() turns them into a platform
 * Notification through AndroidCompat.createBuilder. Flags set with setFlag are kept on
 * `notification` and copied onto the built one.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public final class NotificationBuilder {
    /** Longer texts are cut to this many characters. */
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** Holds the small icon and the flags until build(). */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public String category;
    public int visibility = Notification.VISIBILITY_PRIVATE;
    public PendingIntent contentIntent;
    public final ArrayList<NotificationAction> actions = new ArrayList<>();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Returns text itself when it is null or at most 5120 characters long; a 6000-character text
     * comes back as its first 5120 characters, through subSequence.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            return text.subSequence(0, MAX_TEXT_LENGTH);
        }
        return text;
    }

    /**
     * Touches only the bits of flag: with flags 0b0110, setFlag(0b0010, false) leaves 0b0100, and
     * setFlag(0b0001, true) then gives 0b0101.
     */
    public void setFlag(int flag, boolean on) {
        if (on) {
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }

    /**
     * Deprecation is suppressed for setPriority, which the platform deprecates from API 26, where
     * channel importance takes its place.
     */
    @SuppressWarnings("deprecation")
    public Notification build() {
        // notification.icon is the small icon resource id kept on the holder notification; the
        // builder is made for channelId.
        Notification.Builder builder = AndroidCompat.createBuilder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setCategory(category)
                .setVisibility(visibility)
                .setContentIntent(contentIntent);
        for (NotificationAction action : actions) {
            // Writes into the action's own extras bundle before it is added, so the key stays in
            // that bundle after build().
            action.extras.putBoolean("android.support.action.showsUserInterface",
                    action.showsUserInterface);
            Notification.Action.Builder actionBuilder =
                    new Notification.Action.Builder(action.icon, action.title, action.intent)
                            .addExtras(action.extras)
                            .setAllowGeneratedReplies(action.allowGeneratedReplies);
            // setSemanticAction exists only from API 28 and setContextual only from API 29, so
            // older devices skip those calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                actionBuilder.setSemanticAction(action.semanticAction);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                actionBuilder.setContextual(action.isContextual);
            }
            if (action.remoteInputs != null) {
                for (RemoteInput remoteInput : action.remoteInputs) {
                    actionBuilder.addRemoteInput(remoteInput);
                }
            }
            builder.addAction(actionBuilder.build());
        }
        Notification built = builder.build();
        // ORs the kept flags onto what the builder produced: bits the builder sets on its own stay
        // set, and setFlag(flag, false) removes a bit only from the kept set.
        built.flags |= notification.flags;
        return built;
    }
}
