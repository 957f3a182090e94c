/*
 * The view that hosts the Flutter UI: it holds the engine and the FlutterSurface, and sets up the
 * accessibility bridge that follows the system's accessibility state.
 */
package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public final class FlutterHostView extends FrameLayout {
  public final FlutterEngine engine = new FlutterEngine();
  public final FlutterSurface surface;
  public final io.flutter.view.a accessibilityBridge;

  public FlutterHostView(Context context) {
    super(context);
    surface = new FlutterSurface(context, engine.renderer);
    addView(surface);
    accessibilityBridge = new io.flutter.view.a(
        new SemanticsChannel(engine.renderer.flutterJni),
        context.getSystemService(AccessibilityManager.class));
    accessibilityBridge.r = new AccessibilityChangeCallback(this);
  }
}
