/*
 * Callbacks for a location request. Given coordinates, it finds a place name with Geocoder, saves
 * the coordinates to shared preferences and starts LocationFetchTask on a new thread. That task
 * reports to LocationMessageHandler. Given null, it only closes the loading dialog. On denial it
 * closes the dialog and, 200 ms later, shows the prompt to open location settings.
 */
package app.location.fetch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;

import app.launcher.AppMarker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationPermissionListener implements AppMarker {
  public final LocationState state;

  /**
   * location[0] is the latitude and location[1] the longitude, both as decimal strings. A shorter
   * array throws at once, and non-numeric text throws NumberFormatException, which the IOException
   * catch does not handle.
   */
  public void onLocationResult(String[] location) {
    if (location != null) {
      Activity activity = this.state.activity;
      String city = "";
      String latitude = location[0];
      String longitude = location[1];
      try {
        List<Address> addresses = new Geocoder(activity, Locale.getDefault())
            .getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
        // The city prefers the sub-admin area and falls back to the admin area. It stays empty
        // when geocoding fails or finds nothing, and an empty city leaves the fetched timezone as
        // it came.
        if (addresses != null && addresses.size() != 0) {
          Address address = addresses.get(0);
          String subAdministrativeArea = address.getSubAdminArea();
          if (subAdministrativeArea != null && !subAdministrativeArea.isEmpty()) {
            city = subAdministrativeArea;
          } else {
            String administrativeArea = address.getAdminArea();
            if (administrativeArea != null && !administrativeArea.isEmpty()) {
              city = administrativeArea;
            }
          }
        }
      } catch (IOException ignored) {
      }
      Context context = this.state.activity;
      String latitude2 = location[0];
      String longitude2 = location[1];
      // The raw strings go under location_lat and location_lon in the "sharedpreferences" file,
      // where mode 0 is Context.MODE_PRIVATE.
      context.getSharedPreferences("sharedpreferences", 0).edit()
          .putString("location_lat", latitude2).apply();
      context.getSharedPreferences("sharedpreferences", 0).edit()
          .putString("location_lon", longitude2).apply();
      LocationState locationState = this.state;
      String latitude3 = location[0];
      String longitude3 = location[1];
      Activity context2 = locationState.activity;
      // The Handler binds to this thread's looper, so the fetch results come back here.
      Handler handler = new Handler(new LocationMessageHandler(locationState));
      new Thread(
          new LocationFetchTask(latitude3, longitude3, city, context2, handler)).start();
      return;
    }
    // A null result starts no fetch and only closes the dialog.
    Dialog dialog = this.state.dialog;
    if (dialog != null && dialog.isShowing()) {
      this.state.dialog.cancel();
    }
  }

  public void onLocationDenied() {
    Dialog dialog = this.state.dialog;
    if (dialog != null && dialog.isShowing()) {
      this.state.dialog.cancel();
    }
    new Handler().postDelayed(new LocationSettingsPromptRunnable(this.state), 200L);
  }

  public LocationPermissionListener(LocationState locationState) {
    this.state = locationState;
  }
}
