/*
 * On any Play services task failure, casts the stored callback to LocationPermissionListener and
 * reports the location as denied, dropping the exception.
 */
package app.launcher;

import app.location.fetch.LocationPermissionListener;

public class FailureCallbackHandler implements com.google.android.gms.tasks.OnFailureListener {

    public final AppMarker callback;

    public FailureCallbackHandler(AppMarker callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        ((LocationPermissionListener) callback).onLocationDenied();
    }
}
