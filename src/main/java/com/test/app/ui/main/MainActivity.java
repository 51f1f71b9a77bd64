/*
 * Runs the settings hub. onCreate builds a root layout with the scroll view as child 0, starts
 * reading the installed apps on a worker thread, and may prompt to become the default home and
 * load an app-open ad. Pages are created lazily the first time SettingsListener opens them, then
 * kept in fields and stacked above the scroll view. They are filled only once apps is non-null;
 * until then showPage covers the wait with the loading dialog. Results come back through the
 * registered launcher (the notification-access row) and the legacy onActivityResult (the icon
 * gallery pick). onBackPressed unwinds the stacked views in reverse order.
 */
package com.test.app.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.StatusBarActivity;
import app.ads.AdCallback;
import app.ads.AdManager;
import app.icon.IconChangePage;
import app.icon.IconCropTask;
import app.launcher.AllAppsReader;
import app.launcher.AppListLoadHandler;
import app.launcher.AppsLoader;
import app.launcher.LauncherUtils;
import app.launcher.PermissionUtils;
import app.launcher.rename.AppPickerDialog;
import app.library.AppLibraryView;
import app.model2.AppItemSnapshot;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.settings2.AdDialogCallback;
import app.ui.settings2.AppsListener;
import app.ui.settings2.ExitListener;
import app.ui.settings2.HiddenAppsDialog;
import app.ui.settings2.HomeSettingsListener;
import app.ui.settings2.SettingsActionListener;
import app.ui.settings2.SettingsView;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;
import com.test.app.rm.MyApp;
import com.test.app.ui.controlcenter.ActivityControlCenter;
import com.test.app.ui.layout.ActivityChangeLayout;
import com.test.app.ui.lockscreen.ActivityLockScreen;
import com.test.app.ui.notification.ActivityNotification;
import com.test.app.ui.wallpaper.ActivityWallpaper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The settings hub that the app's launcher icon leads to: SettingsView in a scroll view, with the
 * hidden-apps, rename, icon and app-library pages laid over it in rootLayout. Back closes the page
 * on top first, then asks whether to leave the app.
 */
