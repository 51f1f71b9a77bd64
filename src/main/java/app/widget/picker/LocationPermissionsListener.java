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
import app.widget.weather.location.LocationFetcher;
import app.location.fetch.LocationPermissionListener;
import app.location.fetch.LocationSettingsPromptRunnable;

import c.e.b.a.f.f.r;
import c.e.b.a.g.g0;
import c.e.b.a.j.j;
import c.e.b.a.j.k;
import c.e.b.a.j.l;

import com.google.android.gms.location.LocationRequest;
import com.iphonelauncher.launcher.R;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Once location permissions are granted, gets a position for the given page: cached GPS fix first,
 * otherwise one fresh request.
 */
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
            // The picker must live in an Activity; any other context makes this cast fail.
            Activity context = (Activity) pickerView.getContext();
            WidgetPageItem pageItem = new WidgetPageItem(pickerView, pageIndex);
            LocationFetcher fetcher = new LocationFetcher(context, pageItem);
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            boolean gpsEnabled = false;
            // A provider check that throws is treated as disabled.
            try {
                gpsEnabled = locationManager.isProviderEnabled("gps");
            } catch (Exception ignored) {
            }
            boolean networkEnabled = false;
            try {
                networkEnabled = locationManager.isProviderEnabled("network");
            } catch (Exception ignored) {
            }
            // With no location provider enabled, the user is prompted to open location settings
            // instead.
            if (gpsEnabled || networkEnabled) {
                // The loading dialog is created once per fetcher and reused.
                if (fetcher.loadingDialog == null) {
                    Activity owner = fetcher.activity;
                    fetcher.loadingDialog = new LoadingDialog(owner);
                }
                fetcher.loadingDialog.show(R.string.fetching_location);
                Context activity = fetcher.activity;
                LocationPermissionListener callback = new LocationPermissionListener(fetcher);
                // Reports an error only when both fine and coarse permission are missing; either
                // one is enough to continue.
                if (b.i.c.a_2.a(activity, "android.permission.ACCESS_FINE_LOCATION") != 0
                        && b.i.c.a_2.a(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    callback.onLocationError();
                } else {
                    Location lastKnownLocation = ((LocationManager) activity.getSystemService("location"))
                            .getLastKnownLocation("gps");
                    // A cached fix is used immediately, as a latitude and longitude string pair.
                    if (lastKnownLocation != null) {
                        callback.onLocationResult(new String[]{"" + lastKnownLocation.getLatitude(), "" + lastKnownLocation.getLongitude()});
                    } else {
                        // No cached fix: request a single high-accuracy location update
                        c.e.b.a.c.m.a_2<c.e.b.a.c.m.a_2.d_2.c_2> locationApi = c.e.b.a.g.e_2.a;
                        c.e.b.a.g.b_2 locationClient = new c.e.b.a.g.b_2(activity);
                        LocationTaskAdapter cancellationToken = new LocationTaskAdapter();
                        LocationRequest request = new LocationRequest();
                        request.k_2 = true;
                        request.m(104);
                        LocationRequest.n(0L);
                        request.d = 0L;
                        if (!request.f) {
                            request.e = (long) (0L / 6.0);
                        }
                        LocationRequest.n(0L);
                        request.f = true;
                        request.e = 0L;
                        // The request expires 30 s from now; the check keeps the sum from
                        // overflowing past Long.MAX_VALUE.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long expirationTime = Long.MAX_VALUE;
                        if (30000L <= Long.MAX_VALUE - elapsedRealtime) {
                            expirationTime = elapsedRealtime + 30000L;
                        }
                        request.g = expirationTime;
                        // A negative expiry is clamped to zero.
                        if (expirationTime < 0L) {
                            request.g = 0L;
                        }
                        r requestInternal = r.d(null, request);
                        requestInternal.l = true;
                        if (requestInternal.d.d() > requestInternal.d.d) {
                            LocationRequest innerRequest = requestInternal.d;
                            long interval = innerRequest.d;
                            long maxWaitTime = innerRequest.d();
                            String message = new StringBuilder(120)
                                    .append("could not set max age when location batching is requested, interval=")
                                    .append(interval)
                                    .append("maxWaitTime=").append(maxWaitTime).toString();
                            throw new IllegalArgumentException(message);
                        }
                        // Fixes older than 10 s are not accepted as the result.
                        requestInternal.n = 10000L;
                        c.e.b.a.g.g_2 requestCall = new c.e.b.a.g.g_2(locationClient, cancellationToken, requestInternal);
                        c.e.b.a.c.m.j.r.a_2 callBuilder = new c.e.b.a.c.m.j.r.a_2<>(null);
                        callBuilder.a = requestCall;
                        callBuilder.c_4 = new c.e.b.a.c.d_2[]{g0.d};
                        callBuilder.d = 2415;
                        j task = locationClient.b(0, callBuilder.a());
                        k taskSource = new k<>(cancellationToken);
                        task.f(new c.e.b.a.g.h(taskSource));
                        c.e.b.a.j.g0 resultTask = taskSource.a;
                        LocationSuccessHandler successHandler = new LocationSuccessHandler(callback);
                        Executor executor = l.a;
                        // Success and failure both go to the same callback, so exactly one of them
                        // closes the loading state.
                        resultTask.d(executor, successHandler);
                        resultTask.c(executor, new FailureCallbackHandler(callback));
                    }
                }
            } else {
                // The settings prompt is delayed 200 ms rather than shown at once.
                new Handler().postDelayed(new LocationSettingsPromptRunnable(fetcher), 200L);
            }
            return;
        }
        // Any denied permission shows a short toast and fetches nothing.
        Toast.makeText(pickerView.getContext(), pickerView.getContext().getString(R.string.permission_denied), 0).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues straight to the system dialog without showing a custom rationale.
        token.continuePermissionRequest();
    }

}
