/*
 * Runs the launcher's home screen. It builds a HomeLayout inside a root RelativeLayout, loads the
 * installed apps on a worker thread, and then reacts to system and in-app events by editing that
 * layout's pages, dock, folders and library. Broadcast receivers are registered in onCreate and
 * released in onDestroy; they handle screen, time, package, shortcut and settings changes, and
 * most layout edits are persisted through LauncherCache. onActivityResult routes speech input,
 * image crops and widget binding, and the image flows keep the chosen file in currentImagePath
 * between launching the crop screen and receiving its result. Static helpers start animation
 * archive downloads, open the image picker and refresh every page.
 */
package com.test.app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import app.util.AppUtils;

import app.DownloadCallback;
import app.cache.CategorySaver;
import app.cache.LauncherCache;
import app.ui.dialog.LoadingDialog;
import app.home.AppsLoadedHandler;
import app.home.Callback;
import app.home.HomeLayout;
import app.home.PageMode;
import app.home.WorkspaceRefreshRunnable;
import app.home.drawer.AppDrawerPage;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.launcher.card.AppIcon;
import app.launcher.card.FolderIcon;
import app.launcher.card.FolderSingleIcon;
import app.launcher.card.RotatingIconView;
import app.launcher.widget.LauncherPageView;
import app.launcher.folder.ui.DockPageView;
import app.launcher.folder.ui.DockRefreshRunnable;
import app.launcher.folder.ui.FolderPopup;
import app.home.search.SearchPanel;
import app.widget.AppItem;
import app.widget.Folder;
import app.launcher.AllAppsReader;
import app.launcher.AnimWeatherTypeToken;
import app.launcher.AppFinder;
import app.launcher.AppPrefs;
import app.launcher.AppsLoadHandler;
import app.launcher.LauncherUtils;
import app.model2.LabeledPosition;
import app.model2.PackageCount;
import app.model2.Placeholder;
import app.widget.host.WidgetHost;
import app.home.cards.PhotosCard;
import app.home.cards.ScrollToEndTask;
import app.widget.photo.PhotoWidget;

import com.iphonelauncher.launcher.R;
import com.test.app.broadcast.InstallShortcutReceiver;
import com.test.app.broadcast.UninstallShortcutReceiver;
import com.test.app.service.FileDownloadService;
import com.test.app.service.ServiceControl;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Launcher home screen activity.
 */
public class HomeActivity extends AppCompatActivity {
    public static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Created at the end of onCreate on the main thread, so it posts to the main looper. onPause
     * and onResume post and cancel visibilityRunnable through it, so it must exist before the
     * first pause.
     */
    public Handler handler;
    public HomeLayout workspace;
    /**
     * True between onResume and onPause. The screen-off branch of settingsReceiver resets the
     * layout only when this is false, so a launcher that is in front keeps its state.
     */
    public boolean resumed;
    /**
     * Starts true in onCreate and is flipped by the screen on and off broadcasts. timeReceiver
     * skips page refreshes while it is false, so minute ticks do no work while the display is off.
     */
    public boolean screenOn;
    /**
     * Starts listening in onStart and onResume and stops in onDestroy. When a widget bind or
     * configure result comes back cancelled, the allocated widget id is deleted through this host.
     */
    public WidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;
    /**
     * Kept as fields so that onDestroy can unregister the same instances that onCreate registered.
     */
    public InstallShortcutReceiver installShortcutReceiver;
    public UninstallShortcutReceiver uninstallShortcutReceiver;

    /**
     * Destination file of the crop in progress. It is set just before UCropActivity is launched
     * and read when the UCrop.REQUEST_CROP result arrives; if it is null at that point, an error
     * toast is shown instead.
     */
    public String currentImagePath;
    /**
     * Index into the placeholder list of the entry that startDownload fetches. onSearchCompleted
     * resets it to 0, and it must stay below the list size or placeholders.get throws.
     */
    public int selectedIndex;
    /**
     * Read when a picked image comes back: 8 selects a 1107:512 crop capped at 900 px, 16 a square
     * capped at 900 px, and any other value a square capped at 512 px.
     */
    public int cropType;
    /**
     * When a request 52 result returns, refreshLayout runs only if this is not 1; reloadPages runs
     * either way.
     */
    public int widgetMode;
    public int downloadProgress;

