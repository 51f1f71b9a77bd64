package app.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import app.cache.CategoryListType;
import app.cache.LauncherCache;
import app.model.ItemLabelReader;
import app.model3.AppComponent;
import app.widget.AppItem;

import java.util.ArrayList;

/**
 * Background job that lists every launchable activity across all user profiles, but the hidden
 * ones, into the shared list with the categories chosen in the hub, then sends message 1.
 */
public final class AllAppsReader implements Runnable {
    public final Context context;
    public final ArrayList list;
    public final View view;
    public final Handler handler;
    /**
     * Where set, the apps hidden in the hub are listed here (the hub's Hidden Apps page shows
     * them); the home screen leaves it null and gets no hidden app.
     */
    public ArrayList hiddenAppItems;

    public AllAppsReader(Context context, ArrayList list, View view, Handler handler) {
        this.context = context;
        this.list = list;
        this.view = view;
        this.handler = handler;
    }

    public final void run() {
        Context context = this.context;
        ArrayList apps = this.list;
        Handler handler = this.handler;
        String tag = LauncherCache.TAG;
        // Reads the category cache from the "Prefe" preferences. An empty string means no cache
        // and skips parsing.
        String categoryJson = context.getSharedPreferences("Prefe", 0).getString("all_category", "");
        ArrayList categories = null;
        if (!categoryJson.isEmpty()) {
            categories = (ArrayList) new Gson().fromJson(categoryJson, new CategoryListType().getType());
        }
        ArrayList hiddenList = new ArrayList();
        // A null result from getHiddenApps leaves hiddenList empty.
        ArrayList hiddenApps = AppPrefs.getHiddenApps(context);
        if (hiddenApps != null) {
            hiddenList.addAll(hiddenApps);
        }
        LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
        // Covers work profiles too, and each item keeps its UserHandle so launching targets the
        // right profile.
        for (UserHandle userHandle : launcherApps.getProfiles()) {
            launchable:
            for (LauncherActivityInfo launcherActivityInfo : launcherApps.getActivityList(null, userHandle)) {
                // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM and marks system apps.
                AppItem appItem = new AppItem(context, launcherActivityInfo.getLabel().toString(), launcherActivityInfo.getComponentName().getPackageName(), launcherActivityInfo.getName(), launcherActivityInfo.getIcon(0), (launcherActivityInfo.getApplicationInfo().flags & 1) != 0, AppFinder.getAppCategory(launcherActivityInfo.getApplicationInfo(), launcherActivityInfo.getComponentName().getPackageName()));
                appItem.user = userHandle;
                // A category chosen in the hub replaces the system's.
                if (categories != null) {
                    for (Object saved : categories) {
                        if (appItem.packageName.equals(((ItemLabelReader) saved).packageName) && appItem.className.equals(((ItemLabelReader) saved).className)) {
                            appItem.category = ((ItemLabelReader) saved).category;
                        }
                    }
                }
                // A hidden app is matched by package and class, as AppListLoader does.
                for (Object hidden : hiddenList) {
                    if (((AppComponent) hidden).packageName.equals(appItem.packageName) && ((AppComponent) hidden).className.equals(appItem.className)) {
                        if (hiddenAppItems != null) {
                            hiddenAppItems.add(appItem);
                        }
                        continue launchable;
                    }
                }
                apps.add(appItem);
            }
        }
        Log.d(AppFinder.TAG, "lambda$readAllApps$1: arrayList.size: " + apps.size());
        handler.sendEmptyMessage(1);
    }
}
