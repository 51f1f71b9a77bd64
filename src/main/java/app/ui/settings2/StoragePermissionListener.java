/*
 * Dexter listener for the storage request started by SettingsView.checkStoragePermission. Grant
 * and denial both do nothing, so nothing opens on its own after the user answers.
 */
package app.ui.settings2;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class StoragePermissionListener implements PermissionListener {

    public StoragePermissionListener(SettingsView settingsView) {
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        // When Android would show a rationale, the request simply goes on to the system prompt
        // without one.
        permissionToken.continuePermissionRequest();
    }
}
