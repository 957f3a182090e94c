/*
 * The redraw dispatcher of a SurfaceCallback; mode 1 is the one used below API 26, mode 0 above.
 */
package unnamed;

public final class RedrawDispatcher {
  public final SurfaceCallback callback;
  public final int mode;

  public RedrawDispatcher(SurfaceCallback callback, int mode) {
    this.callback = callback;
    this.mode = mode;
  }
}
