/*
 * Handles the two ad-related choices on the home screen: opening the premium page, or preparing to
 * show an ad. Both reach the hosting activity by casting the home layout's orgListener to
 * HomeActivityCallback. Both store the chosen mode in the activity's widgetMode before acting, so
 * that field carries the choice forward to whatever reads it later.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.iphonelauncher.launcher.R;
import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;
import com.test.app.ui.premium.ActivityGoPremium;

import app.ui.dialog.WatchAdsDialog.AdsChoiceListener;
import app.launcher.PermissionUtils;

import java.util.Objects;

public class AdsActionHandler implements AdsChoiceListener {

    public final HomeLayout home;

    public AdsActionHandler(HomeLayout home) {
        this.home = home;
    }

    /** Navigate to go-premium page */
    public void openPremium(int i) {
        HomeActivityCallback callback =
                (HomeActivityCallback) home.orgListener;
        callback.activity.widgetMode = i;
        // Request code 52 lets the activity tell this result apart when it comes back through
        // onActivityResult.
        Intent intent = new Intent(callback.activity, ActivityGoPremium.class);
        callback.activity.startActivityForResult(intent, 52);
    }

    @Override
    public void showAds(int i) {
        HomeActivityCallback callback =
                (HomeActivityCallback) home.orgListener;
        // Fails at once with a NullPointerException when the home layout has no listener.
        Objects.requireNonNull(callback);

        Log.d(HomeActivity.TAG, "watchAds: i: " + i);
        // When offline, only a toast appears and widgetMode is left unchanged.
        if (PermissionUtils.isNetworkUnavailable(callback.activity)) {

            Toast.makeText(callback.activity,
                    R.string.no_internet, Toast.LENGTH_LONG).show();

        } else {
            // widgetMode is set before the branch below, so the check reads the value of i just
            // passed in.
            callback.activity.widgetMode = i;
            callback.activity.loadingDialog.showMessage(R.string.load_ads);

            // Mode 1 records the current time under time_show_ads and reloads the workspace pages;
            // any other mode only refreshes the workspace layout.
            if (callback.activity.widgetMode == 1) {
                long time = System.currentTimeMillis();
                SharedPreferences.Editor edit =
                        callback.activity.getSharedPreferences(
                                "sharedpreferences", Context.MODE_PRIVATE
                        ).edit();
                edit.putLong("time_show_ads", time).apply();
                HomeLayout homeLayout = callback.activity.workspace;
                if (homeLayout != null) {
                    homeLayout.reloadPages();
                }
            } else {
                callback.activity.workspace.refreshLayout();
            }
        }
    }
}
