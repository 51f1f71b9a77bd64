/*
 * Builds the whole home screen once the app list has loaded. On a first run, with no saved page
 * count, it places default apps in the dock, puts apps whose package name contains a fixed prefix
 * into one folder, and spreads the rest over new grid pages, then saves the result. Otherwise it
 * rebuilds the dock, the pages, each page's matrix and the widget drawer from JSON in
 * SharedPreferences. Either branch fills the HomeLayout's shared `pages`, `allApps` and
 * `dockView`. The rest of the method depends on that state: it lays out every page, fills the app
 * library, sizes the dock and indicator, and adds the buttons and hidden drop targets.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphonelauncher.launcher.R;
import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;

import adapter.AppAdapter;
import app.cache.ItemListType;
import app.cache.LauncherCache;
import app.cache.MatrixType;
import app.cache.PageAppsListType;
import app.cache.PageListType;
import app.model.AppItemData;
import app.model.DesktopItemData;
import app.model.FolderItemData;
import app.launcher.AppPrefs;
import app.launcher.AppsChangeListener;
import app.launcher.PermissionUtils;
import app.launcher.card.AppIcon;
import app.launcher.card.AppWidgetCardView;
import app.launcher.card.AnimatedCardView;
import app.launcher.card.CardItemView;
import app.launcher.card.ClockCardView;
import app.launcher.card.ContactCardView;
import app.launcher.card.ItemDragListener;
import app.launcher.card.ItemTouchListener;
import app.launcher.card.PreviewCardView;
import app.launcher.widget.AppGridView;
import app.launcher.widget.LauncherPageView;
import app.model2.NamedCategory;
import app.widget.AppItem;
import app.widget.Folder;
import app.widget.PlacedWidget;
import app.widget.SizedItem;
import app.widget.themed.AppPanelWidget;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.BlankWidget;
import app.widget.themed.CalendarWidget;
import app.widget.themed.ContactWidget;
import app.widget.themed.PhotoWidget;
import app.widget.themed.TimeShowWidget;
import app.widget.themed.WorldClockWidget;
import app.home.drawer.AppDrawerPage;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.home.drawer.WidgetDrawer;
import c.g.a.q.dock.DockLayout;
import app.util.AnimUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gets the loaded app lists through AppsChangeListener and writes all of its results into the
 * HomeLayout it was given. It keeps no state of its own besides that reference.
 */
public final class AppsLoadedHandler implements AppsChangeListener {
    /**
     * Every page, view and list built below is read from or added to this layout.
     */
    public final HomeLayout view;

    public AppsLoadedHandler(HomeLayout view) {
        this.view = view;
    }

    /** A swipeable app page, added to the home layout's views; the caller puts it among its pages. */
    private AppGridLayout newGridPage(int statusBarHeight) {
        AppGridLayout page = new AppGridLayout(view.getContext());
        // Each page shares the layout's swipe listener and page callback, so swipes and item
        // touches on any page reach the same handlers.
        page.setOnSwipeTouchListener(view.swipeListenerImpl);
        page.setRow(view.row);
        page.setSwipeEnabled(true);
        // The final layout loop passes this value back to layoutPage for every grid page.
        page.marginTop = statusBarHeight;
        page.touchHandler = view.pageCallback;
        // -1 for both width and height is MATCH_PARENT.
        view.addView(page, -1, -1);
        return page;
    }

