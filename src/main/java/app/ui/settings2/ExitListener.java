/*
 * Dismisses its dialog as soon as the dialog is shown. On dismissal it runs AppUtils.prepareExit,
 * then finishes the activity and removes its task from recents.
 */
package app.ui.settings2;

import android.app.Dialog;

import app.util.AppUtils;
import app.ui.dialog.DialogCallback2;

import com.test.app.ui.main.MainActivity;

public class ExitListener implements DialogCallback2 {
    public final MainActivity activity;

    public ExitListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onShown(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDismiss() {
        AppUtils.prepareExit(activity);
        activity.finishAndRemoveTask();
    }
}
