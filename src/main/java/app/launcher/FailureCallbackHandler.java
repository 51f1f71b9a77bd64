package app.launcher;

import app.location.fetch.LocationPermissionListener;

/**
 * Any failure is reported to the callback as a denied location.
 */
public class FailureCallbackHandler implements c.e.b.a.j.f_2 {

    public final AppMarker callback;

    public FailureCallbackHandler(AppMarker callback) {
        this.callback = callback;
    }

    @Override
    public void d(Exception e) {
        ((LocationPermissionListener) callback).onLocationDenied();
    }
}
