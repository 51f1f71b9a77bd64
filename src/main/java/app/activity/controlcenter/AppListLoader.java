/*
 * Builds, off the UI thread, the two lists that the controls dialog shows: items already chosen
 * and items still available. It starts with the default control items. It then adds each
 * launchable activity that is not on the hidden list. Next, for each saved entry in order, it
 * moves the matching item from the available list to the chosen list. Last, it sends message 1 to
 * the dialog's handler, which builds the list view from both fields, so both must be set before
 * that message goes out.
 */
package app.activity.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.UserHandle;

import launcher.control.model.ControlItem;
import app.model3.AppComponent;
import app.model4.AppEntry;
import app.launcher.AppPrefs;
import app.cache.LauncherCache;

import java.util.ArrayList;
import java.util.Iterator;

public class AppListLoader implements Runnable {
    public final ControlsDialog owner;

    public AppListLoader(ControlsDialog controlsDialog) {
        this.owner = controlsDialog;
    }

    @Override
    public void run() {
        // A new list on each run; saved entries are appended to it below, in their saved order.
        this.owner.selectedApps = new ArrayList<>();
        ArrayList<AppEntry> controlItems = AppPrefs.getControlItems(this.owner.getContext());
        ControlsDialog controlsDialog = this.owner;
        Context context = controlsDialog.getContext();
        String value = LauncherCache.TAG;
        ArrayList<AppComponent> hiddenApps = AppPrefs.getHiddenApps(context);
        ArrayList<ControlItem> allApps = new ArrayList<>();
        // The default items go in first, so they lead the available list ahead of any app.
        Iterator<AppEntry> it = AppPrefs.getDefaultControlItems().iterator();
        while (it.hasNext()) {
            allApps.add(new ControlItem(it.next().type, context));
        }
        // From API 26, apps are listed per user profile through LauncherApps; older versions ask
        // the package manager for MAIN/LAUNCHER activities instead.
        if (Build.VERSION.SDK_INT >= 26) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
            Iterator<UserHandle> profiles = launcherApps.getProfiles().iterator();
            while (profiles.hasNext()) {
                launchable:
                for (LauncherActivityInfo launcherActivityInfo : launcherApps.getActivityList(null, profiles.next())) {
                    String packageName = launcherActivityInfo.getComponentName().getPackageName();
                    String name = launcherActivityInfo.getName();
                    // An activity is skipped when both its package and class name equal those of a
                    // hidden entry. The labelled continue jumps to the next activity, not to the
                    // next hidden entry.
                    if (hiddenApps != null && hiddenApps.size() > 0) {
                        Iterator<AppComponent> hiddenIterator = hiddenApps.iterator();
                        while (hiddenIterator.hasNext()) {
                            AppComponent hiddenApp = hiddenIterator.next();
                            if (hiddenApp.packageName.equals(packageName) && hiddenApp.className.equals(name)) {
                                continue launchable;
                            }
                        }
                    }
                    // Passing 0 to getIcon asks for the default density.
                    allApps.add(new ControlItem(packageName, name, launcherActivityInfo.getLabel().toString(), launcherActivityInfo.getIcon(0)));
                }
            }
        } else {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            resolved:
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String packageName = activityInfo.packageName;
                String name = activityInfo.name;
                if (hiddenApps != null && hiddenApps.size() > 0) {
                    Iterator<AppComponent> hiddenIterator = hiddenApps.iterator();
                    while (hiddenIterator.hasNext()) {
                        AppComponent hiddenApp = hiddenIterator.next();
                        if (hiddenApp.packageName.equals(packageName) && hiddenApp.className.equals(name)) {
                            continue resolved;
                        }
                    }
                }
                allApps.add(new ControlItem(packageName, name, resolveInfo.loadLabel(context.getPackageManager()).toString(), resolveInfo.loadIcon(context.getPackageManager())));
            }
        }
        this.owner.availableApps = allApps;
        // With no saved selection, every item stays available and nothing is chosen.
        if (controlItems != null) {
            Iterator<AppEntry> entries = controlItems.iterator();
            while (entries.hasNext()) {
                AppEntry entry = entries.next();
                // Only the first matching item is taken, and it leaves the available list, so one
                // item is never selected twice.
                Iterator<ControlItem> items = this.owner.availableApps.iterator();
                while (items.hasNext()) {
                    ControlItem item = items.next();
                    String entryPackage = entry.packageName;
                    // An entry with no package name matches an item of the same type, which is how
                    // the default controls match. An entry with both package and class names
                    // matches an item with the same component. An entry with a package but no
                    // class name matches nothing.
                    if (entryPackage != null || entry.type != item.type) {
                        if (entryPackage == null || entry.className == null) {
                            continue;
                        }
                        String itemPackage = item.packageName;
                        if (itemPackage == null || item.className == null || !entryPackage.equals(itemPackage) || !entry.className.equals(item.className)) {
                            continue;
                        }
                    }
                    this.owner.selectedApps.add(item);
                    // Removing from the list while iterating is safe here only because the break
                    // follows at once, so the iterator never advances after the change.
                    this.owner.availableApps.remove(item);
                    break;
                }
            }
        }
        // Hands control back to the dialog's handler, which builds the views on its own thread.
        this.owner.handler.sendEmptyMessage(1);
    }
}
