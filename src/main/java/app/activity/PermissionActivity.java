/*
 * Base activity that keeps its controlCenterView panel current. The panel's status is refreshed on
 * every resume and whenever an activity started through permissionLauncher returns, whatever its
 * result.
 */
package app.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.StatusBarActivity;
import app.launcher.cell.PermissionPanel;
import app.ui.dialog.DialogCallback;

public class PermissionActivity extends StatusBarActivity implements DialogCallback {

    /**
     * Registered as a field initializer so the launcher exists before the activity is created, as
     * AndroidX requires. The result itself is never inspected.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    controlCenterView.refreshStatus();
                }
            });
    /**
     * Must be assigned before the first resume or launcher result, since both dereference it.
     */
    public PermissionPanel controlCenterView;

    @Override
    public void onResume() {
        super.onResume();
        controlCenterView.refreshStatus();
    }
}