    /**
     * Entries of allApps are cast to AppItem and SizedItem throughout; systemApps is never read.
     * Control runs from top to bottom in one call: first dismiss the loading dialog, then measure,
     * then build or restore the pages, then build the library, dock, buttons, drop targets and
     * widget drawer.
     */
    @Override // app.launcher.AppsChangeListener
    public final void onAppsChanged(ArrayList allApps, ArrayList systemApps) {
        HomeLayout homeLayout = this.view;
        Log.d(HomeLayout.TAG, "ilauncherviewViewOrg: size: " + allApps.size());
        // orgListener must be a HomeActivityCallback, or this cast throws. The loading dialog is
        // cancelled only while the activity is alive and the dialog is showing.
        HomeActivityCallback loadCallback = (HomeActivityCallback) homeLayout.orgListener;
        Log.d(HomeActivity.TAG, "onLoadAppComplete: ");
        if (!loadCallback.activity.isDestroyed() && loadCallback.activity.loadingDialog.isShowing()) {
            loadCallback.activity.loadingDialog.cancel();
        }
        // Index 0 holds the width, 1 the height and 2 the status bar height. A zero at index 2
        // means nothing has been measured yet, so the sizes are measured once and saved, and later
        // starts reuse them.
        int[] sizes = AppPrefs.getSavedSizes(homeLayout.getContext());
        int statusBarHeight;
        if (sizes[2] == 0) {
            Rect rect = new Rect();
            Window window = ((Activity) homeLayout.getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            // The status bar height is taken as the gap between the top of the content view and
            // the top of the visible display frame; abs keeps it non-negative. For example, a
            // content top of 63 and a frame top of 0 give 63.
            statusBarHeight = Math.abs(window.findViewById(Window.ID_ANDROID_CONTENT).getTop() - rect.top);
            sizes[0] = homeLayout.getWidth();
            sizes[1] = homeLayout.getHeight();
            sizes[2] = statusBarHeight;
            AppPrefs.setSavedSizes(homeLayout.getContext(), sizes);
        } else {
            statusBarHeight = sizes[2];
        }
        // The height from subtractScaled is divided by one row's height, which is 24.4% of the
        // screen width and truncated to an int. For example, with a width of 1000 a row is 244
        // tall, and a scaled height of 1500 gives 6 rows. The drop targets below use the same
        // 24.4% cell height.
        int rows = (int) (AnimUtils.subtractScaled(homeLayout.screenWidth, 44.8f, 100.0f, homeLayout.getHeight() - statusBarHeight) / ((((double) homeLayout.screenWidth) * 24.4d) / 100.0d));
        homeLayout.row = rows;
        // Any result above 6 or at or below 0 falls back to 6, so `row` always ends in the range 1
        // to 6.
        if (rows > 6 || rows <= 0) {
            homeLayout.row = 6;
        }
        // A missing "all_page" value reads as -1 and selects the first-run branch. Any other value
        // is the number of "page_N" and "matrix_N" entries the restore branch reads.
        int allPage = homeLayout.getContext().getSharedPreferences("Prefe", 0).getInt("all_page", -1);
        AnimUtils.logValue("m158lambda$loadApps$4$comlauncheros15ilauncherviewViewOrg: allPage: ", allPage, HomeLayout.TAG);
        if (allPage == -1) {
            // no saved layout yet: build the default home screen
            homeLayout.allApps = allApps;
            // Collects the default SMS, dialer, gallery and browser packages, plus one extra app
            // when fewer than four were found. Each one that matches an app is later moved into
            // the dock.
            ArrayList<String> defaultApps = new ArrayList<>();
            Context context = homeLayout.getContext();
            String currentMmsApp;
            try {
                // Any failure just leaves the SMS default out.
                currentMmsApp = Telephony.Sms.getDefaultSmsPackage(context);
            } catch (Exception unused) {
                currentMmsApp = null;
            }
            if (!(currentMmsApp == null || currentMmsApp.isEmpty())) {
                defaultApps.add(currentMmsApp);
            }
            Context context2 = homeLayout.getContext();
            String currentPhoneDialer;
            try {
                TelecomManager systemService;
                // On API 23 and above the TelecomManager reports the default dialer. Below that,
                // or if the service is null, the first activity that handles ACTION_DIAL is used
                // instead.
                if (Build.VERSION.SDK_INT >= 23
                        && (systemService = (TelecomManager) context2.getSystemService(Context.TELECOM_SERVICE)) != null) {
                    currentPhoneDialer = systemService.getDefaultDialerPackage();
                } else {
                    ArrayList<String> dialers = new ArrayList<>();
                    Intent dialIntent = new Intent();
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    List<ResolveInfo> queryIntentActivities = context2.getPackageManager().queryIntentActivities(dialIntent, 0);
                    if (queryIntentActivities != null && queryIntentActivities.size() != 0) {
                        for (ResolveInfo resolveInfo : queryIntentActivities) {
                            dialers.add(resolveInfo.activityInfo.applicationInfo.packageName);
                        }
                        if (dialers.size() > 0) {
                            currentPhoneDialer = dialers.get(0);
                        } else {
                            currentPhoneDialer = null;
                        }
                    } else {
                        currentPhoneDialer = null;
                    }
                }
            } catch (Exception unused2) {
                currentPhoneDialer = null;
            }
            if (!(currentPhoneDialer == null || currentPhoneDialer.isEmpty())) {
                defaultApps.add(currentPhoneDialer);
            }
            Context context3 = homeLayout.getContext();
            String gallery;
            try {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                // The first image picker's process name is taken, which equals its package name
                // unless the app declares its own process.
                List<ResolveInfo> pickers = context3.getPackageManager().queryIntentActivities(pickIntent, PackageManager.GET_RESOLVED_FILTER);
                if (pickers != null) {
                    Iterator<ResolveInfo> iterator = pickers.iterator();
                    if (iterator.hasNext()) {
                        gallery = iterator.next().activityInfo.processName;
                    } else {
                        gallery = null;
                    }
                } else {
                    gallery = null;
                }
            } catch (Exception unused3) {
                gallery = null;
            }
            if (!(gallery == null || gallery.isEmpty())) {
                defaultApps.add(gallery);
            }
            Context context4 = homeLayout.getContext();
            String browser = null;
            try {
                PackageManager packageManager = context4.getPackageManager();
                // If resolveActivity returns null, the dereference throws, the catch swallows it,
                // and browser stays null.
                browser = packageManager.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            } catch (Exception unused4) {
            }
            if (!(browser == null || browser.isEmpty())) {
                defaultApps.add(browser);
            }
            // The extra app joins only while fewer than four defaults were found, so defaultApps
            // never holds more than four packages.
            if (defaultApps.size() < 4) {
                String extraApp = PermissionUtils.getExtraDefaultApp(homeLayout.getContext());
                if (extraApp != null && !extraApp.isEmpty()) {
                    defaultApps.add(extraApp);
                }
            }
            Log.d(HomeLayout.TAG, "m158lambda$loadApps$4$comlauncheros15ilauncherviewViewOrg: appDefaultMessage: " + currentMmsApp);
            // The folder is named from the new_folder string resource. It collects the
            // prefixed-package apps that are not default apps.
            Folder folder = new Folder(homeLayout.getContext().getString(R.string.new_folder));
            int index = 0;
            // Each app becomes a folder member, a grid cell, or neither when it matches a default
            // package. Separately, the dock check at the end of each pass may place it in the
            // dock.
            for (int i = 0; i < allApps.size(); i++) {
                if (((AppItem) allApps.get(i)).packageName.contains("com.google.android")) {
                    // Google apps that are not default apps go into the default folder
                    if ((currentMmsApp == null || currentMmsApp.isEmpty() || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(currentMmsApp))
                            && (currentPhoneDialer == null || currentPhoneDialer.isEmpty() || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(currentPhoneDialer))
                            && (gallery == null || gallery.isEmpty() || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(gallery))
                            && (browser == null || browser.isEmpty() || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(browser))) {
                        // The extra app is excluded only when fewer than four defaults exist,
                        // which is the same condition under which it was added above.
                        if (defaultApps.size() < 4) {
                            String extraApp = PermissionUtils.getExtraDefaultApp(homeLayout.getContext());
                            if (extraApp == null || extraApp.isEmpty() || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(extraApp)) {
                                folder.apps.add((AppItem) allApps.get(i));
                            }
                        } else {
                            folder.apps.add((AppItem) allApps.get(i));
                        }
                    }
                } else {
                    String extraApp;
                    // Uses the same exclusions as the prefixed branch. extraApp is only assigned,
                    // through the short-circuit, when fewer than four defaults exist.
                    if ((currentMmsApp == null || currentMmsApp.isEmpty() || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(currentMmsApp))
                            && (currentPhoneDialer == null || currentPhoneDialer.isEmpty() || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(currentPhoneDialer))
                            && (gallery == null || gallery.isEmpty() || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(gallery))
                            && (browser == null || browser.isEmpty() || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(browser))
                            && (defaultApps.size() >= 4 || (extraApp = PermissionUtils.getExtraDefaultApp(homeLayout.getContext())) == null || extraApp.isEmpty()
                            || !((AppItem) allApps.get(i)).packageName.equalsIgnoreCase(extraApp))) {
                        // A new grid page is made only at index 0, 3 and every multiple of 20.
                        // All other apps go into the last page in the list. For example, apps 0–2
                        // fill page 0 and apps 3–19 fill page 1.
                        if (index == 0 || index == 3 || index % 20 == 0) {
                            homeLayout.pages.add(newGridPage(statusBarHeight));
                        }
                        ((AppGridLayout) homeLayout.pages.get(homeLayout.pages.size() - 1)).createCell((SizedItem) allApps.get(i));
                        // Only apps that become grid cells advance index, so the page-opening rule
                        // counts cells and not positions in allApps.
                        index++;
                    }
                }
                // While the dock holds fewer than four launchers, an app matching a remaining
                // default package goes to the dock. That package is then removed from defaultApps,
                // so it cannot match again. The break after remove stops the for-each before it
                // can throw ConcurrentModificationException. Dock order follows allApps order, not
                // the order defaults were found.
                if (homeLayout.dockView.launchers.size() != 4) {
                    for (String defaultApp : defaultApps) {
                        if (defaultApp.equals(((AppItem) allApps.get(i)).packageName)) {
                            homeLayout.dockView.addItem((SizedItem) allApps.get(i));
                            defaultApps.remove(defaultApp);
                            break;
                        }
                    }
                }
            }
            // With no app for a cell no grid page was made; the folder still gets the first one.
            if (index == 0) {
                homeLayout.pages.add(newGridPage(statusBarHeight));
            }
            ((AppGridLayout) homeLayout.pages.get(1)).createCell(folder);
            // The dock is passed here, so it is saved together with the pages; the restore branch
            // below passes null instead.
            LauncherCache.savePages(homeLayout.getContext(), homeLayout.pages, homeLayout.dockView);
        } else {
            // restore the saved layout
            DockLayout dockLayout = homeLayout.dockView;
            // "view_bot" holds the dock items as a JSON list parsed with ItemListType. An empty
            // string leaves the dock empty.
            String dockJson = homeLayout.getContext().getSharedPreferences("Prefe", 0).getString("view_bot", "");
            ArrayList dockItems;
            if (dockJson.isEmpty()) {
                dockItems = null;
            } else {
                dockItems = (ArrayList) new com.google.gson.Gson().fromJson(dockJson, new ItemListType().getType());
            }
            // The dock shares the pages' touch callback.
            dockLayout.touchHandler = homeLayout.pageCallback;
            if (dockItems != null) {
                // Null entries are skipped, and so are entries with neither app nor folder data,
                // and entries that cannot be rebuilt against allApps. The rest join the dock in
                // their saved order, with no stored position.
                for (DesktopItemData desktopItemData : (ArrayList<DesktopItemData>) dockItems) {
                    if (desktopItemData != null) {
                        AppItemData appData = desktopItemData.app;
                        SizedItem sizedItem;
                        if (appData != null) {
                            sizedItem = LauncherCache.takeAppInfo(appData, allApps);
                            if (sizedItem == null) {
                                continue;
                            }
                        } else {
                            FolderItemData folderData = desktopItemData.folder;
                            if (folderData == null) {
                                continue;
                            }
                            sizedItem = LauncherCache.buildFolderInfo(folderData, allApps);
                            if (sizedItem == null) {
                                continue;
                            }
                        }
                        dockLayout.addItem(sizedItem);
                    }
                }
            }
            // Builds one grid page per saved page number, in order, whether or not that page's
            // JSON is present.
            for (int pageNo = 0; pageNo < allPage; pageNo++) {
                AppGridLayout page = newGridPage(statusBarHeight);
                String pageJson = homeLayout.getContext().getSharedPreferences("Prefe", 0).getString("page_" + pageNo, "");
                ArrayList pageItems;
                if (pageJson.isEmpty()) {
                    pageItems = null;
                } else {
                    pageItems = (ArrayList) new com.google.gson.Gson().fromJson(pageJson, new PageListType().getType());
                }
                if (pageItems != null) {
                    for (DesktopItemData desktopItemData2 : (ArrayList<DesktopItemData>) pageItems) {
                        // App and folder entries go through createUnplacedCell. Widget entries get
                        // a card built here. Every card that gets made is then moved to the
                        // entry's saved posX and posY.
                        AppItemData appData = desktopItemData2.app;
                        SizedItem sizedItem;
                        AppIcon icon;
                        if (appData != null) {
                            sizedItem = LauncherCache.takeAppInfo(appData, allApps);
                            if (sizedItem == null) {
                                continue;
                            }
                            icon = page.createUnplacedCell(sizedItem);
                        } else {
                            FolderItemData folderData = desktopItemData2.folder;
                            if (folderData == null) {
                                // Takes the first non-null of the eight widget fields, in this
                                // order. An entry with none of them is skipped.
                                SizedItem widget = desktopItemData2.widgetBattery != null ? desktopItemData2.widgetBattery : desktopItemData2.widgetCalendar != null ? desktopItemData2.widgetCalendar : desktopItemData2.widgetClock != null ? desktopItemData2.widgetClock : desktopItemData2.widgetColorClock != null ? desktopItemData2.widgetColorClock : desktopItemData2.widgetPhoto != null ? desktopItemData2.widgetPhoto : desktopItemData2.widgetWeather != null ? desktopItemData2.widgetWeather : desktopItemData2.widgetSystem != null ? desktopItemData2.widgetSystem : desktopItemData2.widgetContact != null ? desktopItemData2.widgetContact : null;
                                if (widget == null) {
                                    continue;
                                }
                                // A widget gets a card only when the page has room for its area
                                // and its class is one of those listed. Any other widget is
                                // skipped with no card.
                                if (page.hasSpaceFor(widget.area())) {
                                    if (widget instanceof CalendarWidget || widget instanceof AvatarClockWidget
                                            || widget instanceof PhotoWidget || widget instanceof TimeShowWidget) {
                                        icon = new PreviewCardView(page.getContext());
                                    } else if (widget instanceof WorldClockWidget) {
                                        icon = new ClockCardView(page.getContext());
                                    } else if (widget instanceof BlankWidget) {
                                        icon = new AnimatedCardView(page.getContext());
                                    } else if (widget instanceof AppPanelWidget) {
                                        icon = new AppWidgetCardView(page.getContext());
                                    } else if (widget instanceof ContactWidget) {
                                        icon = new ContactCardView(page.getContext());
                                    } else {
                                        icon = null;
                                    }
                                } else {
                                    icon = null;
                                }
                                if (icon == null) {
                                    continue;
                                }
                                // The card joins the page as createUnplacedCell adds a cell.
                                icon.setApps(widget);
                                icon.setItemTouchResult(page.touchHandler);
                                page.cells.add(icon);
                                page.addViewSized(icon);
                                // A system widget's card hosts its widget, as a dropped one does.
                                if (icon instanceof AppWidgetCardView) {
                                    page.touchHandler.onItemMoved((AppWidgetCardView) icon);
                                }
                            } else {
                                sizedItem = LauncherCache.buildFolderInfo(folderData, allApps);
                                if (sizedItem == null) {
                                    continue;
                                }
                                icon = page.createUnplacedCell(sizedItem);
                            }
                        }
                        // The saved position is applied only after the card is already on the
                        // page.
                        icon.moveTo(desktopItemData2.posX, desktopItemData2.posY, false);
                    }
                }
                // "matrix_N" holds an int[][] parsed with MatrixType. An empty string passes null
                // to setMatrixApp.
                String matrixJson = homeLayout.getContext().getSharedPreferences("Prefe", 0).getString("matrix_" + pageNo, "");
                page.setMatrixApp(matrixJson.isEmpty() ? null : (int[][]) new com.google.gson.Gson().fromJson(matrixJson, new MatrixType().getType()));
                // The page goes into `pages` only after all its saved items are on it.
                homeLayout.pages.add(page);
                // Apps on the restored page, including every app inside its folders, are appended
                // to homeLayout.allApps. That list feeds the library views below.
                for (AppIcon launcherIcon : page.getArrLauncher()) {
                    if (launcherIcon.getApps() instanceof AppItem) {
                        homeLayout.allApps.add((AppItem) launcherIcon.getApps());
                        continue;
                    }
                    if (launcherIcon.getApps() instanceof Folder) {
                        homeLayout.allApps.addAll(((Folder) launcherIcon.getApps()).apps);
                    }
                }
            }
            // The entries still in allApps go on a new page; each after the first joins the last
            // page while it has room, and a new page opens only when it has none. After that
            // the pages are saved again; null is passed for the dock, so the dock is not
            // rewritten.
            if (allApps.size() > 0) {
                // The first leftover always opens a fresh page. For example, three leftovers that
                // all fit end up together on one new page.
                for (int index2 = 0; index2 < allApps.size(); index2++) {
                    if (index2 != 0) {
                        if (((AppGridLayout) homeLayout.pages.get(homeLayout.pages.size() - 1)).hasSpaceFor(((AppItem) allApps.get(index2)).area())) {
                            ((AppGridLayout) homeLayout.pages.get(homeLayout.pages.size() - 1)).createCell((SizedItem) allApps.get(index2));
                            continue;
                        }
                    }
                    homeLayout.pages.add(newGridPage(statusBarHeight));
                    ((AppGridLayout) homeLayout.pages.get(homeLayout.pages.size() - 1)).createCell((SizedItem) allApps.get(index2));
                }
                LauncherCache.savePages(homeLayout.getContext(), homeLayout.pages, null);
            }
            // Dock apps and the contents of dock folders are also appended to homeLayout.allApps,
            // so the library lists them.
            for (AppIcon dockIcon : homeLayout.dockView.getArrLauncher()) {
                if (dockIcon.getApps() instanceof AppItem) {
                    homeLayout.allApps.add((AppItem) dockIcon.getApps());
                    continue;
                }
                if (dockIcon.getApps() instanceof Folder) {
                    homeLayout.allApps.addAll(((Folder) dockIcon.getApps()).apps);
                }
            }
        }
        // The library page always goes last, after every grid page, so it is the final entry in
        // `pages`.
        homeLayout.pages.add(homeLayout.libraryPage);
        // Each page is told its index and the total page count. Grid pages pass their own
        // marginTop, which is the status bar height set in newGridPage. Other pages get
        // statusBarHeight directly.
        for (int i = 0; i < homeLayout.pages.size(); i++) {
            if (homeLayout.pages.get(i) instanceof AppGridLayout) {
                SwipePage page = (AppGridLayout) homeLayout.pages.get(i);
                int pageCount = homeLayout.pages.size();
                page.layoutPage(page.marginTop, i, pageCount, 1);
            } else {
                homeLayout.pages.get(i).layoutPage(statusBarHeight, i, homeLayout.pages.size(), 1);
            }
        }
        AppDrawerPage libraryPage = homeLayout.libraryPage;
        ItemTouchListener pageCallback = homeLayout.pageCallback;
        ArrayList<AppItem> apps = homeLayout.allApps;
        AppGridView libraryView = libraryPage.libraryView;
        // The adapter is created only on the first call, using homeLayout.allApps as its list.
        // Later calls reuse it and just re-filter with an empty query.
        if (libraryView.apps == null) {
            libraryView.apps = apps;
            AppAdapter adapter = new AppAdapter(apps, libraryView);
            // The header spacer keeps the first rows below the search field; layoutPage above set
            // its height.
            adapter.topHeight = libraryView.pageIndex;
            libraryView.controller = adapter;
            libraryView.rvApp.setAdapter(adapter);
            RecyclerView rvApp = libraryView.rvApp;
            // Orientation 1 is RecyclerView.VERTICAL, with no reversed layout.
            rvApp.setLayoutManager(new LinearLayoutManager(libraryView.getContext(), 1, false));
        } else {
            libraryView.controller.filter("");
        }
        int widthPixels = libraryPage.getResources().getDisplayMetrics().widthPixels;
        float width = widthPixels;
        // For example, a width of 1080 gives 98.28 plus marginTop, truncated.
        int topLeft = (int) (9.1f * width / 100.0f + libraryPage.marginTop);
        ArrayList<NamedCategory> categories = AppPrefs.getAppCategories(libraryPage.getContext());
        View viewCenter = new View(libraryPage.getContext());
        // Fixed ids, 4440 for the spacer and 4441 + i for each tile, let the RelativeLayout rules
        // below refer to these views.
        viewCenter.setId(4440);
        int centerWidth = widthPixels * 6 / 100;
        // For example, at a width of 1080 with a marginTop of 0: 43 + (98 + 133) = 274. This
        // spacer's height sets where the first row of tiles starts.
        int centerHeight = widthPixels * 4 / 100 + (topLeft + (int) (width * 12.4f / 100.0f));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(centerWidth, centerHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        libraryPage.contentLayout.addView(viewCenter, layoutParams);
        int labelColor = AppPrefs.getLabelColor(libraryPage.getContext());
        // Builds one tile per category stored in AppPrefs, in stored order.
        for (int i = 0; i < categories.size(); i++) {
            LauncherPageView launcherPageView = new LauncherPageView(libraryPage.getContext());
            launcherPageView.titleView.setTextColor(labelColor);
            libraryPage.libraryViews.add(launcherPageView);
            launcherPageView.setId(i + 4441);
            // The category with id -2 is not filled from apps: it is the suggestions tile, which
            // keeps the launch history.
            if (categories.get(i).category == -2) {
                launcherPageView.setData(pageCallback);
                libraryPage.history = launcherPageView;
            } else {
                NamedCategory curCategory = categories.get(i);
                launcherPageView.category = curCategory;
                launcherPageView.titleView.setText(curCategory.name);
                launcherPageView.touchListener = pageCallback;
                // An app joins a tile only if its category equals the tile's. An app whose
                // category has no tile appears in no tile.
                for (AppItem appItem : apps) {
                    if (appItem.category == curCategory.category) {
                        launcherPageView.apps.add(appItem);
                    }
                }
                launcherPageView.layoutPreview();
            }
            // For example, at a width of 1080 each tile is 432 by 507, with a top margin of 27.
            int cellWidth = widthPixels * 2 / 5;
            int cellHeight = widthPixels * 47 / 100;
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
            layoutParams2.setMargins(0, widthPixels / 40, 0, 0);
            // Both tiles in a row are placed below the current anchor, the centred spacer for the
            // first row. The anchor only moves after the odd tile, so each pair shares a row.
            if (i % 2 == 0) {
                layoutParams2.addRule(RelativeLayout.START_OF, viewCenter.getId());
                layoutParams2.addRule(RelativeLayout.BELOW, i < 2 ? viewCenter.getId() : libraryPage.pendingLibrary.getId());
            } else {
                layoutParams2.addRule(RelativeLayout.END_OF, viewCenter.getId());
                layoutParams2.addRule(RelativeLayout.BELOW, i < 2 ? viewCenter.getId() : libraryPage.pendingLibrary.getId());
                libraryPage.pendingLibrary = launcherPageView;
            }
            libraryPage.contentLayout.addView(launcherPageView, layoutParams2);
            // After the loop, pendingLibrary is the last tile, whether the count is odd or even,
            // so the bottom spacer always goes beneath it.
            if (i == categories.size() - 1) {
                libraryPage.pendingLibrary = launcherPageView;
            }
        }
        View viewBottom = new View(libraryPage.getContext());
        // This spacer adds a quarter of the screen width of empty space below the last tile.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, widthPixels / 4);
        layoutParams3.addRule(RelativeLayout.BELOW, libraryPage.pendingLibrary.getId());
        libraryPage.contentLayout.addView(viewBottom, layoutParams3);
        // Dock apps are added to the suggestions tile.
        for (AppIcon dockIcon : homeLayout.dockView.getArrLauncher()) {
            if (dockIcon.getApps() instanceof AppItem) {
                AppDrawerPage drawerPage = homeLayout.libraryPage;
                AppItem dockApp = (AppItem) dockIcon.getApps();
                drawerPage.history.prependApp(dockApp);
            }
        }
        // The dock's bottom margin comes from the height the rows leave free. With the navigation
        // bar shown and that margin above size_navi, the margin is capped at size_navi, and the
        // indicator grows to 26% if the margin was more than twice size_navi. For example, with
        // size_navi 100: 250 gives 26% and 100; 150 keeps 15% and gives 100. A margin at or below
        // size_navi is recomputed with the 37.1% factor, and the indicator becomes 10%.
        boolean navigationBarShown = AppPrefs.isNavigationBarShown(homeLayout.getContext());
        float gridHeight = AnimUtils.subtractScaled(homeLayout.screenWidth, 42.1f, 100.0f, homeLayout.getHeight() - statusBarHeight);
        int dockBottomMargin = (int) AnimUtils.subtractScaled(homeLayout.row * homeLayout.screenWidth, 24.4f, 100.0f, gridHeight);
        // This reads a different preferences file from "Prefe". A missing value is 0, which, with
        // the navigation bar shown and a positive margin, gives a margin of 0 and the 26%
        // indicator.
        int sizeNavi = homeLayout.getContext().getSharedPreferences("sharedpreferences", 0).getInt("size_navi", 0);
        int screenWidth = homeLayout.screenWidth;
        int sideMargin = (int) (2.7f * (float) screenWidth / 100.0f);
        int indicatorHeight = screenWidth * 15 / 100;
        if (navigationBarShown) {
            if (dockBottomMargin > sizeNavi) {
                if (dockBottomMargin > sizeNavi * 2) {
                    indicatorHeight = screenWidth * 26 / 100;
                }
                dockBottomMargin = sizeNavi;
            } else {
                float shortGridHeight = AnimUtils.subtractScaled((float) screenWidth, 37.1f, 100.0f, homeLayout.getHeight() - statusBarHeight);
                dockBottomMargin = (int) AnimUtils.subtractScaled(homeLayout.row * screenWidth, 24.4f, 100.0f, shortGridHeight);
                indicatorHeight = screenWidth / 10;
            }
        }
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams4.addRule(RelativeLayout.ALIGN_TOP, homeLayout.dockView.getId());
        layoutParams4.addRule(RelativeLayout.ALIGN_BOTTOM, homeLayout.dockView.getId());
        // The bottomDock background aligns to the dock's top and bottom through the dock's id, and
        // it is added before the dock itself.
        homeLayout.addView(homeLayout.bottomDock, layoutParams4);
        int dockHeight = (int) (homeLayout.screenWidth * 24.1f / 100.0f);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dockHeight);
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With the navigation bar shown, the computed margin applies. Otherwise the style
        // preference picks a bottom margin of either sideMargin or 0.
        if (navigationBarShown) {
            layoutParams5.setMargins(sideMargin, 0, sideMargin, dockBottomMargin);
        } else if (!AppPrefs.isPhone8StyleEnabled(homeLayout.getContext())) {
            layoutParams5.setMargins(sideMargin, 0, sideMargin, sideMargin);
        } else {
            layoutParams5.setMargins(sideMargin, 0, sideMargin, 0);
        }
        homeLayout.addView(homeLayout.dockView, layoutParams5);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, indicatorHeight);
        layoutParams6.addRule(RelativeLayout.ABOVE, homeLayout.dockView.getId());
        homeLayout.addView(homeLayout.indicator, layoutParams6);
        // The starting page index is 1; the indicator's dots are set up from it and the page
        // count.
        homeLayout.pageIndex = 1;
        // The blur view is added after the dock and indicator, so it is drawn above them.
        homeLayout.addView(homeLayout.viewBlur, -1, -1);
        homeLayout.rlAll.addView(homeLayout.widgetPage, -1, -1);
        homeLayout.rlAll.addView(homeLayout.libraryPage, -1, -1);
        // The done and add buttons share one size, 15% of the width by 6.4%. Done sits at the end
        // edge and add at the start edge, both below the status bar and inset by 1/25 of the
        // width.
        int doneWidth = homeLayout.screenWidth * 3 / 20;
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(doneWidth, (int) (homeLayout.screenWidth * 6.4f / 100.0f));
        layoutParams7.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams7.setMargins(0, statusBarHeight, homeLayout.screenWidth / 25, 0);
        homeLayout.addView(homeLayout.doneButton, layoutParams7);
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(doneWidth, (int) (homeLayout.screenWidth * 6.4f / 100.0f));
        addParams.setMargins(homeLayout.screenWidth / 25, statusBarHeight, 0, 0);
        homeLayout.addView(homeLayout.addButton, addParams);
        homeLayout.indicator.setupInnerDots(homeLayout.pageIndex, homeLayout.pages.size());
        // Lays out one hidden drop target for each of the row × 4 grid cells. For example, at a
        // width of 1080 each target is 86 wide with a gap of 162, so the columns start at 0, 248,
        // 496 and 744. Rows are 263.52 apart.
        DragController dragController = homeLayout.pageHandler;
        int row = homeLayout.row;
        int screenWidth5 = dragController.container.getContext().getResources().getDisplayMetrics().widthPixels;
        int tripleWidth = screenWidth5 * 3;
        float columnGap = tripleWidth / 20;
        float widthF = screenWidth5;
        float gridTop = 6.3f * widthF / 100.0f;
        int cellWidth = screenWidth5 * 2 / 25;
        float cellHeight = widthF * 24.4f / 100.0f;
        // one hidden drop target per grid cell
        for (int rowIndex = 0; rowIndex < row; rowIndex++) {
            for (int column = 0; column < 4; column++) {
                View dropTarget = new View(dragController.container.getContext());
                dropTarget.setOnDragListener(new ChildDragListener(dragController, dropTarget));
                // Casting the float height to int truncates it, so 263.52 becomes 263, and the
                // added pixel covers the lost fraction.
                dragController.container.addView(dropTarget, cellWidth, (int) cellHeight + 1);
                dropTarget.setTranslationX((cellWidth + columnGap) * column);
                dropTarget.setTranslationY(rowIndex * cellHeight + (statusBarHeight + gridTop));
                dragController.dragViews.add(dropTarget);
                dropTarget.setVisibility(View.GONE);
                // The anchor is the first target made, at row 0, column 0.
                if (dragController.anchor == null) {
                    dragController.anchor = dropTarget;
                }
            }
        }
        // The two edge strips start at the same top as the grid. Each is 6% of the width and spans
        // all the rows.
        float edgeTop = statusBarHeight + gridTop;
        dragController.targetView.setTranslationY(edgeTop);
        dragController.cancelView.setTranslationY(edgeTop);
        int edgeWidth = tripleWidth / 50;
        int edgeHeight = (int) (cellHeight * row);
        dragController.container.addView(dragController.targetView, edgeWidth, edgeHeight);
        RelativeLayout.LayoutParams layoutParams8 = AnimUtils.paramsWithRule(edgeWidth, edgeHeight, 21);
        dragController.container.addView(dragController.cancelView, layoutParams8);
        homeLayout.searchView.buildViews(statusBarHeight);
        homeLayout.requestWallpaperPermission();
        HomeActivityCallback callback = (HomeActivityCallback) homeLayout.orgListener;
        // The in-process broadcast goes out only when the notification listener is enabled and
        // badges are turned on.
        if (PermissionUtils.isNotificationListenerEnabled(callback.activity) && AppPrefs.isNotificationBadgesEnabled(callback.activity)) {
            Intent notificationIntent = AnimUtils.newIntent("com.iphonelauncher.launcher.action_notification", "data_service", 3);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(callback.activity.getApplicationContext()).sendBroadcast(notificationIntent);
        }
        WidgetDrawer widgetDrawer = homeLayout.widgetPage;
        Context context8 = widgetDrawer.getContext();
        // "page_widget" holds the widget drawer's items, parsed with PageAppsListType. An empty
        // string or an empty list leaves the drawer as it is.
        String widgetJson = context8.getSharedPreferences("Prefe", 0).getString("page_widget", "");
        ArrayList widgetItems;
        if (widgetJson.isEmpty()) {
            widgetItems = null;
        } else {
            widgetItems = (ArrayList) new com.google.gson.Gson().fromJson(widgetJson, new PageAppsListType().getType());
        }
        if (widgetItems != null && widgetItems.size() != 0) {
            for (DesktopItemData desktopItemData3 : (ArrayList<DesktopItemData>) widgetItems) {
                PlacedWidget widget;
                // The widget fields are checked in a different order from the page loop, and
                // widgetSystem is not checked here.
                if (desktopItemData3.widgetWeather != null) {
                    widget = desktopItemData3.widgetWeather;
                } else if (desktopItemData3.widgetClock != null) {
                    widget = desktopItemData3.widgetClock;
                } else if (desktopItemData3.widgetBattery != null) {
                    widget = desktopItemData3.widgetBattery;
                } else if (desktopItemData3.widgetColorClock != null) {
                    widget = desktopItemData3.widgetColorClock;
                } else if (desktopItemData3.widgetCalendar != null) {
                    widget = desktopItemData3.widgetCalendar;
                } else if (desktopItemData3.widgetPhoto != null) {
                    widget = desktopItemData3.widgetPhoto;
                } else {
                    widget = desktopItemData3.widgetContact != null ? desktopItemData3.widgetContact : null;
                }
                if (widget != null) {
                    // A widget that createWidgetView cannot build is skipped. Each view that is
                    // kept gets its own drag listener, and the drawer is relaid once only if it
                    // ends up holding at least one widget.
                    CardItemView widgetView = widgetDrawer.createWidgetView(widget);
                    if (widgetView != null) {
                        widgetDrawer.widgets.add(widgetView);
                        widgetView.setOnDragListener(new ItemDragListener(widgetView));
                    }
                }
            }
            if (widgetDrawer.widgets.size() > 0) {
                widgetDrawer.relayout(false);
            }
        }
    }
}
