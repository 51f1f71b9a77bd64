/*
 * Dexter single-permission listener bound to a PermissionActivity. A grant and a denial both just
 * refresh that activity's permission panel, which then re-reads the outcome on its own.
 */
package app.activity;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class PermissionResultListener implements PermissionListener {

    public final PermissionActivity activity;

    public PermissionResultListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        activity.controlCenterView.refreshStatus();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        activity.controlCenterView.refreshStatus();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continues the request without showing any rationale. Dexter waits on this token, so
        // without the call the request would stall.
        token.continuePermissionRequest();
    }
}
