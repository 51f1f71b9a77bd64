/*
 * Builds the launcher's app list on a background thread by matching saved app snapshots against
 * the activities the system reports as launchable. Every launchable activity is first collected
 * into a working list. Each snapshot that matches one by package and class is rebuilt into an
 * AppItem and appended to installedApps, and the matched activity is dropped from the working
 * list. Whatever is left goes to extraApps, and message 1 is then posted so the receiving thread
 * can read both lists.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;

import app.model2.AppItemSnapshot;
import app.widget.AppItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppsLoader implements Runnable {
    public final Context context;
    public final ArrayList list;
    public final ArrayList installedApps;
    public final ArrayList extraApps;
    public final Handler handler;

    public AppsLoader(Context context, ArrayList list, ArrayList installedApps, ArrayList extraApps, Handler handler) {
        this.context = context;
        this.list = list;
        this.installedApps = installedApps;
        this.extraApps = extraApps;
        this.handler = handler;
    }

    public final void run() {
        Context context = this.context;
        ArrayList snapshots = this.list;
        ArrayList installedApps = this.installedApps;
        ArrayList extraApps = this.extraApps;
        Handler handler = this.handler;
        ArrayList foundApps = new ArrayList();
        // From API 26 the launcher-apps service is queried per user profile, so work-profile
        // activities are included and each item keeps its owning UserHandle; density 0 asks for
        // the default icon.
        if (Build.VERSION.SDK_INT >= 26) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
            for (UserHandle userHandle : launcherApps.getProfiles()) {
                Iterator activities = launcherApps.getActivityList(null, userHandle).iterator();
                while (activities.hasNext()) {
                    LauncherActivityInfo launcherActivityInfo = (LauncherActivityInfo) activities.next();
                    AppItem appItem = new AppItem(context, launcherActivityInfo.getLabel().toString(), launcherActivityInfo.getComponentName().getPackageName(), launcherActivityInfo.getName(), launcherActivityInfo.getIcon(0), (launcherActivityInfo.getApplicationInfo().flags & 1) != 0, AppFinder.getAppCategory(launcherActivityInfo.getApplicationInfo(), launcherActivityInfo.getComponentName().getPackageName()));
                    appItem.user = userHandle;
                    foundApps.add(appItem);
                }
            }
        } else {
            // Older releases resolve MAIN/LAUNCHER activities for the current user only and skip
            // this app's own package, which the API 26 path does not filter out.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (!packageName.equals(context.getPackageName())) {
                    AppItem appItem = new AppItem(context, resolveInfo.loadLabel(context.getPackageManager()).toString(), packageName, resolveInfo.activityInfo.name, resolveInfo.loadIcon(context.getPackageManager()), (resolveInfo.activityInfo.applicationInfo.flags & 1) != 0, AppFinder.getAppCategory(resolveInfo.activityInfo.applicationInfo, packageName));
                    appItem.user = Process.myUserHandle();
                    foundApps.add(appItem);
                }
            }
        }
        Log.d(AppFinder.TAG, "lambda$realAllApps$3: arrayList4.size: " + foundApps.size());
        // Result order follows the snapshots, not the system: snapshots [Mail, Clock] and found
        // [Clock, Mail, Maps] give installedApps [Mail, Clock] and extraApps [Maps].
        Iterator iterator = snapshots.iterator();
        while (iterator.hasNext()) {
            AppItemSnapshot appItemSnapshot = (AppItemSnapshot) iterator.next();
            for (int i = 0; i < foundApps.size(); i++) {
                AppItem appItem = (AppItem) foundApps.get(i);
                if (appItemSnapshot.className.equals(appItem.className)) {
                    if (appItemSnapshot.packageName.equals(appItem.packageName)) {
                        AppItem restoredItem = new AppItem(appItemSnapshot);
                        // When the snapshot's iconRes is 0 the restored item takes the live
                        // activity's icon; any other value keeps the icon the snapshot constructor
                        // set.
                        if (appItemSnapshot.iconRes == 0) {
                            restoredItem.icon = appItem.getIcon();
                        }
                        installedApps.add(restoredItem);
                        // Removing the matched activity keeps it out of extraApps, so each found
                        // activity ends up in only one of the two lists.
                        foundApps.remove(appItem);
                    }
                }
            }
        }
        if (foundApps.size() > 0) {
            extraApps.addAll(foundApps);
        }
        // Message 1 is sent even when nothing was found, so the receiver gets a callback once the
        // loop finishes without an exception.
        handler.sendEmptyMessage(1);
    }
}
