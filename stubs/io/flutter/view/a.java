/*
 * Stand-in for the Flutter accessibility bridge, which no reachable registry serves: it registers
 * an AccessibilityStateListener for itself with the system's AccessibilityManager and keeps the
 * fields that the listener reads. t marks a released bridge.
 */
package io.flutter.view;

import android.view.accessibility.AccessibilityManager;

import unnamed.AccessibilityChangeCallback;
import unnamed.AccessibilityStateListener;
import unnamed.SemanticsChannel;

public final class a {
  public final SemanticsChannel b;
  public final AccessibilityManager c;
  public AccessibilityChangeCallback r;
  public boolean t;
  public boolean accessibleNavigation;

  public a(SemanticsChannel channel, AccessibilityManager accessibilityManager) {
    this.b = channel;
    this.c = accessibilityManager;
    accessibilityManager.addAccessibilityStateChangeListener(new AccessibilityStateListener(this));
  }

  /** Turns accessible navigation on or off. */
  public void k(boolean on) {
    accessibleNavigation = on;
  }
}
