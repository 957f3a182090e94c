/*
 * A redraw step of a SurfaceCallback, tagged with its kind.
 */
package unnamed;

public final class RedrawTask {
  public final int kind;
  public final SurfaceCallback callback;

  public RedrawTask(int kind, SurfaceCallback callback) {
    this.kind = kind;
    this.callback = callback;
  }
}
