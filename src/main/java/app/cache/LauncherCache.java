/*
 * Turns home-screen views into plain data objects, stores them as Gson JSON in one private
 * SharedPreferences file, and rebuilds app and folder items from that data. savePages writes a
 * page_N and matrix_N pair for each grid page, the page count under all_page and the dock under
 * view_bot. saveWidgets writes page_widget. Both usually do this on a new thread. takeAppInfo and
 * buildFolderInfo go the other way: they match saved entries against a list of installed apps and
 * consume each match from that list. clearSavedLayout resets every one of these keys.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import c.g.a.q.dock.DockLayout;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.launcher.card.AppIcon;
import app.launcher.card.CardItemView;
import app.launcher.card.FolderIcon;
import app.model.AppItemData;
import app.model.DesktopItemData;
import app.model.FolderItemData;
import app.widget.AppItem;
import app.widget.Folder;
import app.widget.themed.AppPanelWidget;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.BlankWidget;
import app.widget.themed.CalendarWidget;
import app.widget.themed.ContactWidget;
import app.widget.themed.PhotoWidget;
import app.widget.themed.TimeShowWidget;
import app.widget.themed.WorldClockWidget;

import java.util.ArrayList;

public class LauncherCache {

    public static final String TAG = "c";

    /**
     * Every read, save and clear in this class uses this one file name, so any code that reads the
     * saved layout must open the same file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Prefe", Context.MODE_PRIVATE);
    }

    /**
     * Position comes from the view's translation. The widget object goes into the single
     * DesktopItemData field that matches its type, with the instanceof checks tried in order. Any
     * type not listed falls through to the BlankWidget cast and is stored in widgetWeather.
     */
    public static DesktopItemData toSavedWidget(CardItemView widget) {
        DesktopItemData item = new DesktopItemData();
        item.posX = widget.getTranX();
        item.posY = widget.getTranY();
        if (widget.getApps() instanceof AvatarClockWidget) {
            item.widgetBattery = (AvatarClockWidget) widget.getApps();
        } else if (widget.getApps() instanceof CalendarWidget) {
            item.widgetCalendar = (CalendarWidget) widget.getApps();
        } else if (widget.getApps() instanceof WorldClockWidget) {
            item.widgetClock = (WorldClockWidget) widget.getApps();
        } else if (widget.getApps() instanceof TimeShowWidget) {
            item.widgetColorClock = (TimeShowWidget) widget.getApps();
        } else if (widget.getApps() instanceof PhotoWidget) {
            item.widgetPhoto = (PhotoWidget) widget.getApps();
        } else if (widget.getApps() instanceof AppPanelWidget) {
            item.widgetSystem = (AppPanelWidget) widget.getApps();
        } else if (widget.getApps() instanceof ContactWidget) {
            item.widgetContact = (ContactWidget) widget.getApps();
        } else {
            item.widgetWeather = (BlankWidget) widget.getApps();
        }
        return item;
    }

    /**
     * A Folder becomes a FolderItemData holding its label and each app converted by toSavedApp.
     * Any other content is treated as one AppItem and stored in the app field. In both cases the
     * position comes from the icon's translation.
     */
    public static DesktopItemData toSavedFolder(FolderIcon icon) {
        Log.d(TAG, "makeFolder: ");
        DesktopItemData item = new DesktopItemData();
        item.posX = icon.getTranX();
        item.posY = icon.getTranY();
        if (icon.getApps() instanceof Folder) {
            Folder appItem = (Folder) icon.getApps();

            FolderItemData folderData = new FolderItemData();
            folderData.label = appItem.label;

            ArrayList<AppItemData> appItems = new ArrayList<>();
            for (AppItem app : appItem.apps) {
                appItems.add(toSavedApp(app));
            }
            folderData.apps = appItems;

            item.folder = folderData;
        } else {
            item.app = toSavedApp((AppItem) icon.getApps());
        }
        return item;
    }

    public static void clearSavedLayout(Context context) {
        // Sets all_page to -1 and blanks the widget and dock keys. It then blanks page_0 to
        // page_99 and matrix_0 to matrix_99, the same 100-slot range that savePages cleans.
        context.getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit().putInt("all_page", -1).apply();
        context.getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit().putString("page_widget", "").apply();
        context.getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit().putString("view_bot", "").apply();
        for (int i = 0; i < 100; i++) {
            context.getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit().putString("page_" + i, "").apply();
            context.getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit().putString("matrix_" + i, "").apply();
        }
    }

    /**
     * Rebuilds an AppItem from saved data, then finds the installed entry with the same package
     * and class name and copies its live icon, label, category and flags. The match is removed
     * from the list, so each installed app can be claimed only once; a second saved entry for the
     * same app gets null. The removal is followed at once by return, so the loop never goes on
     * over the changed list. Returns null when nothing matches.
     */
    public static AppItem takeAppInfo(AppItemData appItemData, ArrayList<AppItem> array) {
        AppItem appItem = new AppItem(appItemData);
        for (AppItem app : array) {
            if (app.packageName.equals(appItem.packageName) && app.className.equals(appItem.className)) {
                appItem.icon = app.getIcon();
                appItem.system = app.system;
                appItem.user = app.user;
                appItem.iconRes = app.iconRes;
                appItem.label = app.label;
                appItem.category = app.category;
                array.remove(app);
                return appItem;
            }
        }
        return null;
    }

    /**
     * Claims each saved app from freeApp, in order, through takeAppInfo, and drops apps that are
     * no longer found. A folder left with no apps yields null rather than an empty Folder.
     */
    public static Folder buildFolderInfo(FolderItemData folderItem, ArrayList<AppItem> freeApp) {
        Folder folder = new Folder(folderItem.label);
        for (AppItemData app : folderItem.apps) {
            AppItem appInfo = takeAppInfo(app, freeApp);
            if (appInfo != null) {
                folder.apps.add(appInfo);
            }
        }
        if (folder.apps.size() == 0) {
            return null;
        }
        return folder;
    }

    /**
     * Keeps only identity and icon settings: the title as label, package, class, icon path and
     * icon type. The live icon is not stored; takeAppInfo copies it back from the installed list.
     */
    public static AppItemData toSavedApp(AppItem appItem) {
        Log.d(TAG, "makeApp: " + appItem.title);
        AppItemData itemData = new AppItemData();
        itemData.label = appItem.title;
        itemData.packageName = appItem.packageName;
        itemData.pathIcon = appItem.iconPath;
        itemData.className = appItem.className;
        itemData.iconChange = appItem.iconType;
        return itemData;
    }

    public static void savePages(Context context, final ArrayList<SwipePage> pages, DockLayout dockLayout) {
        Log.d(TAG, "putPageApps: " + pages.size());
        // A one-element array lets the anonymous Runnable change the counter. It starts at -1 so
        // the first grid page gets index 0.
        final int[] pager = {-1};
        // All writes below run on a new thread, so code that reads these keys right after this
        // returns may still see the previous values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (pages != null) {//save apps
                    for (int i = 0; i < pages.size(); i++) {
                        // Only AppGridLayout pages are saved and numbered, and other page types
                        // use no index. For example, pages [grid, other, grid] are written as
                        // page_0 and page_1.
                        if (pages.get(i) instanceof AppGridLayout) {//save pages apps
                            pager[0] = pager[0] + 1;

                            ArrayList<DesktopItemData> dataArr = new ArrayList<>();
                            for (AppIcon item : ((AppGridLayout) pages.get(i)).getArrLauncher()) {
                                DesktopItemData itemData;
                                // Items are checked as app, then folder, then widget. A folder
                                // icon is cast to FolderIcon, and an item that matches none of the
                                // three is left out of the page.
                                if (item.getApps() instanceof AppItem) {
                                    itemData = new DesktopItemData();
                                    itemData.posX = item.getTranX();
                                    itemData.posY = item.getTranY();
                                    itemData.app = toSavedApp((AppItem) item.getApps());
                                    dataArr.add(itemData);
                                } else if (item.getApps() instanceof Folder) {
                                    itemData = toSavedFolder((FolderIcon) item);
                                    dataArr.add(itemData);
                                } else if (item instanceof CardItemView) {
                                    itemData = toSavedWidget((CardItemView) item);
                                    dataArr.add(itemData);
                                }
                            }

                            // The page's matrix is stored under the same index as its items, so
                            // matrix_N and page_N describe the same page.
                            getPrefs(context).edit().putString(
                                    "matrix_" + pager[0],
                                    (new Gson().toJson(((AppGridLayout) pages.get(i)).getMatrixApp())))
                                    .apply();

                            getPrefs(context).edit().putString(
                                    "page_" + pager[0],
                                    (new Gson().toJson(dataArr)))
                                    .apply();
                        }
                    }

                    // Turns the last index into a count: with two grid pages the counter goes -1,
                    // 0, 1, and all_page becomes 2.
                    pager[0] = pager[0] + 1;
                    getPrefs(context).edit().putInt("all_page", pager[0]).apply();
                    // clear leftover pages beyond the saved count
                    for (int i = pager[0]; i < 100; i++) {
                        // Blanks stale pages left by an earlier, longer layout. The loop stops at
                        // the first page_N that is already empty or at 100, so slots after a gap
                        // in the old data are not touched.
                        String json = getPrefs(context).getString("page_" + i, "");
                        if (json.isEmpty()) {
                            break;
                        } else {
                            getPrefs(context).edit().putString("page_" + i, "").apply();
                            getPrefs(context).edit().putString("matrix_" + i, "").apply();
                        }
                    }
                }

                // The dock is saved like a page but under view_bot and with no matrix. Only apps
                // and folders are kept, so widgets in the dock are dropped.
                if (dockLayout != null) {
                    ArrayList<DesktopItemData> dataArr = new ArrayList<>();
                    for (AppIcon item : dockLayout.getArrLauncher()) {
                        DesktopItemData itemData;
                        if (item.getApps() instanceof AppItem) {
                            itemData = new DesktopItemData();
                            itemData.posX = item.getTranX();
                            itemData.posY = item.getTranY();
                            itemData.app = toSavedApp((AppItem) item.getApps());
                            dataArr.add(itemData);
                        } else if (item.getApps() instanceof Folder) {
                            itemData = toSavedFolder((FolderIcon) item);
                            dataArr.add(itemData);
                        }
                    }

                    getPrefs(context).edit().putString(
                            "view_bot",
                            (new Gson().toJson(dataArr)))
                            .apply();
                }
            }
        }).start();
    }

    /**
     * Converts each widget view through toSavedWidget and stores the list as JSON under
     * page_widget on a new thread.
     */
    public static void saveWidgets(Context context, final ArrayList<CardItemView> widgets) {
        Log.d(TAG, "putPageWidget: " + widgets.size());

        // An empty list blanks "page_widget" and returns early.
        if (widgets.size() == 0) {
            getPrefs(context).edit().putString("page_widget", "").apply();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<DesktopItemData> items = new ArrayList<>();
                for (CardItemView widget : widgets) {
                    DesktopItemData item = toSavedWidget(widget);
                    items.add(item);
                }

                getPrefs(context).edit().putString(
                        "page_widget",
                        (new Gson().toJson(items)))
                        .apply();
            }
        }).start();
    }
}
