/*
 * One action button of a notification, as NotificationBuilder collects it before building: the
 * platform Notification.Action is made from these values in build().
 */
package unnamed;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.graphics.drawable.Icon;
import android.os.Bundle;

/**
 * Stores each value as given, except that the title is cut to at most 5120 characters and a
 * missing extras bundle is replaced; build() reads these fields directly.
 */
public final class NotificationAction {
    public final Icon icon;
    public final CharSequence title;
    public final PendingIntent intent;
    public final Bundle extras;
    public final RemoteInput[] remoteInputs;
    public final boolean allowGeneratedReplies;
    public final int semanticAction;
    public final boolean showsUserInterface;
    public final boolean isContextual;

    public NotificationAction(Icon icon, CharSequence title, PendingIntent intent, Bundle extras,
            RemoteInput[] remoteInputs, boolean allowGeneratedReplies, int semanticAction,
            boolean showsUserInterface, boolean isContextual) {
        this.icon = icon;
        // A title longer than 5120 characters keeps only its first 5120; a null title stays null.
        this.title = NotificationBuilder.limitLength(title);
        this.intent = intent;
        // A null extras becomes an empty Bundle, so build() can always write the
        // showsUserInterface key into it.
        this.extras = extras != null ? extras : new Bundle();
        // May be null, in which case build() adds no remote inputs.
        this.remoteInputs = remoteInputs;
        this.allowGeneratedReplies = allowGeneratedReplies;
        // Kept whatever the API level; build() applies semanticAction only from API 28 and
        // isContextual only from API 29.
        this.semanticAction = semanticAction;
        this.showsUserInterface = showsUserInterface;
        this.isContextual = isContextual;
    }
}
