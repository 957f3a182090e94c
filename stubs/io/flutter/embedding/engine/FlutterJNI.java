/*
 * Stand-in for the Flutter engine's native bridge, which no reachable registry serves: it keeps the
 * semantics and software-rendering states that the app's code sets and reads, and draws nothing.
 */
package io.flutter.embedding.engine;

public final class FlutterJNI {
  public boolean semanticsEnabled;
  public boolean softwareRenderingEnabled;

  public void setSemanticsEnabled(boolean enabled) {
    semanticsEnabled = enabled;
  }

  public boolean getIsSoftwareRenderingEnabled() {
    return softwareRenderingEnabled;
  }
}
