/*
 * Robolectric tests of the FlutterHostView that a launched MainActivity shows. One test switches
 * the shadow AccessibilityManager and checks that the engine's semantics flag and the host's
 * willNotDraw follow it. The other drives the holder's callbacks and checks that the renderer gets
 * the holder and the size, and that an async redraw finishes only once the main looper runs.
 */
package com.cylelio.bp_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import io.flutter.embedding.engine.renderer.e;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.FlutterHostView;

/** The host view of the launched MainActivity: accessibility (J8) and surface events (J9). */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity whose
     * onCreate has set the host view.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * setContentView made the host the first child of the content frame.
     */
    private final FlutterHostView host = (FlutterHostView)
            ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

    private void switchAccessibility(boolean on) {
        ShadowAccessibilityManager system = shadowOf(activity.getSystemService(AccessibilityManager.class));
        system.setEnabled(on);
        // Idling runs whatever the change of enabled state posted to the main looper, before the
        // assertions read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accessibilitySwitchTurnsSemanticsAndDrawingOnAndOff() {
        switchAccessibility(true);
        assertTrue(host.engine.renderer.flutterJni.semanticsEnabled);
        assertFalse(host.willNotDraw());
        switchAccessibility(false);
        assertFalse(host.engine.renderer.flutterJni.semanticsEnabled);
        assertTrue(host.willNotDraw());

        // With software rendering on, the host is expected to keep drawing even with accessibility
        // off.
        host.engine.renderer.flutterJni.softwareRenderingEnabled = true;
        switchAccessibility(false);
        assertFalse(host.willNotDraw());

        // With the bridge's t set, switching on is expected to leave semantics off.
        host.accessibilityBridge.t = true;
        switchAccessibility(true);
        assertFalse(host.engine.renderer.flutterJni.semanticsEnabled);
    }

    @Test
    public void surfaceEventsReachRendererAndAsyncRedrawFinishesAfterFrame() {
        FakeSurfaceHolder holder = shadowOf(host.surface).getFakeSurfaceHolder();
        e renderer = host.engine.renderer;
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 320, 480);
        assertSame(holder, renderer.holder);
        assertEquals(320, renderer.width);
        assertEquals(480, renderer.height);

        AtomicBoolean finished = new AtomicBoolean();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            ((SurfaceHolder.Callback2) callback).surfaceRedrawNeededAsync(holder, () -> finished.set(true));
            callback.surfaceDestroyed(holder);
        }
        // The finish is posted, not run inline, so it waits for the idle and still runs after the
        // surface is gone.
        assertFalse(finished.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished.get());
        assertNull(renderer.holder);
    }
}
