/*
 * Asks the user for screen-capture consent, passes the outcome to ServiceScreen and then closes.
 * The consent screen is started 100 ms after onCreate through a main-thread Handler, and
 * onActivityResult calls finish once it has handled any result.
 */
package com.test.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.iphonelauncher.launcher.R;
import com.test.app.service.ServiceScreen;

public class ActivityScreenshot extends Activity {

    public MediaProjectionManager projectionManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 100);
            }
        }, 100);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode ==  100) {

                // A clone of the result Intent is passed, so the service gets its own copy of the
                // consent data.
                ServiceScreen.start(this, (Intent) data.clone());
            } else {
                Toast.makeText(this, R.string.not_granted, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A cancelled dialog still starts the service, with null data, before the toast; other
            // failure codes only show the toast.
            if (resultCode == Activity.RESULT_CANCELED){
                ServiceScreen.start(this, null);
            }
            Toast.makeText(this, R.string.not_granted, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
