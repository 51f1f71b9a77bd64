/*
 * A Gson-mapped group of one app's notifications, with a group time and the resolved AppItem. Both
 * constructors take the time from the first notification. loadApp fills in app by package name.
 */
package app.notification.model;

import android.content.Context;

import app.launcher.AppFinder;
import app.widget.AppItem;

import com.google.gson.annotations.SerializedName;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class AppNotifications {
    @SerializedName(value = "time")
    public long time;
    @SerializedName("app")
    public AppItem app;
    @SerializedName(value = "arrNotification")
    public final ArrayList<NotificationItem> notifications;

    public void loadApp(Context context, String pkg) {
        AppItem item = AppFinder.findAppByPackage(context.getApplicationContext(), pkg);
        if (item == null) {

            // When no app matches the package, a placeholder with the Android label and icon is
            // used, so app is non-null after loadApp.
            item = new AppItem(context.getString(R.string.android), pkg, "", 1);
            item.iconRes = R.drawable.icon_android;
        }
        app = item;
    }

    public AppNotifications(NotificationItem item) {
        notifications = new ArrayList<>();
        notifications.add(item);
        time = item.time;
    }

    public AppNotifications(ArrayList<NotificationItem> arrNotification) {
        notifications = arrNotification;
        // An empty list takes the current time; otherwise the time of element 0 is used, whatever
        // the list's order.
        time = arrNotification.size() > 0 ? arrNotification.get(0).time : System.currentTimeMillis();
    }
}
