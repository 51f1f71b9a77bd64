/*
 * Shows a ConfirmDialog over the state's activity with the R.string.error title and the
 * R.string.error_weather message and no callback. LocationMessageHandler posts it 200 ms after a
 * failure code from 2 to 5.
 */
package app.location.fetch;

import android.app.Activity;

import app.ui.dialog.ConfirmDialog;

import com.iphonelauncher.launcher.R;

public class LocationErrorDialogRunnable implements Runnable {
  public final LocationState state;

  @Override 
  public void run() {
    Activity context = this.state.activity;
    new ConfirmDialog(context, context.getString(R.string.error),
        this.state.activity.getString(R.string.error_weather), null)
        .show();
  }

  public LocationErrorDialogRunnable(LocationState locationState) {
    this.state = locationState;
  }
}