public class MainActivity extends StatusBarActivity implements IconChangePage.ResultListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Child 0 is always the scroll view; every later child is a page. onBackPressed depends on
     * this order.
     */
    public RelativeLayout rootLayout;
    public SettingsView settingsView;
    public LoadingDialog loadingDialog;

    // Null until the first load ends; the pages share these lists with the activity.
    public ArrayList<AppItem> apps;
    public ArrayList<AppItem> hiddenApps;

    /**
     * Each page field stays null until its open method first runs. Afterwards the same instance is
     * re-added, so its state survives being closed.
     */
    public HiddenAppsDialog hiddenAppsDialog;
    public AppPickerDialog appPicker;
    public IconChangePage iconPage;
    public AppLibraryView appLibrary;

    // Which screen launcher was last sent to: 1 notification access, 10 the home chooser.
    public int requestCode;

    /**
     * Registered as a field initializer because AndroidX requires registration before the activity
     * reaches STARTED; registering later in a click would throw.
     */
    public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The badge switch was left on while access was asked for; it stays on, and is
                    // saved, only if access was granted.
                    if (requestCode == 1 && settingsView.pendingRow != null) {
                        boolean granted = PermissionUtils.isNotificationListenerEnabled(MainActivity.this);
                        settingsView.pendingRow.setStatus(granted);
                        if (granted) {
                            settingsView.onChanged(settingsView.pendingRow, true);
                        }
                        // Cleared so a later result with the same code cannot change or save that
                        // row a second time.
                        settingsView.pendingRow = null;
                    }
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new RelativeLayout(this);
        ScrollView mainScroll = new ScrollView(this);
        // Lets the settings view stretch to the full height even when its content is shorter than
        // the screen.
        mainScroll.setFillViewport(true);
        mainScroll.setVerticalScrollBarEnabled(false);
        rootLayout.addView(mainScroll, -1, -1);
        settingsView = new SettingsView(this);
        settingsView.setSettingResult(new SettingsListener(this));
        mainScroll.addView(settingsView, -1, -1);
        setContentView(rootLayout);

        loadingDialog = new LoadingDialog(this);
        // Loading starts before the default-home prompt, so the lists may be ready by the time the
        // user opens a page.
        loadApps();

        // Checked on every creation, so the prompt returns each time the activity is recreated
        // while another home app is the default.
        if (!isDefaultHome()) {
            new ConfirmDialog(this, getString(R.string.set_as_default), getString(R.string.content_set_default),
                    getString(R.string.set_as_default), new HomeSettingsListener(this)).show();
        }
        // Both the enable flag and the ad unit id come from ADS_PREFS; if the flag is missing it
        // reads false and no ad is requested.
        SharedPreferences adPrefs = getSharedPreferences("ADS_PREFS", MODE_PRIVATE);
        if (adPrefs.getBoolean("interstitial_enable_main_activity", false)) {
            // Orientation 1 is portrait; AdDialogCallback shows the ad once it has loaded.
            AppOpenAd.load(this, adPrefs.getString("adm_app_open", ""), new AdRequest.Builder().build(), 1,
                    new AdDialogCallback(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header shows no picture until its flip cycle runs; it runs only while the hub shows.
        settingsView.header.restart();
    }

    @Override
    public void onPause() {
        // Removes the pending flip task so the header does not keep cycling while the hub is
        // hidden; onResume starts it again.
        settingsView.header.handler.removeCallbacks(settingsView.header.flipTask);
        super.onPause();
    }

    /**
     * Reads the app lists on a worker thread; AppsListener hands them to the activity and the open
     * page. After the home screen opened this app, MyApp holds its order and the apps it does not
     * show come back as the hidden ones; otherwise every app is read and the stored hidden ones
     * are put in the hidden list.
     */
    public void loadApps() {
        ArrayList<AppItemSnapshot> snapshots = ((MyApp) getApplication()).items;
        // The same two lists go to the worker and to the handler bound to the main looper. The
        // worker fills them, and the handler passes them on to the UI thread.
        ArrayList<AppItem> found = new ArrayList<>();
        ArrayList<AppItem> extra = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(),
                new AppListLoadHandler(this, new AppsListener(this, loadingDialog), found, extra));
        if (snapshots != null) {
            new Thread(new AppsLoader(this, snapshots, found, extra, handler)).start();
        } else {
            AllAppsReader reader = new AllAppsReader(this, found, rootLayout, handler);
            // Set before start(), so the worker thread is guaranteed to see the hidden list.
            reader.hiddenAppItems = extra;
            new Thread(reader).start();
        }
    }

    /**
     * When no default home is chosen, the resolved activity is the system chooser, whose package
     * differs, so this returns false.
     */
    public boolean isDefaultHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Lays a page over the settings, or brings it back to the top; the loading dialog covers the
     * wait when the app lists are not read yet.
     */
    public void showPage(View page) {
        // A view that already has a parent cannot be added again, so a page that is already
        // attached is left where it is.
        if (rootLayout.indexOfChild(page) == -1) {
            rootLayout.addView(page, -1, -1);
        }
        // The isShowing check stops a second open during the load from showing the dialog twice.
        if (apps == null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the gallery pick of IconPickerView. IconCropTask rounds the copy into the chosen
        // app's icon and deletes the copy.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null && data.getData() != null && iconPage != null) {
            // The millisecond timestamp gives each pick its own file name in the icon folder.
            String copyPath = LauncherUtils.getIconDir(this) + "/pick" + System.currentTimeMillis();
            try {
                copyImage(data.getData(), copyPath);
            } catch (IOException e) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                // Returning before iconBusy is set keeps the icon page usable after a failed copy.
                return;
            }
            // Marked busy on the UI thread before the worker starts, so the page already reads
            // busy when the crop begins.
            iconPage.iconBusy = true;
            new Thread(new IconCropTask(iconPage, copyPath)).start();
        }
    }

    /**
     * Streams the picked content into path in 8 KB chunks. A resolver that yields no stream
     * becomes an IOException, so the caller shows its error toast instead of crashing.
     */
    public void copyImage(Uri uri, String path) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream input = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The picker is attached to rootLayout itself, not to the icon page, so it has to be
        // closed first. Otherwise the next branch would remove it as if it were a page.
        if (iconPage != null && iconPage.pickerView != null && rootLayout.indexOfChild(iconPage.pickerView) != -1) {
            iconPage.hidePicker();
            return;
        }
        // The last child above the scroll view is the page on top.
        if (rootLayout.getChildCount() > 1) {
            // Only the view is detached; its field keeps the instance for the next open.
            rootLayout.removeViewAt(rootLayout.getChildCount() - 1);
            return;
        }
        // With no page open, Back goes to the exit prompt. When the flag is on, an interstitial
        // may come first, and both the dismissed and skipped paths still reach the prompt.
        if (getSharedPreferences("ADS_PREFS", MODE_PRIVATE).getBoolean("interstitial_enable_back_press", false)) {
            AdManager.getInstance().loadOrShowInterstitial(this, false, new AdCallback() {
                @Override
                public void onDismissed() {
                    showExitDialog();
                }

                @Override
                public void onSkipped() {
                    showExitDialog();
                }
            });
        } else {
            showExitDialog();
        }
    }

    public void showExitDialog() {
        // Covers the ad callbacks as well as the direct path: no dialog is shown once the activity
        // is finishing.
        if (!isFinishing()) {
            new ConfirmDialog(this, getString(R.string.exit_app), getString(R.string.content_exit_app),
                    getString(R.string.exit_app), new ExitListener(this)).show();
        }
    }

    /**
     * The rows of SettingsView act through this; openSettings reads the tapped row from
     * SettingsView.clickedId.
     */
    public static class SettingsListener implements SettingsActionListener {
        public final MainActivity activity;

        public SettingsListener(MainActivity mainActivity) {
            activity = mainActivity;
        }

        /**
         * Maps the tapped row's string id to a screen, e.g. R.string.wallpapers starts
         * ActivityWallpaper; any other id returns without starting anything.
         */
        public void openSettings() {
            Class<?> screen;
            switch (activity.settingsView.clickedId) {
                case R.string.lock_screen:
                    screen = ActivityLockScreen.class;
                    break;
                case R.string.notification_setting:
                    screen = ActivityNotification.class;
                    break;
                case R.string.control_center:
                    screen = ActivityControlCenter.class;
                    break;
                case R.string.layout:
                    screen = ActivityChangeLayout.class;
                    break;
                case R.string.wallpapers:
                    screen = ActivityWallpaper.class;
                    break;
                default:
                    return;
            }
            activity.startActivity(new Intent(activity, screen));
        }

        /**
         * Each open method follows the same order: create the page once, attach it, then fill it
         * only if the lists are already loaded.
         */
        public void openHiddenApps() {
            if (activity.hiddenAppsDialog == null) {
                activity.hiddenAppsDialog = new HiddenAppsDialog(activity);
            }
            activity.showPage(activity.hiddenAppsDialog);
            if (activity.apps != null) {
                activity.hiddenAppsDialog.setApps(activity.apps, activity.hiddenApps);
            }
        }

        public void openRenameDialog() {
            if (activity.appPicker == null) {
                activity.appPicker = new AppPickerDialog(activity);
            }
            activity.showPage(activity.appPicker);
            if (activity.apps != null) {
                activity.appPicker.setAllApp(activity.apps);
            }
        }

        public void openIconPicker() {
            if (activity.iconPage == null) {
                activity.iconPage = new IconChangePage(activity);
            }
            activity.showPage(activity.iconPage);
            if (activity.apps != null) {
                // The icon page also receives rootLayout, where its picker is attached, and the
                // activity as its result listener.
                activity.iconPage.setupList(activity.apps, activity.rootLayout, activity);
            }
        }

        public void openAppLibrary() {
            if (activity.appLibrary == null) {
                activity.appLibrary = new AppLibraryView(activity);
            }
            activity.showPage(activity.appLibrary);
            if (activity.apps != null) {
                activity.appLibrary.setAllApp(activity.apps);
            }
        }
    }
}
