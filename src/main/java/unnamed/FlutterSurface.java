/*
 * The SurfaceView that the Flutter host draws into; its SurfaceCallback reports the holder's events
 * to the renderer.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

import io.flutter.embedding.engine.renderer.e;

public final class FlutterSurface extends SurfaceView {
  public final SurfaceCallback callback;

  public FlutterSurface(Context context, e renderer) {
    super(context);
    callback = new SurfaceCallback(renderer, this, renderer);
    getHolder().addCallback(callback);
  }
}
