/*
 * Stand-in for the Flutter renderer, which no reachable registry serves: it follows the surface
 * that its SurfaceCallback reports, and runs each async redraw task on the main looper once the
 * current frame is done. It renders nothing.
 */
package io.flutter.embedding.engine.renderer;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import io.flutter.embedding.engine.FlutterJNI;

import unnamed.SurfaceListener;
import unnamed.SurfaceRedrawTask;

public final class e implements SurfaceListener {
  public final FlutterJNI flutterJni;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public SurfaceHolder holder;
  public int width;
  public int height;

  public e(FlutterJNI flutterJni) {
    this.flutterJni = flutterJni;
  }

  public void a(SurfaceRedrawTask task) {
    mainHandler.post(task);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    this.holder = holder;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    this.holder = null;
  }
}
