/*
 * State for one location lookup, shared by the permission listener, the message handler and both
 * dialog runnables. timeZoneInfo starts as the weather data last saved through AppPrefs and is
 * replaced when a fetch succeeds.
 */
package app.location.fetch;

import android.app.Activity;

import app.launcher.AppPrefs;
import app.location.model.TimeZoneInfo;
import app.ui.dialog.LoadingDialog;

public class LocationState {
  public final Activity activity;
  public final LocationHost host;
  public TimeZoneInfo timeZoneInfo;
  /**
   * The callbacks in this package only cancel this dialog, and only when it is non-null and
   * showing.
   */
  public LoadingDialog dialog;

  public LocationState(Activity activity, LocationHost host) {
    this.activity = activity;
    this.host = host;
    this.timeZoneInfo = AppPrefs.getWeatherData(activity);
  }
}
