/*
 * The launcher activity: shows the Flutter host view and starts the guard service.
 */
package com.cylelio.bp_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.FlutterHostView;
import unnamed.ServiceStarter;

public final class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FlutterHostView(this));
        ServiceStarter.start(this, new Intent(this, CareKeepAliveService.class));
    }
}
