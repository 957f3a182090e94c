/*
 * Reacts to system accessibility being switched on or off. It turns engine semantics on or off
 * through the channel's FlutterJNI, then decides whether the host view must draw.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterJNI;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
  public final io.flutter.view.a flutterView;

  public AccessibilityStateListener(io.flutter.view.a accessibilityViewEmbedder) {
    this.flutterView = accessibilityViewEmbedder;
  }

  @Override
  public void onAccessibilityStateChanged(boolean accessibilityEnabled) {
    final io.flutter.view.a currentView = flutterView;
    final SemanticsChannel accessibilityChannel = currentView.b;

    // Returning here skips both the semantics update and the draw setting.
    if (currentView.t) {
      return;
    }

    // Keep the engine's semantics tree in step with the system accessibility state.
    if (accessibilityEnabled) {
      ((FlutterJNI) accessibilityChannel.flutterJni).setSemanticsEnabled(true);
    } else {
      currentView.k(false);
      ((FlutterJNI) accessibilityChannel.flutterJni).setSemanticsEnabled(false);
    }

    // Draw settings change only when a callback is attached.
    AccessibilityChangeCallback renderer = currentView.r;
    if (renderer != null) {
      boolean touchExplorationEnabled = currentView.c.isTouchExplorationEnabled();
      FlutterHostView flutterSurface = (FlutterHostView) renderer.view;
      // With software rendering, the view always draws. Otherwise it skips drawing only while
      // accessibility and touch exploration are both off; for example, accessibility off with
      // touch exploration on gives setWillNotDraw(false).
      if (flutterSurface.engine.renderer.flutterJni.getIsSoftwareRenderingEnabled()) {
        flutterSurface.setWillNotDraw(false);
      } else {
        flutterSurface.setWillNotDraw(!accessibilityEnabled && !touchExplorationEnabled);
      }
    }
  }
}
