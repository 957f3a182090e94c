/*
 * Stand-in for the url_launcher plugin's web view activity, which no reachable registry serves: a
 * plain Activity that shows no web page.
 */
package io.flutter.plugins.urllauncher;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
