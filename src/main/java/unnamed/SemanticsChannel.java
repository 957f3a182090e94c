/*
 * The channel through which the accessibility bridge turns the engine's semantics on and off.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

public final class SemanticsChannel {
  public final FlutterJNI flutterJni;

  public SemanticsChannel(FlutterJNI flutterJni) {
    this.flutterJni = flutterJni;
  }
}