    /**
     * Shown in onCreate before the app list starts loading. onDestroy cancels it if it is still
     * showing, so the dialog window does not outlive the activity.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        // Assumed true at creation because a screen that is already on sends no SCREEN_ON
        // broadcast.
        screenOn = true;
        AppUtils.prepareWindow(this);

        // Transparent status bar, nearly transparent navigation bar
        getWindow().setStatusBarColor(0);
        // The colour #01ffffff is white with an alpha of 1 out of 255, about 0.4% opacity, so it
        // is practically invisible but not the fully transparent 0 used for the status bar.
        getWindow().setNavigationBarColor(Color.parseColor("#01ffffff"));

        // rlAll is the root of the content view. The workspace keeps a reference to it so that
        // panels such as sheetView, dialogView and searchView sit beside the workspace rather than
        // inside it; that is why onNewIntent looks for some panels in rlAll and for others in the
        // workspace.
        RelativeLayout rlAll = new RelativeLayout(this);
        loadingDialog = new LoadingDialog(this);
        workspace = new HomeLayout(this);
        // orgResultListener is a field initialized when the activity is constructed, so it already
        // exists here even though it is declared further down.
        workspace.setOrgResult(orgResultListener);
        // Shown before the loader thread starts, so it covers the screen while the app list is
        // still empty.
        loadingDialog.show();
        // Load the installed apps on a worker thread and hand the result back to the main looper
        Context applicationContext = workspace.getContext().getApplicationContext();
        AppsLoadedHandler loadedHandler = new AppsLoadedHandler(workspace);
        // The same raw list instance goes both to AllAppsReader, which runs on the new thread, and
        // to AppsLoadHandler, the callback of the main-looper Handler that the reader is given.
        // The two objects share this one list as their hand-off buffer.
        ArrayList list = new ArrayList<>();
        new Thread(new AllAppsReader(applicationContext, list, workspace,
                new Handler(Looper.getMainLooper(), new AppsLoadHandler(applicationContext, loadedHandler, list)))).start();
        workspace.setRlAll(rlAll);
        // -1 is MATCH_PARENT for both width and height, so the workspace fills the root layout.
        rlAll.addView(workspace, -1, -1);

        setContentView(rlAll);

        // This filter mixes system screen and wallpaper actions with the app's own settings
        // action. settingsReceiver tells them apart by action string, and its default branch
        // catches the two wallpaper actions.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.iphonelauncher.launcher.setting_change");
        // From API 33 a receiver registered in code must state whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps other apps from sending the custom settings action, while
        // the protected system actions in the filter are still delivered.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(settingsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 a runtime receiver is exported; this signature permission lets only the
            // app itself (and the system) reach it.
            registerReceiver(settingsReceiver, filter, "com.iphonelauncher.launcher.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // Package broadcasts carry the package name in a package: URI, so the filter must declare
        // that data scheme or none of these actions would match.
        final IntentFilter packageFilter = new IntentFilter();
        packageFilter.addDataScheme("package");
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        registerReceiver(packageReceiver, packageFilter);

        // INSTALL_SHORTCUT and UNINSTALL_SHORTCUT are launcher shortcut actions broadcast by other
        // apps; each gets its own receiver instance, stored in a field.
        installShortcutReceiver = new InstallShortcutReceiver();

        registerReceiver(
                installShortcutReceiver,
                new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"));

        uninstallShortcutReceiver = new UninstallShortcutReceiver();

        registerReceiver(
                uninstallShortcutReceiver,
                new IntentFilter("com.android.launcher.action.UNINSTALL_SHORTCUT"));

        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered in
        // code, as here; ACTION_TIME_CHANGED covers manual clock changes.
        final IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeReceiver, timeFilter);

        if (!notificationReceiver.isOrderedBroadcast()) {
            IntentFilter filterNotification = new IntentFilter();
            filterNotification.addAction("com.iphonelauncher.launcher.change_notification");
            filterNotification.addAction("com.iphonelauncher.launcher.anim_lock");
            // Registered through LocalBroadcastManager, so only broadcasts sent through that
            // manager inside this process reach notificationReceiver, and onDestroy must
            // unregister it through the same manager.
            LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filterNotification);
        }

        // The widget host id comes from a resource id. It must stay the same on every launch,
        // because widget ids allocated earlier remain bound to the host id that allocated them.
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        appWidgetHost = new WidgetHost(getApplicationContext(), com.iphonelauncher.launcher.R.id.app_widget_host);
        handler = new Handler();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (Intent.ACTION_MAIN.equals(action)) {
            // An ACTION_MAIN intent without FLAG_ACTIVITY_BROUGHT_TO_FRONT reaches a launcher that
            // was already in front, which is what a home press on the home screen produces. An
            // intent that brought the activity forward is ignored, so returning home from another
            // app does not also close panels or scroll.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                    != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                if (workspace != null) {
                    // Stays true while no open panel was closed by this intent
                    boolean process = true;
                    // Each check asks whether a panel is currently attached to its parent. Sheet,
                    // dialog, popup, search and action views live in rlAll, while the widget
                    // overlay, app menu, overlay and folder live in the workspace. Every open
                    // panel found is closed in the same pass, not just the first one.
                    if (workspace.sheetView != null
                            && workspace.rlAll.indexOfChild(workspace.sheetView) != -1) {
                        workspace.sheetView.hide();
                        process = false;
                    }
                    if (workspace.dialogView != null
                            && workspace.rlAll.indexOfChild(workspace.dialogView) != -1) {
                        workspace.dialogView.dismiss();
                        process = false;
                    }
                    if (workspace.popupView != null
                            && workspace.rlAll.indexOfChild(workspace.popupView) != -1) {
                        workspace.popupView.dismiss();
                        process = false;
                    }
                    if (workspace.widgetOverlay != null
                            && workspace.indexOfChild(workspace.widgetOverlay) != -1) {
                        workspace.widgetOverlay.collapse();
                        process = false;
                    }
                    if (workspace.appMenu != null
                            && workspace.indexOfChild(workspace.appMenu) != -1) {
                        workspace.appMenu.dismiss(false);
                        process = false;
                    }
                    if (workspace.indexOfChild(workspace.overlayView) != -1) {
                        workspace.overlayView.hide();
                        process = false;
                    }
                    if (workspace.rlAll.indexOfChild(workspace.searchView) != -1) {
                        workspace.searchView.close();
                        process = false;
                    }
                    // On the last page, whose search and popup belong to libraryPage, a press that
                    // has closed nothing so far swipes right instead of scrolling home. process is
                    // then cleared so that the scrollToPage(1) at the end does not also run.
                    if (workspace.pageIndex == workspace.pages.size() - 1) {
                        if (workspace.libraryPage.dismissSearch()) {
                            process = false;
                        }
                        if (workspace.libraryPopup != null
                                && workspace.rlAll.indexOfChild(workspace.libraryPopup) != -1) {
                            workspace.libraryPopup.notifyDismiss();
                            process = false;
                        }
                        if (process) {
                            workspace.onSwipeRight();
                            process = false;
                        }
                    }
                    // These checks run after the last-page branch, so an open action view or
                    // folder is still closed even when that branch has already swiped.
                    if (workspace.rlAll.indexOfChild(workspace.actionView) != -1) {
                        workspace.actionView.collapse();
                        process = false;
                    }
                    if (workspace.indexOfChild(workspace.folderView) != -1) {
                        workspace.folderView.closeFolder();
                        process = false;
                    }
                    // Leaving PageMode.RING for DEFAULT counts as closing a panel, like the checks
                    // above.
                    if (workspace.status == PageMode.RING) {
                        workspace.setStatusView(PageMode.DEFAULT);
                        process = false;
                    }
                    // Only when nothing was closed, and the workspace reports itself visible, does
                    // the press scroll to page 1. Example: home pressed on page 3 with no panel
                    // open lands on page 1, while a press with the folder open only closes the
                    // folder.
                    if (process) {
                        if (workspace.visible) {
                            workspace.scrollToPage(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the workspace and super is not called, so the default
        // behaviour of finishing the activity does not run.
        if (workspace != null) {
            workspace.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        // Listening starts before super.onStart so that widget views receive updates as soon as
        // the activity becomes visible; onResume calls startListening again as well.
        if (appWidgetHost != null) {
            appWidgetHost.startListening();
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
        }

        // Wrapped so that a failure while stopping the widget host cannot prevent the receivers
        // below from being unregistered.
        try {
            if (appWidgetHost != null) {
                appWidgetHost.stopListening();
            }
        } catch (Exception ignored) {
        }

        // The local receiver is unregistered through the same LocalBroadcastManager that
        // registered it. The five unregisterReceiver calls below match, one for one, the five
        // registerReceiver calls in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);

        super.onDestroy();
        unregisterReceiver(settingsReceiver);
        unregisterReceiver(packageReceiver);
        unregisterReceiver(installShortcutReceiver);
        unregisterReceiver(uninstallShortcutReceiver);
        unregisterReceiver(timeReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Re-applied whenever the window regains focus, because system UI visibility flags can be
        // cleared while focus is elsewhere. The LAYOUT flags keep the content laid out as if the
        // navigation bar were hidden, so the layout does not jump when the bar appears.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Edit mode is switched off 300 ms after pausing rather than at once. If onResume arrives
        // within that window it cancels the runnable, so a brief pause leaves edit mode untouched.
        handler.postDelayed(visibilityRunnable, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Cancels a visibilityRunnable still pending from the last onPause before
        // setEditMode(true) runs, so the delayed false cannot override it.
        handler.removeCallbacks(visibilityRunnable);
        workspace.setEditMode(true);
        if (appWidgetHost != null) {
            appWidgetHost.startListening();
        }
    }

    public final BroadcastReceiver notificationReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String action = intent.getAction();
                        if (action != null) {
                            if (action.equals("com.iphonelauncher.launcher.change_notification")) {
                                // action_data selects the update: 1 reloads all badge counts from
                                // shared preferences, 2 resets the counts on every folder icon in
                                // grid pages and the dock, and 3 sets one package's count from the
                                // extras. The default of -1 means the extra was absent, and the
                                // intent is then ignored.
                                int data = intent.getIntExtra("action_data", -1);
                                if (data != -1) {
                                    if (data == 1) {
                                        SharedPreferences mPrefs =
                                                getSharedPreferences(
                                                        "sharedpreferences", Context.MODE_PRIVATE);
                                        // count_noti holds a JSON list of PackageCount entries.
                                        // When nothing is stored the getString default comes back,
                                        // Gson is not called, the list stays null and the badges
                                        // are left as they are.
                                        String json = mPrefs.getString("count_noti", "");
                                        ArrayList<PackageCount> arrPackageCountApp = null;
                                        if (!json.isEmpty()) {
                                            arrPackageCountApp =
                                                    (ArrayList<PackageCount>) new Gson().fromJson(
                                                            json, new AnimWeatherTypeToken().getType());
                                        }
                                        if (arrPackageCountApp != null
                                                && arrPackageCountApp.size() != 0) {
                                            // Each stored entry overwrites the badge count of its
                                            // package; packages absent from the list keep whatever
                                            // count they already show.
                                            for (PackageCount packageCount : arrPackageCountApp) {
                                                workspace.updateBadgeCount(
                                                        packageCount.packageName,
                                                        packageCount.count);
                                            }
                                        }
                                    } else if (data == 2) {
                                        // Only AppGridLayout pages are searched for folder icons
                                        // here, and any other SwipePage kind is skipped; the dock
                                        // is handled separately below.
                                        for (SwipePage page : workspace.pages) {
                                            if (page instanceof AppGridLayout) {
                                                for (AppIcon icon : ((AppGridLayout) page).cells) {
                                                    if (icon instanceof FolderIcon) {
                                                        ((FolderIcon) icon).resetCounts();
                                                    }
                                                }
                                            }
                                        }
                                        for (AppIcon icon : workspace.dockView.launchers) {
                                            if (icon instanceof FolderIcon) {
                                                ((FolderIcon) icon).resetCounts();
                                            }
                                        }
                                    } else if (data == 3) {
                                        String pkg = intent.getStringExtra("data_pkg");
                                        // If data_id_notification is missing, the package's count
                                        // is set to 0.
                                        int count = intent.getIntExtra("data_id_notification", 0);
                                        if (pkg != null) {
                                            workspace.updateBadgeCount(pkg, count);
                                        }
                                    }
                                }
                            } else if (action.equals("com.iphonelauncher.launcher.anim_lock")) {
                                // anim_lock shows the library only while the activity is alive and
                                // the workspace exists; after destruction the intent is ignored.
                                if (!isDestroyed()) {
                                    if (workspace != null) {
                                        workspace.showLibrary();
                                    }
                                }
                            }
                        }
                    }
                }
            };

    public final void configureWidget(final AppCompatActivity activity, final int appWidgetId,
                                      final AppWidgetProviderInfo info) {
        // A provider without a configuration activity is placed at once. Otherwise its configure
        // activity is started with request code 51, and the widget is placed only when that result
        // comes back OK.
        if (info.configure == null) {
            workspace.placePending(appWidgetId);
        } else {
            try {
                Intent config = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                config.setComponent(info.configure);
                config.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                activity.startActivityForResult(config, 51);
            } catch (SecurityException ex) {
                Toast.makeText(activity, com.iphonelauncher.launcher.R.string.error_widget, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every success branch needs both RESULT_OK and a data intent; a result without data is
        // dropped entirely, including an OK crop.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                // Request 1 carries speech recognition results, ordered by the recognizer's
                // confidence; the first entry becomes the search text, and a null or empty list is
                // ignored.
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (matches != null) {
                    if (matches.size() != 0) {
                        String text = matches.get(0);
                        if (text != null) {
                            workspace.getViewSearch().setTextSearch(text);
                        }
                    }
                }
            } else if (requestCode == 3 || requestCode == 301) {
                // Request 3 stores crops under photo and 301 under Background in the app data
                // directory. The file name is the current time in milliseconds, so successive
                // picks get distinct names.
                String fileName = System.currentTimeMillis() + ".jpg";
                String destinationPath;
                if (requestCode == 301) {
                    destinationPath = LauncherUtils.getAppDataDir(this) + "/Background";
                } else {
                    destinationPath = LauncherUtils.getAppDataDir(this) + "/photo";
                }
                File file = new File(destinationPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Kept in a field rather than a local because it is needed again when the separate
                // UCrop.REQUEST_CROP result arrives.
                currentImagePath = destinationPath + "/" + fileName;
                // Crop ratio and maximum size depend on the requested size type
                int aspectX = 1, aspectY = 1, maxSize = 512;

                // Worked case: cropType 8 gives a 1107:512 ratio, about 2.16:1, capped at 900 px
                // per side. cropType 16 stays square but raises the cap from 512 to 900 px.
                if (cropType == 8) {
                    aspectX = 1107;
                    aspectY = 512;
                    maxSize = 900;
                } else if (cropType == 16) {
                    maxSize = 900;
                }

                Uri uri = data.getData();
                Uri destinationUri = Uri.fromFile(new File(currentImagePath));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // These string keys are the extras UCropActivity reads for the input, output,
                // aspect ratio and maximum result size; the intent is assembled by hand from them.
                bundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
                bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                bundle.putFloat("com.yalantis.ucrop.AspectRatioX", aspectX);
                bundle.putFloat("com.yalantis.ucrop.AspectRatioY", aspectY);
                bundle.putInt("com.yalantis.ucrop.MaxSizeX", maxSize < 10 ? 10 : maxSize);
                bundle.putInt("com.yalantis.ucrop.MaxSizeY", maxSize < 10 ? 10 : maxSize);

                intent.setClass(this, UCropActivity.class);
                intent.putExtras(bundle);
                // The crop result comes back under UCrop.REQUEST_CROP and is handled further down,
                // whether the pick came from request 3, 301 or 302.
                startActivityForResult(intent, UCrop.REQUEST_CROP);
            } else if (requestCode == 302) {
                // Request 302 crops an avatar with the same flow, but into the Avatar folder,
                // always square and at most 150 by 150 px.
                StringBuilder path = new StringBuilder();
                String s = LauncherUtils.getAppDataDir(this) + "/Avatar";
                File folder = new File(s);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                currentImagePath = path.append(s).append("/").append(System.currentTimeMillis()).append(".jpg").toString();

                Uri uri = data.getData();
                Uri destinationUri = Uri.fromFile(new File(currentImagePath));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
                bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1);
                bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1);
                bundle.putInt("com.yalantis.ucrop.MaxSizeX", 150);
                bundle.putInt("com.yalantis.ucrop.MaxSizeY", 150);

                intent.setClass(this, UCropActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, UCrop.REQUEST_CROP);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The crop result is routed by which view is waiting for it: first a PhotosCard
                // being edited, then the open settings sheet according to its selected tab, and
                // otherwise the app menu, which must then be a PhotoWidget for the cast to
                // succeed.
                if (currentImagePath != null) {
                    if (workspace.widgetEditView != null && workspace.widgetEditView instanceof PhotosCard) {

                        PhotosCard photoWidget = (PhotosCard) workspace.widgetEditView;
                        photoWidget.photoPaths.add(currentImagePath);
                        photoWidget.photoAdapter.notifyItemInserted(photoWidget.photoPaths.size() - 1);
                        // The scroll to the new last item is delayed 500 ms so the adapter has
                        // time to lay out the insertion. widgetEditView is then cleared so the
                        // next crop is not routed to this card again.
                        new Handler().postDelayed(new ScrollToEndTask(photoWidget), 500);
                        workspace.widgetEditView = null;
                    } else {
                        if (workspace.sheetView != null && workspace.rlAll.indexOfChild(workspace.sheetView) != -1) {
                            if (workspace.sheetView.selectedTab == com.iphonelauncher.launcher.R.string.bg_color) {
                                // On the background-colour tab the crop is applied as if item 0
                                // had been clicked, using a LabeledPosition that carries only the
                                // file path.
                                int position = 0;
                                workspace.sheetView.onItemClicked(position, new LabeledPosition(null, currentImagePath));
                            } else if (workspace.sheetView.selectedTab == com.iphonelauncher.launcher.R.string.avatar) {
                                // On the avatar tab the new path is passed to onQueryChanged and
                                // appended to the avatar adapter's list.
                                workspace.sheetView.onQueryChanged(currentImagePath);
                                workspace.sheetView.avatarAdapter.avatarPaths.add(currentImagePath);
                                workspace.sheetView.avatarAdapter.notifyItemInserted(workspace.sheetView.avatarAdapter.avatarPaths.size());
                            }
                        } else {
                            PhotoWidget photoWidget = (PhotoWidget) workspace.appMenu;
                            photoWidget.selectedPaths.add(currentImagePath);
                            photoWidget.photoAdapter.notifyItemInserted(photoWidget.selectedPaths.size() - 1);
                            new Handler().postDelayed(new app.widget.photo.ScrollToEndTask(photoWidget), 500);

                            // An area() of 8 sends the photo to the single centre image and the
                            // camera list. Any other value shows it in both side images and adds
                            // it to the gallery list. Glide loads the file asynchronously into
                            // each view.
                            if (photoWidget.pageState.area() == 8) {
                                com.bumptech.glide.Glide.with(photoWidget.getContext()).asDrawable().load(currentImagePath).into(photoWidget.centerImage);
                                photoWidget.cameraPhotos.add(currentImagePath);
                            } else {
                                com.bumptech.glide.Glide.with(photoWidget.getContext()).asDrawable().load(currentImagePath).into(photoWidget.leftImage);
                                com.bumptech.glide.Glide.with(photoWidget.getContext()).asDrawable().load(currentImagePath).into(photoWidget.rightImage);
                                photoWidget.galleryPhotos.add(currentImagePath);
                            }
                        }
                    }
                } else {
                    // No destination path was recorded for this crop, so there is no file to place
                    // and an error toast is shown.
                    Toast.makeText(this, com.iphonelauncher.launcher.R.string.error, Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 50) {
                // Request 50 returns a widget chosen in the picker. Its provider info decides
                // whether configureWidget places it at once or opens its configure screen, which
                // returns as request 51.
                int id = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(id);
                configureWidget(HomeActivity.this, id, info);
            } else if (requestCode == 51) {
                // Request 51 means the configure screen finished OK, so the widget id from its
                // result is placed.
                workspace.placePending(data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            } else if (requestCode == 52) {
                if (widgetMode != 1) {
                    workspace.refreshLayout();
                }
                if (workspace != null) {
                    workspace.reloadPages();
                }
            }
        } else if (resultCode == RESULT_CANCELED && data != null) {
            // A cancelled bind or configure result that carries a widget id frees that id on the
            // host. -1 is the default when no id was sent, and nothing is deleted then.
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                if (appWidgetHost != null) {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
        }
    }

    /**
     * Called with the list of weather animation files once it has loaded; the first one is
     * downloaded.
     */
    public static void onSearchCompleted(HomeActivity activity, ArrayList<Placeholder> placeholders) {
        // Must be reset before the call, because startDownload reads the index from the activity
        // instead of taking it as a parameter.
        activity.selectedIndex = 0;
        startDownload(activity, placeholders);
    }

