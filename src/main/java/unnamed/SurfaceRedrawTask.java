/*
 * An async redraw request that SurfaceCallback hands to the renderer; running it tells the
 * SurfaceHolder that drawing is finished.
 */
package unnamed;

public final class SurfaceRedrawTask implements Runnable {
  public final SurfaceCallback callback;
  public final Runnable drawingFinished;

  public SurfaceRedrawTask(SurfaceCallback callback, Runnable drawingFinished) {
    this.callback = callback;
    this.drawingFinished = drawingFinished;
  }

  @Override
  public void run() {
    drawingFinished.run();
  }
}
