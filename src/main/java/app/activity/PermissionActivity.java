package app.activity;

import android.content.Intent;

import app.StatusBarActivity;
import app.launcher.cell.PermissionPanel;
import app.ui.dialog.DialogCallback;

public class PermissionActivity extends StatusBarActivity implements DialogCallback {

    /**
     * Refreshes the panel whatever the launched screen returns, because permission state may have
     * changed there.
     */
    public final b.a.e.c_2<Intent> permissionLauncher = q(
            new b.a.e.h.c_2(),
            new b.a.e.b_2<b.a.e.a_2>() {
                @Override
                public void a(b.a.e.a_2 result) {
                    controlCenterView.refreshStatus();
                }
            });
    public PermissionPanel controlCenterView;

    /**
     * Also refreshes on resume, to pick up changes made in system settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        controlCenterView.refreshStatus();
    }
}
