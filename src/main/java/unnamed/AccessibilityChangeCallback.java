/*
 * Ties the accessibility bridge to the host view whose drawing follows the accessibility state.
 */
package unnamed;

import android.view.View;

public final class AccessibilityChangeCallback {
  public final View view;

  public AccessibilityChangeCallback(View view) {
    this.view = view;
  }
}
