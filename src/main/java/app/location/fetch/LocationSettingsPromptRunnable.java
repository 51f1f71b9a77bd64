/*
 * Shows a ConfirmDialog asking the user to turn on location. When the dialog calls onDismiss, it
 * opens the system location source settings screen and finishes the current activity.
 * LocationPermissionListener posts this 200 ms after the location request is denied.
 */
package app.location.fetch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogCallback2;

import com.iphonelauncher.launcher.R;

public class LocationSettingsPromptRunnable implements Runnable {
  public final LocationState state;

  @Override 
  public void run() {
    Activity context = this.state.activity;
    ConfirmDialog confirmDialog = new ConfirmDialog(context,
        context.getString(R.string.Turn_on_location),
        this.state.activity.getString(R.string.loc_content),
        new DialogCallback2() {
          @Override
          public void onDismiss() {
            // The action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS. The
            // activity is finished immediately after that screen is started.
            LocationSettingsPromptRunnable.this.state.activity
                .startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            LocationSettingsPromptRunnable.this.state.activity.finish();
          }

          @Override
          public void onShown(Dialog dialog) {
          }
        });
    confirmDialog.show();
  }

  public LocationSettingsPromptRunnable(LocationState locationState) {
    this.state = locationState;
  }
}
