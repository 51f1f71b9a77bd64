/*
 * Handles the outcome of a multiple-location-permission request made for one picker page. When
 * every permission is granted it builds a WidgetPageItem and LocationState for the stored page
 * index and checks whether the GPS or network provider is enabled. If neither is, it prompts for
 * location settings after a short delay. Otherwise it shows a loading message, reports a cached
 * GPS fix straight away if there is one, and failing that asks the fused provider for a single fix
 * delivered on the main thread. If any permission is denied, it shows a permission-denied toast
 * instead.
 */
package app.widget.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import app.ui.dialog.LoadingDialog;
import app.launcher.FailureCallbackHandler;
import app.launcher.LocationSuccessHandler;
import app.launcher.LocationTaskAdapter;
import app.location.fetch.LocationState;
import app.location.fetch.LocationPermissionListener;
import app.location.fetch.LocationSettingsPromptRunnable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.iphonelauncher.launcher.R;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;
import java.util.concurrent.Executor;

public class LocationPermissionsListener implements MultiplePermissionsListener {

    public final WidgetPickerView pickerView;
    public final int pageIndex;

    public LocationPermissionsListener(WidgetPickerView pickerView, int i) {
        this.pickerView = pickerView;
        this.pageIndex = i;
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            WidgetPickerView pickerView = this.pickerView;
            int pageIndex = this.pageIndex;
            // The picker's context is cast to Activity, so this only works when the picker was
            // created with an Activity context; any other context throws ClassCastException here.
            Activity context = (Activity) pickerView.getContext();
            WidgetPageItem pageItem = new WidgetPageItem(pickerView, pageIndex);
            LocationState fetcher = new LocationState(context, pageItem);
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            boolean gpsEnabled = false;
            try {
                // isProviderEnabled can throw, and a throw is treated the same as the provider
                // being off.
                gpsEnabled = locationManager.isProviderEnabled("gps");
            } catch (Exception ignored) {
            }
            boolean networkEnabled = false;
            try {
                networkEnabled = locationManager.isProviderEnabled("network");
            } catch (Exception ignored) {
            }
            // One enabled provider is enough to fetch; with both off, the else branch schedules
            // the settings prompt instead.
            if (gpsEnabled || networkEnabled) {
                // The loading dialog is created only when the fetcher has none yet, and it is
                // stored on the fetcher.
                if (fetcher.dialog == null) {
                    Activity owner = fetcher.activity;
                    fetcher.dialog = new LoadingDialog(owner);
                }
                fetcher.dialog.showMessage(R.string.fetching_location);
                Context activity = fetcher.activity;
                LocationPermissionListener callback = new LocationPermissionListener(fetcher);
                // checkSelfPermission returns 0 when the permission is held, so the denied path
                // runs only when both fine and coarse are missing; coarse alone is enough to go
                // on.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0
                        && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    callback.onLocationDenied();
                } else {
                    // Only the GPS provider's cached fix is read, even when only the network
                    // provider is enabled.
                    Location lastKnownLocation = ((LocationManager) activity.getSystemService("location"))
                            .getLastKnownLocation("gps");
                    if (lastKnownLocation != null) {
                        // Coordinates are handed over as strings, latitude at index 0 and
                        // longitude at index 1, made by concatenating each double onto an empty
                        // string.
                        callback.onLocationResult(new String[]{"" + lastKnownLocation.getLatitude(), "" + lastKnownLocation.getLongitude()});
                    } else {
                        // No cached fix: request a single high-accuracy location update
                        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(activity);
                        // Supplies the cancellation token that getCurrentLocation requires.
                        LocationTaskAdapter cancellationToken = new LocationTaskAdapter();
                        // The request expires 30 s from now, and fixes older than 10 s are not
                        // accepted as the result.
                        CurrentLocationRequest request = new CurrentLocationRequest.Builder()
                                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                                .setDurationMillis(30000L)
                                .setMaxUpdateAgeMillis(10000L)
                                .build();
                        Task<Location> resultTask = locationClient.getCurrentLocation(request, cancellationToken.getToken());
                        LocationSuccessHandler successHandler = new LocationSuccessHandler(callback);
                        // Both the success and failure listeners run on the main thread, so the
                        // callback may update views such as the loading dialog.
                        Executor executor = TaskExecutors.MAIN_THREAD;
                        resultTask.addOnSuccessListener(executor, successHandler);
                        resultTask.addOnFailureListener(executor, new FailureCallbackHandler(callback));
                    }
                }
            } else {
                // The Handler binds to the calling thread's looper, and the settings prompt runs
                // 200 ms later.
                new Handler().postDelayed(new LocationSettingsPromptRunnable(fetcher), 200L);
            }
            return;
        }
        // Reached only when at least one requested permission was denied; the literal 0 is
        // Toast.LENGTH_SHORT.
        Toast.makeText(pickerView.getContext(), pickerView.getContext().getString(R.string.permission_denied), 0).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // No rationale is shown; the system request simply continues.
        token.continuePermissionRequest();
    }

}
