/*
 * Receives the surface lifecycle events that SurfaceCallback forwards.
 */
package unnamed;

import android.view.SurfaceHolder;

public interface SurfaceListener {
  void surfaceCreated(SurfaceHolder holder);

  void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

  void surfaceDestroyed(SurfaceHolder holder);
}
