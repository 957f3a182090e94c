/*
 * Reacts to system accessibility being switched on or off. It turns engine semantics on or off
 * through the channel's FlutterJNI, then decides whether the host view must draw.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
  public final io.flutter.view.a accessibilityBridge;

  public AccessibilityStateListener(io.flutter.view.a accessibilityBridge) {
    this.accessibilityBridge = accessibilityBridge;
  }

  @Override
  public void onAccessibilityStateChanged(boolean accessibilityEnabled) {
    final SemanticsChannel accessibilityChannel = accessibilityBridge.b;

    // Returning here skips both the semantics update and the draw setting.
    if (accessibilityBridge.t) {
      return;
    }

    // Keep the engine's semantics tree in step with the system accessibility state.
    if (accessibilityEnabled) {
      accessibilityChannel.flutterJni.setSemanticsEnabled(true);
    } else {
      accessibilityBridge.k(false);
      accessibilityChannel.flutterJni.setSemanticsEnabled(false);
    }

    // Draw settings change only when a callback is attached.
    AccessibilityChangeCallback changeCallback = accessibilityBridge.r;
    if (changeCallback != null) {
      boolean touchExplorationEnabled = accessibilityBridge.c.isTouchExplorationEnabled();
      FlutterHostView hostView = (FlutterHostView) changeCallback.view;
      // With software rendering, the view always draws. Otherwise it skips drawing only while
      // accessibility and touch exploration are both off; for example, accessibility off with
      // touch exploration on gives setWillNotDraw(false).
      if (hostView.engine.renderer.flutterJni.getIsSoftwareRenderingEnabled()) {
        hostView.setWillNotDraw(false);
      } else {
        hostView.setWillNotDraw(!accessibilityEnabled && !touchExplorationEnabled);
      }
    }
  }
}
