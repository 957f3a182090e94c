/*
 * Forwards SurfaceHolder lifecycle callbacks to an optional SurfaceListener and answers
 * asynchronous redraw requests by handing a SurfaceRedrawTask to the renderer. The dispatcher mode
 * and starting alpha are fixed once, at construction, from the API level.
 */
package unnamed;

import android.os.Build;
import android.view.SurfaceHolder;

public final class SurfaceCallback implements SurfaceHolder.Callback2 {
  public io.flutter.embedding.engine.renderer.e renderer;
  public final FlutterSurface surfaceView;
  public final SurfaceListener surfaceListener;

  public final RedrawTask redrawTask = new RedrawTask(3, this);

  public final RedrawDispatcher redrawDispatcher;

  public SurfaceCallback(SurfaceListener surfaceListener, FlutterSurface surfaceView, io.flutter.embedding.engine.renderer.e renderer) {
    // Below API 26 the surface starts transparent and uses the other dispatcher mode.
    boolean legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    this.redrawDispatcher = legacyApi ? new RedrawDispatcher(this, 1) : new RedrawDispatcher(this, 0);
    this.surfaceListener = surfaceListener;
    this.renderer = renderer;
    this.surfaceView = surfaceView;
    if (legacyApi) {
      surfaceView.setAlpha(0.0F);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // With no listener, the event is dropped.
    if (surfaceListener != null) {
      surfaceListener.surfaceChanged(holder, format, width, height);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (surfaceListener != null) {
      surfaceListener.surfaceCreated(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (surfaceListener != null) {
      surfaceListener.surfaceDestroyed(holder);
    }
  }

  /**
   * A synchronous redraw does nothing; only the asynchronous variant below is handled.
   */
  @Override
  public void surfaceRedrawNeeded(SurfaceHolder holder) {
  }

  @Override
  public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable drawingFinished) {
    io.flutter.embedding.engine.renderer.e currentRenderer = this.renderer;
    // With no renderer, drawingFinished is never run here.
    if (currentRenderer != null) {
      // The task carries both this callback and drawingFinished to the renderer.
      currentRenderer.a(new SurfaceRedrawTask(this, drawingFinished));
    }
  }
}
