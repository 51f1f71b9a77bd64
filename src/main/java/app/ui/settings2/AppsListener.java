/*
 * Receives the visible and hidden app lists when the installed apps change, stores them on
 * MainActivity and refreshes the app page that is currently on screen. Nothing happens once the
 * activity is destroyed; otherwise the loading dialog is closed first if it is still showing.
 */
package app.ui.settings2;

import android.util.Log;

import app.launcher.AppsChangeListener;
import app.ui.dialog.LoadingDialog;
import app.widget.AppItem;

import com.test.app.ui.main.MainActivity;

import java.util.ArrayList;

public class AppsListener implements AppsChangeListener {
    public final MainActivity activity;
    public final LoadingDialog dialog;

    public AppsListener(MainActivity mainActivity, LoadingDialog loadingDialog) {
        activity = mainActivity;
        dialog = loadingDialog;
    }

    @Override
    public void onAppsChanged(ArrayList<AppItem> arrayList, ArrayList<AppItem> arrayList2) {
        Log.d(MainActivity.TAG, "onListenApps: arrayList: " + arrayList.size());
        Log.d(MainActivity.TAG, "onListenApps: arrayList2: " + arrayList2.size());
        // Callbacks can arrive after the activity is destroyed, and then its fields and views are
        // left untouched.
        if (!activity.isDestroyed()) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            // The lists are stored before the refresh because the page setters below read them
            // back through activity.apps and activity.hiddenApps. Only the first attached page is
            // refreshed, checked in this order: hidden apps, app picker, icon page, app library.
            // If none is attached, only the stored lists change.
            activity.apps = arrayList;
            activity.hiddenApps = arrayList2;

            // Refresh whichever page is currently attached to the root layout
            if (activity.hiddenAppsDialog != null && activity.rootLayout.indexOfChild(activity.hiddenAppsDialog) != -1) {
                activity.hiddenAppsDialog.setApps(activity.apps, activity.hiddenApps);
            } else if (activity.appPicker != null && activity.rootLayout.indexOfChild(activity.appPicker) != -1) {
                activity.appPicker.setAllApp(activity.apps);
            } else if (activity.iconPage != null && activity.rootLayout.indexOfChild(activity.iconPage) != -1) {
                activity.iconPage.setupList(activity.apps, activity.rootLayout, activity);
            } else if (activity.appLibrary != null && activity.rootLayout.indexOfChild(activity.appLibrary) != -1) {
                activity.appLibrary.setAllApp(activity.apps);
            }
        }
    }
}