    /**
     * Builds a download request for the placeholder at activity.selectedIndex, which must lie
     * inside a non-empty list. Example: an entry named a is fetched from the base URL plus /s/a,
     * saved as <animDir>/a.zip, and given destinationDir <animDir>/a. Without a usable network no
     * service starts and the listener receives nothing.
     */
    public static void startDownload(HomeActivity activity, ArrayList<Placeholder> placeholders) {
        Placeholder downloadEntry = placeholders.get(activity.selectedIndex);
        String destinationPath = LauncherUtils.getAnimDir(activity);
        // The base URL is read from a system property, with a fixed default host when the property
        // is unset; the entry name is appended after /s/.
        String fileUrl = System.getProperty("standin.url", "https://dl.dropboxusercontent.com") + "/s/" + downloadEntry.name;
        String destinationFilename = destinationPath + "/" + downloadEntry.name + ".zip";
        FileDownloadService.REQUEST request = new FileDownloadService.REQUEST(fileUrl, destinationFilename);
        request.visibleInDownloadsUi = true;
        // overwriteExisting replaces an earlier archive of the same name. destinationDir names a
        // folder beside the zip, called after the entry.
        request.overwriteExisting = true;
        request.destinationDir = destinationPath + "/" + downloadEntry.name;

        DownloadCallback listener = new DownloadCallback(activity, downloadEntry, placeholders);
        // Built on the main looper so the DownloadReceiver delivers results to the
        // DownloadCallback on the main thread, where it can touch views.
        Handler responseHandler = new Handler(Looper.getMainLooper());

        FileDownloadService.DownloadReceiver downloadReceiver = new FileDownloadService.DownloadReceiver(responseHandler);
        downloadReceiver.request = request;
        downloadReceiver.listener = listener;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The network counts as usable only when an active network exists and reports connecting
        // or connected, available, and connected. A network that is still only connecting
        // therefore fails the last test.
        boolean networkConnected = activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();

        if (networkConnected) {
            Intent intent = new Intent(activity, FileDownloadService.class);
            // The receiver and the request travel to the service as intent extras, so both must be
            // Parcelable or Serializable; the request object is the same one stored on the
            // receiver.
            intent.putExtra("downloader_receiver", downloadReceiver);
            intent.putExtra("download_details", downloadReceiver.request);
            activity.startService(intent);
        }
    }

