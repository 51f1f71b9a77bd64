/*
 * Fills the activity's whole content with a new ControlsDialog built on this activity and sets up
 * nothing else.
 */
package com.test.app.ui.controlcenter;

import android.os.Bundle;

import app.StatusBarActivity;
import app.activity.controlcenter.ControlsDialog;

public class ActivityCustom extends StatusBarActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ControlsDialog controlsDialog = new ControlsDialog(this);
        setContentView(controlsDialog);
    }
}
