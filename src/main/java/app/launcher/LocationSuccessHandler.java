/*
 * Converts a Play services location result into a latitude and longitude string pair for the
 * callback, cast to LocationPermissionListener. A null location reports denial.
 */
package app.launcher;

import android.location.Location;

import app.location.fetch.LocationPermissionListener;

public class LocationSuccessHandler implements com.google.android.gms.tasks.OnSuccessListener<Object> {

    public final AppMarker callback;

    public LocationSuccessHandler(AppMarker callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        Location location = (Location) result;

        if (location == null) {
            ((LocationPermissionListener) callback).onLocationDenied();
        } else {
            // String concatenation uses Double.toString form, such as 0.0 or 1.0E-5.
            String lat = location.getLatitude() + "";
            String lon = location.getLongitude() + "";
            String[] locations = new String[]{lat, lon};

            // When both coordinates pass isZeroValue, the result is reported as null instead of
            // the pair.
            if (LauncherUtils.isZeroValue(locations[0]) && LauncherUtils.isZeroValue(locations[1])) {
                ((LocationPermissionListener) callback).onLocationResult(null);
            } else {
                ((LocationPermissionListener) callback).onLocationResult(locations);
            }
        }
    }
}
