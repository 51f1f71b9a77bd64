/*
 * Dismisses its dialog as soon as it is shown. On dismissal it opens the system home-app settings
 * through MainActivity's launcher, after setting the activity's request code to 10.
 */
package app.ui.settings2;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import app.ui.dialog.DialogCallback2;

import com.test.app.ui.main.MainActivity;

public class HomeSettingsListener implements DialogCallback2 {

    public final MainActivity activity;

    public HomeSettingsListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onShown(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDismiss() {
        activity.requestCode = 10;
        activity.launcher.launch(new Intent(Settings.ACTION_HOME_SETTINGS), null);
    }
}
