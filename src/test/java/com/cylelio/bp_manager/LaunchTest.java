/*
 * Starts the activity that the package's launcher intent names, as a home screen would. It then
 * prints that activity's view tree to standard output and checks that the shown FlutterHostView
 * has its surface as first child and that CareKeepAliveService was started.
 */
package com.cylelio.bp_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FlutterHostView;

/** Starts the app as its launcher does and prints what MainActivity shows (the README's start). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherIntentShowsHostViewAndStartsGuard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, which
        // fails the test on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName gives a Class<?>, hence the unchecked cast.
        Class<? extends Activity> activityClass = (Class<? extends Activity>)
                Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        View shown = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(activity.getClass().getName() + " shows:");
        print(shown, "  ");
        FlutterHostView host = (FlutterHostView) shown;
        assertSame(host.surface, host.getChildAt(0));
        // The first service started since launch must be the guard service that onCreate starts.
        assertEquals(CareKeepAliveService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Prints depth first with two more spaces per level, for example the host at two spaces and
     * its surface at four, each with width, height and shown state.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x"
                + view.getHeight() + (view.isShown() ? " shown" : " hidden"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
