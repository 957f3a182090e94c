/*
 * Stand-in for the Flutter engine, which no reachable registry serves: it only owns the renderer
 * and the native bridge that the host view reaches through it.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.renderer.e;

public final class FlutterEngine {
  public final e renderer = new e(new FlutterJNI());
}
