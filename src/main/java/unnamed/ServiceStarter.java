/*
 * Starts a service the way the API level asks for: as a foreground service from API 26, where the
 * service must then call startForeground, and as a plain service below it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class ServiceStarter {
    public static void start(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AndroidCompat.startForegroundServiceCompat(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