    /**
     * Posted by onPause and cancelled by onResume, so it runs only when a pause has lasted at
     * least 300 ms.
     */
    public final Runnable visibilityRunnable = new Runnable() {
        @Override
        public void run() {
            workspace.setEditMode(false);
        }
    };

    /**
     * Passed to the workspace in onCreate through setOrgResult; built with this activity when the
     * activity is constructed.
     */
    public final Callback orgResultListener = new HomeActivityCallback(this);

    /**
     * Runs refreshPages on every minute tick and clock change while the screen is on. With the
     * screen off, ticks are skipped, and the SCREEN_ON branch of settingsReceiver refreshes once
     * the display returns.
     */
    public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (screenOn) {
                refreshPages(HomeActivity.this);
            }
        }
    };

    public final BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: ");
            String action = intent.getAction();
            if (action != null) {
                if (workspace != null) {
                    switch (action) {
                        case Intent.ACTION_SCREEN_OFF:
                            screenOn = false;
                            if (!isDestroyed()) {
                                // With the screen off and the launcher not in front, the home
                                // screen is reset for its next showing: the dock is moved down,
                                // clickState is set to 3 and initialized is cleared.
                                if (!resumed) {
                                    // Reset the home screen state while the screen is off
                                    RelativeLayout dock = workspace.dockView;
                                    // The dock is pushed down by half of the saved size at index
                                    // 1; for example, a saved value of 300 moves it 150 px lower.
                                    dock.setTranslationY(AppPrefs.getSavedSizes(dock.getContext())[1] / 2.0F);
                                    workspace.clickState = 3;
                                    workspace.initialized = false;
                                    // With exactly two pages the steps below are skipped.
                                    // Otherwise open panels are closed through onBackPressed, the
                                    // indicator is restored to fully visible, and the workspace
                                    // moves off the first page with onSwipeLeft or off the last
                                    // with onSwipeRight.
                                    if (workspace.pages.size() != 2) {
                                        workspace.onBackPressed();
                                        if (workspace.indicator.getVisibility() == View.GONE) {
                                            workspace.indicator.setVisibility(View.VISIBLE);
                                            workspace.indicator.setAlpha(1.0F);
                                        }
                                        int pageIndex = workspace.pageIndex;
                                        if (pageIndex == 0) {
                                            workspace.onSwipeLeft();
                                        } else if (pageIndex == workspace.pages.size() - 1) {
                                            // On the last page, a showing library search first has
                                            // its library view hidden, then the swipe runs.
                                            if (workspace.libraryPage.isSearchShowing()) {
                                                workspace.libraryPage.libraryView.setVisibility(View.GONE);
                                            }
                                            workspace.onSwipeRight();
                                        }
                                        // The page that is now current is left at double scale,
                                        // fully transparent and raised by a fifth of the screen
                                        // width; on a 1080 px wide screen that is 216 px up. It
                                        // stays that way until other code resets these properties.
                                        SwipePage currentPage = workspace.pages.get(workspace.pageIndex);
                                        currentPage.setScaleX(2.0F);
                                        currentPage.setScaleY(2.0F);
                                        currentPage.setAlpha(0.0F);
                                        currentPage.setTranslationY(-currentPage.getResources().getDisplayMetrics().widthPixels / 5.0F);
                                    }
                                }
                            }
                            break;
                        case Intent.ACTION_SCREEN_ON:
                            // Screen on re-enables minute refreshes through screenOn, reloads the
                            // pages and then refreshes them once straight away.
                            screenOn = true;
                            if (!isDestroyed()) {
                                workspace.reloadPages();
                                refreshPages(HomeActivity.this);
                            }
                            break;
                        case "com.iphonelauncher.launcher.setting_change":
                            // The data_id_notification extra is reused as a settings code: 4
                            // sizes, 5 theme, 6 label colour, 7 finish, and 0 to 3 are per-app
                            // edits that need both data_pkg and data_class_name. A missing code
                            // defaults to 0. Any other code falls into the per-app branch and does
                            // nothing.
                            int ss = intent.getIntExtra("data_id_notification", 0);
                            if (ss == 4) {
                                // -1 marks an absent size. Values under 10 are label sizes,
                                // applied to every icon; 10 or more are icon sizes, applied only
                                // to FolderIcon instances. Example: 9.5 changes labels and 12
                                // changes folder-icon sizes, in the dock and on every grid page.
                                float sizeType = intent.getFloatExtra("data_show_app", -1);
                                if (sizeType != -1) {
                                    for (AppIcon icon : workspace.dockView.launchers) {
                                        if (sizeType < 10) {
                                            icon.setLabelSize(sizeType);
                                        } else {
                                            if (icon instanceof FolderIcon) {
                                                ((FolderIcon) icon).setIconSize(sizeType);
                                            }
                                        }
                                    }
                                    for (int a = 0; a < workspace.pages.size(); a++) {
                                        if (workspace.pages.get(a) instanceof AppGridLayout) {
                                            for (AppIcon iconLauncher : ((AppGridLayout) workspace.pages.get(a)).cells) {
                                                if (sizeType < 10) {
                                                    iconLauncher.setLabelSize(sizeType);
                                                } else {
                                                    if (iconLauncher instanceof FolderIcon) {
                                                        ((FolderIcon) iconLauncher).setIconSize(sizeType);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (ss == 5) {
                                // Theme change: the library filter is cleared, dock folders get
                                // the theme flag and are redrawn through onFolderMoved, and every
                                // page, the folder view, the search panel with its four result
                                // lists and the overlay pick up the new theme. The flag is read
                                // from preferences, so the sender must save it before
                                // broadcasting.
                                workspace.libraryPage.libraryView.controller.filter("");
                                for (AppIcon icon : workspace.dockView.getArrLauncher()) {
                                    if (icon instanceof FolderIcon && icon.getApps() instanceof Folder) {
                                        FolderIcon folderIcon = (FolderIcon) icon;

                                        boolean themeEnabled = AppPrefs.isLauncherThemeEnabled(workspace.getContext());
                                        folderIcon.darkMode = themeEnabled;
                                        if (folderIcon.apps instanceof Folder) {
                                            folderIcon.touchListener.onFolderMoved(folderIcon);
                                        }
                                    }
                                }

                                for (SwipePage page : workspace.pages) {
                                    page.resetPage();
                                }
                                workspace.folderView.updateCardColor();
                                SearchPanel searchPopup = workspace.searchView;
                                final boolean themeEnabled = AppPrefs.isLauncherThemeEnabled(searchPopup.getContext());
                                searchPopup.updateBackground(themeEnabled);
                                searchPopup.appResult.applyTheme(themeEnabled);
                                searchPopup.appsResult.applyTheme(themeEnabled);
                                searchPopup.phoneResult.applyTheme(themeEnabled);
                                searchPopup.contactResult.applyTheme(themeEnabled);
                                if (workspace.overlayView != null) {
                                    workspace.overlayView.refreshTheme();
                                }
                            } else if (ss == 6) {
                                // Grid pages recolour each icon label and drawer pages each
                                // library title, all with the colour stored in preferences; other
                                // page kinds are left as they are.
                                for (SwipePage page : workspace.pages) {
                                    if (page instanceof AppGridLayout) {
                                        final int color = AppPrefs.getLabelColor(((AppGridLayout) page).getContext());
                                        for (AppIcon iconDrawerApp : ((AppGridLayout) page).cells) {
                                            iconDrawerApp.label.setTextColor(color);
                                        }
                                    } else if (page instanceof AppDrawerPage) {
                                        final int newColor = AppPrefs.getLabelColor(((AppDrawerPage) page).getContext());
                                        for (LauncherPageView pagerView : ((AppDrawerPage) page).libraryViews) {
                                            pagerView.titleView.setTextColor(newColor);
                                        }
                                    }
                                }
                            } else if (ss == 7) {
                                finish();
                            } else {
                                String pkg = intent.getStringExtra("data_pkg");
                                String clsName = intent.getStringExtra("data_class_name");
                                if (pkg != null) {
                                    if (clsName != null) {
                                        // Code 0 removes an app from the home screen. If
                                        // data_show_app is true, the saved layout is discarded and
                                        // the activity restarts with its own intent, rebuilding
                                        // everything, and return skips the step-by-step removal.
                                        // Otherwise the app leaves allApps, the dock and every
                                        // page, one empty grid page at most is dropped, and the
                                        // layout is saved.
                                        if (ss == 0) {
                                            boolean needRefresh = intent.getBooleanExtra("data_show_app", false);
                                            if (needRefresh) {
                                                LauncherCache.clearSavedLayout(HomeActivity.this);

                                                finish();
                                                startActivity(getIntent());
                                                return;
                                            }
                                            for (AppItem app : workspace.allApps) {
                                                // The break right after remove matters: continuing
                                                // the for-each over this ArrayList would throw
                                                // ConcurrentModificationException. Only the first
                                                // matching entry is removed.
                                                if (app.packageName.equals(pkg) && app.className.equals(clsName)) {
                                                    workspace.allApps.remove(app);
                                                    break;
                                                }
                                            }
                                            workspace.dockView.removePackage(pkg, clsName);
                                            for (SwipePage page : workspace.pages) {
                                                page.onAppChanged(pkg, clsName);
                                            }
                                            for (SwipePage page : workspace.pages) {
                                                if (page instanceof AppGridLayout) {
                                                    AppGridLayout appGridLayout = (AppGridLayout) page;
                                                    // Only the first empty grid page found is removed on
                                                    // each broadcast.
                                                    if (appGridLayout.isEmpty()) {
                                                        workspace.removePage(appGridLayout);
                                                        break;
                                                    }
                                                }
                                            }
                                            LauncherCache.savePages(workspace.getContext(), workspace.pages, workspace.dockView);
                                        } else if (ss == 1) {
                                            // Code 1 renames an app. data_show_app carries the new
                                            // title here, and a null or empty title is ignored.
                                            // The title is set on the allApps entry, on matching
                                            // dock and grid items, inside folders through
                                            // updateTitle, and in drawer libraries; only grid
                                            // icons call refreshLabel.
                                            String title = intent.getStringExtra("data_show_app");
                                            if (title != null && !title.isEmpty()) {
                                                for (AppItem app : workspace.allApps) {
                                                    if (app.packageName.equals(pkg) && app.className.equals(clsName)) {
                                                        app.title = title;
                                                        break;
                                                    }
                                                }
                                                for (AppIcon iconLauncher : workspace.dockView.launchers) {
                                                    if (iconLauncher.getApps() instanceof AppItem) {
                                                        AppItem appItem = (AppItem) iconLauncher.getApps();
                                                        if (appItem.packageName.equals(pkg) && appItem.className.equals(clsName)) {
                                                            appItem.title = title;
                                                            // The dock loop ends at the first matching app item,
                                                            // so folders after it in the dock are not searched.
                                                            break;
                                                        }
                                                    } else if (iconLauncher.getApps() instanceof Folder) {
                                                        ((Folder) iconLauncher.getApps()).updateTitle(pkg, clsName, title);
                                                    }
                                                }
                                                for (SwipePage page : workspace.pages) {
                                                    if (page instanceof AppGridLayout) {
                                                        for (AppIcon iconLauncher : ((AppGridLayout) page).cells) {
                                                            if (iconLauncher.getApps() instanceof AppItem) {
                                                                AppItem app = (AppItem) iconLauncher.getApps();
                                                                if (app.packageName.equals(pkg) && app.className.equals(clsName)) {
                                                                    app.title = title;
                                                                    iconLauncher.refreshLabel();
                                                                    break;
                                                                }
                                                            } else if (iconLauncher.getApps() instanceof Folder) {
                                                                ((Folder) iconLauncher.getApps()).updateTitle(pkg, clsName, title);
                                                            }
                                                        }
                                                    } else if (page instanceof AppDrawerPage) {
                                                        for (LauncherPageView library : ((AppDrawerPage) page).libraryViews) {
                                                            for (AppItem app : library.apps) {
                                                                if (app.packageName.equals(pkg) && app.className.equals(clsName)) {
                                                                    app.title = title;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                LauncherCache.savePages(workspace.getContext(), workspace.pages, workspace.dockView);
                                            }
                                        } else if (ss == 2) {
                                            // Code 2 changes an app's icon. The icon type decides
                                            // the view class, so a matching app icon is replaced
                                            // by a new view rather than updated: 1 gives
                                            // RotatingIconView, 2 FolderSingleIcon, and any other
                                            // value FolderIcon. Folders instead update their
                                            // contents and refresh only when updateIcon reports a
                                            // change.
                                            int typeIcon = intent.getIntExtra("data_icon_change", 0);
                                            String pathIcon = intent.getStringExtra("data_show_app");
                                            for (AppItem app : workspace.allApps) {
                                                if (app.packageName.equals(pkg) && app.className.equals(clsName)) {
                                                    app.iconPath = pathIcon;
                                                    app.iconType = typeIcon;
                                                    break;
                                                }
                                            }
                                            for (AppIcon iconLauncher : workspace.dockView.launchers) {
                                                if (iconLauncher.getApps() instanceof AppItem) {
                                                    AppItem appItem = (AppItem) iconLauncher.getApps();
                                                    if (appItem.packageName.equals(pkg) && appItem.className.equals(clsName)) {
                                                        appItem.iconPath = pathIcon;
                                                        appItem.iconType = typeIcon;
                                                        // The index is taken before removal so that the new
                                                        // view returns to the same dock slot; the loop
                                                        // breaks right after, because its list has just been
                                                        // changed.
                                                        final int index = workspace.dockView.launchers.indexOf(iconLauncher);

                                                        workspace.dockView.launchers.remove(iconLauncher);
                                                        workspace.dockView.removeView(iconLauncher);
                                                        // Recreate the icon view that matches the new icon type
                                                        FolderIcon iconItem;
                                                        if (appItem.iconType == 1) {
                                                            iconItem = new RotatingIconView(workspace.dockView.getContext());
                                                        } else {
                                                            if (appItem.iconType == 2) {
                                                                iconItem = new FolderSingleIcon(workspace.dockView.getContext());
                                                            } else {
                                                                iconItem = new FolderIcon(workspace.dockView.getContext());
                                                            }
                                                        }
                                                        iconItem.setItemTouchResult(workspace.dockView.touchHandler);
                                                        // The replacement dock icon is created with its
                                                        // label hidden.
                                                        iconItem.hideLabel();

                                                        iconItem.setApps(appItem);

                                                        workspace.dockView.insertView(iconItem, index, false);
                                                        break;
                                                    }
                                                } else if ((iconLauncher.getApps() instanceof Folder)) {
                                                    Folder mFolder = (Folder) (iconLauncher.getApps());
                                                    boolean replace = mFolder.updateIcon(typeIcon, pkg, clsName, pathIcon);
                                                    if (replace) {
                                                        ((FolderIcon) iconLauncher).refreshContent();
                                                    }
                                                }
                                            }
                                            for (SwipePage page : workspace.pages) {
                                                if (page instanceof AppGridLayout) {
                                                    AppGridLayout appGridLayout = ((AppGridLayout) page);
                                                    for (AppIcon iconLauncher : appGridLayout.cells) {
                                                        if (iconLauncher.getApps() instanceof AppItem) {
                                                            AppItem appItem = (AppItem) iconLauncher.getApps();
                                                            if (appItem.packageName.equals(pkg) && appItem.className.equals(clsName)) {

                                                                appItem.iconPath = pathIcon;
                                                                appItem.iconType = typeIcon;
                                                                final int index = appGridLayout.cells.indexOf(iconLauncher);

                                                                appGridLayout.cells.remove(iconLauncher);
                                                                appGridLayout.removeView(iconLauncher);
                                                                FolderIcon iconItem;
                                                                if (appItem.iconType == 1) {
                                                                    iconItem = new RotatingIconView(appGridLayout.getContext());
                                                                } else {
                                                                    if (appItem.iconType == 2) {
                                                                        iconItem = new FolderSingleIcon(appGridLayout.getContext());
                                                                    } else {
                                                                        iconItem = new FolderIcon(appGridLayout.getContext());
                                                                    }
                                                                }
                                                                // The grid replacement keeps the old list index and
                                                                // translation and is sized at 23% by 24.4% of the
                                                                // screen width. At 1080 px wide that is 248 by 263
                                                                // px, after the int cast truncates 248.4 and 263.52.
                                                                iconItem.setItemTouchResult(appGridLayout.touchHandler);
                                                                iconItem.setApps(appItem);
                                                                appGridLayout.cells.add(index, iconItem);
                                                                iconItem.moveTo(iconLauncher.getTranX(), iconLauncher.getTranY(), false);
                                                                appGridLayout.addView(iconItem, (int) (appGridLayout.getResources().getDisplayMetrics().widthPixels * 23f / 100), (int) (appGridLayout.getResources().getDisplayMetrics().widthPixels * 24.4f / 100));
                                                                break;
                                                            }
                                                        } else if ((iconLauncher.getApps() instanceof Folder)) {
                                                            Folder mFolder = (Folder) (iconLauncher.getApps());
                                                            boolean replace = mFolder.updateIcon(typeIcon, pkg, clsName, pathIcon);
                                                            if (replace) {
                                                                ((FolderIcon) iconLauncher).refreshContent();
                                                            }
                                                        }
                                                    }
                                                } else if (page instanceof AppDrawerPage) {
                                                    AppDrawerPage appDrawerPage = ((AppDrawerPage) page);
                                                    for (LauncherPageView library : appDrawerPage.libraryViews) {
                                                        for (AppItem app : library.apps) {
                                                            if (app.packageName.equals(pkg) && app.className.equals(clsName)) {
                                                                app.iconPath = pathIcon;
                                                                app.iconType = typeIcon;
                                                                final int index = library.apps.indexOf(app);

                                                                // Only the first seven apps are shown in the library preview
                                                                if (index < 7) {
                                                                    // Drawer libraries with a category redraw their
                                                                    // preview; those without one lay out their apps
                                                                    // again.
                                                                    if (library.category != null) {
                                                                        library.layoutPreview();
                                                                    } else {
                                                                        library.relayoutApps();
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Saved once after the dock and every page have been
                                            // updated, rather than for each change.
                                            LauncherCache.savePages(workspace.getContext(), workspace.pages, workspace.dockView);
                                        } else if (ss == 3) {
                                            // Code 3 moves an app to another category, and -3
                                            // marks an absent extra. Each library with a category
                                            // adds the app when the category matches and removes
                                            // it otherwise; a matching library with fewer than 7
                                            // apps redraws its preview. The whole allApps list is
                                            // then handed to CategorySaver.
                                            int indexCategory = intent.getIntExtra("data_show_app", -3);
                                            if (indexCategory != -3) {
                                                AppItem apps = null;
                                                for (AppItem app : workspace.allApps) {
                                                    if (app.packageName.equals(pkg) && app.className.equals(clsName)) {
                                                        app.category = indexCategory;
                                                        apps = app;
                                                        break;
                                                    }
                                                }

                                                if (apps != null) {
                                                    for (LauncherPageView library : workspace.libraryPage.libraryViews) {
                                                        if (library.getItemCategory() != null) {
                                                            if (library.getItemCategory().category == apps.category) {
                                                                library.apps.add(apps);
                                                                if (library.apps.size() < 7) {
                                                                    if (library.category != null) {
                                                                        library.layoutPreview();
                                                                    }
                                                                }
                                                            } else {
                                                                library.removeApp(apps.packageName, apps.className);
                                                            }
                                                        }
                                                    }
                                                    Context appContext = workspace.getContext();
                                                    ArrayList<AppItem> allApps = workspace.allApps;
                                                    Log.d(LauncherCache.TAG, "putAllCategory: " + allApps.size());
                                                    // Persist the categories off the main thread
                                                    new Thread(new CategorySaver(allApps, appContext)).start();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            // Only the two wallpaper actions of the filter, ACTION_SET_WALLPAPER
                            // and ACTION_WALLPAPER_CHANGED, reach this branch, since the other
                            // three actions have their own cases.
                            workspace.requestWallpaperPermission();
                            break;
                    }
                }
            }
        }
    };

    /**
     * Calls onPageShown on every page. Then, when AppPrefs reports scheduling as enabled, it
     * starts ServiceControl with code 13 in data_id_notification. startService throws
     * IllegalStateException when the app may not start a service from the background; that case is
     * swallowed, and the page refresh has already happened.
     */
    public static void refreshPages(HomeActivity activity) {
        // Refresh all pages
        for (SwipePage page : activity.workspace.pages) {
            page.onPageShown();
        }
        if (AppPrefs.isScheduled(activity)) {
            Intent intent = new Intent(activity, ServiceControl.class);
            intent.putExtra("data_id_notification", 13);
            try {
                activity.startService(intent);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (workspace != null) {
                    if (!isDestroyed()) {
                        // The package name is the scheme-specific part of the URI:
                        // package:com.example.x yields com.example.x. EXTRA_REPLACING is true when
                        // a package is removed or added as part of an update.
                        String pkg = intent.getData().getSchemeSpecificPart();
                        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                        // PACKAGE_CHANGED, sent for example when a component is enabled or
                        // disabled, is received but not acted on.
                        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                            return;
                        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                            // During an update, REMOVED arrives with replacing true and is
                            // skipped; the matching ADDED with replacing true handles the new
                            // version below. A real uninstall removes the first allApps entry for
                            // the package and every dock and page icon for it, then adjusts an
                            // open folder.
                            if (!replacing) {
                                for (AppItem app : workspace.allApps) {
                                    if (app.packageName.equals(pkg)) {
                                        workspace.allApps.remove(app);
                                        break;
                                    }
                                }
                                workspace.dockView.removePackage(pkg, null);
                                for (SwipePage page : workspace.pages) {
                                    page.removeApp(pkg);
                                }
                                if (workspace.indexOfChild(workspace.folderView) != -1) {
                                    DockPageView contentGrid = workspace.folderView.contentGrid;
                                    // A folder left with at most one app is closed
                                    if (contentGrid.allApps.size() <= 1) {
                                        ((FolderPopup) contentGrid.controller).closeFolder();
                                    } else {
                                        // Otherwise the folder grid is rebuilt from the remaining
                                        // list. With more than one page, the indicator is pointed
                                        // back at the current page and a refresh is posted 300 ms
                                        // later.
                                        contentGrid.removeAllViews();
                                        contentGrid.setAppList(contentGrid.allApps);
                                        if (contentGrid.pages.size() > 1) {
                                            contentGrid.indicator.setPageShowFolder(contentGrid.currentPage);
                                            new Handler().postDelayed(new DockRefreshRunnable(contentGrid), 300);
                                        }
                                    }
                                }
                                // Empty-page cleanup runs only in DEFAULT mode; it drops at most
                                // one empty grid page and posts a workspace refresh after 250 ms.
                                if (workspace.status == PageMode.DEFAULT) {
                                    for (SwipePage page : workspace.pages) {
                                        if (page instanceof AppGridLayout) {
                                            AppGridLayout pagerView = ((AppGridLayout) page);
                                            if (pagerView.isEmpty()) {
                                                workspace.removePage(pagerView);
                                                break;
                                            }
                                        }
                                    }
                                    new Handler().postDelayed(new WorkspaceRefreshRunnable(workspace), 250);
                                }
                            }
                        } else {
                            if (!replacing) {
                                // A fresh install, ADDED without replacing, clears the saved
                                // layout and restarts the activity, so the full load in onCreate
                                // places the new app.
                                LauncherCache.clearSavedLayout(HomeActivity.this);

                                finish();
                                startActivity(getIntent());
                            } else {
                                // An update reloads the app's entry and swaps it in wherever it
                                // appears: in allApps (only if an entry for the package already
                                // exists), the history list, the first library with its category,
                                // grid pages and the dock. Nothing happens if AppFinder returns
                                // null.
                                AppItem app = AppFinder.findAppByPackage(workspace.getContext().getApplicationContext(), pkg);
                                if (app != null) {
                                    for (AppItem application : workspace.allApps) {
                                        if (application.packageName.equals(app.packageName)) {
                                            workspace.allApps.remove(application);
                                            workspace.allApps.add(app);
                                            break;
                                        }
                                    }

                                    if (workspace.libraryPage.history != null) {
                                        workspace.libraryPage.history.placeApp(app);
                                    }

                                    for (LauncherPageView library : workspace.libraryPage.libraryViews) {
                                        if (library.getItemCategory() != null) {
                                            if (app.category == library.getItemCategory().category) {
                                                library.placeApp(app);
                                                break;
                                            }
                                        }
                                    }
                                    boolean hasFolder = false;
                                    // Runs from index 1 to size minus 2, skipping the first and
                                    // last pages. It stops after the first page where a match was
                                    // made, so later pages holding the same app keep the old item.
                                    for (int a = 1; a < workspace.pages.size() - 1; a++) {
                                        if (workspace.pages.get(a) instanceof AppGridLayout) {
                                            for (AppIcon iconLauncher : ((AppGridLayout) workspace.pages.get(a)).cells) {
                                                if (iconLauncher instanceof FolderIcon) {
                                                    FolderIcon iconFolder = ((FolderIcon) iconLauncher);
                                                    if (iconFolder.getApps() instanceof AppItem) {
                                                        if (app.packageName.equals(((AppItem) iconFolder.getApps()).packageName)) {
                                                            iconFolder.setApps(app);
                                                            hasFolder = true;
                                                        }
                                                    } else if (iconFolder.getApps() instanceof Folder) {
                                                        for (AppItem appFolder : ((Folder) iconFolder.getApps()).apps) {
                                                            if (appFolder.packageName.equals(app.packageName)) {
                                                                if (appFolder.className.equals(app.className)) {
                                                                    iconFolder.replaceApp(app);
                                                                    hasFolder = true;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            if (hasFolder) {
                                                break;
                                            }
                                        }
                                    }
                                    // Every dock icon is checked: direct app items match on
                                    // package alone, while folder contents match on package and
                                    // class.
                                    for (AppIcon iconLauncher : workspace.dockView.launchers) {
                                        if (iconLauncher.getApps() instanceof AppItem) {
                                            if (((AppItem) iconLauncher.getApps()).packageName.equals(app.packageName)) {
                                                iconLauncher.setApps(app);
                                            }
                                        } else if (iconLauncher.getApps() instanceof Folder) {
                                            for (AppItem appFolder : ((Folder) iconLauncher.getApps()).apps) {
                                                if (appFolder.packageName.equals(app.packageName)) {
                                                    if (appFolder.className.equals(app.className)) {
                                                        ((FolderIcon) iconLauncher).replaceApp(app);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The layout is saved only in DEFAULT mode.
                                    if (workspace.status == PageMode.DEFAULT) {
                                        LauncherCache.savePages(workspace.getContext(), workspace.pages, workspace.dockView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    public static void showImagePicker(HomeActivity activity, int requestCode) {
        // Opens the system content picker for openable images, narrowed to JPEG and PNG by
        // EXTRA_MIME_TYPES, inside a chooser titled with the app name. onActivityResult crops the
        // picked image for request codes 3, 301 and 302.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.app_name)), requestCode);
    }

}
