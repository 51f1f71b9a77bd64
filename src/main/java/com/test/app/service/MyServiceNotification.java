/*
 * Notification listener service that keeps a per-package notification count and sends notification
 * details to the launcher's other components. onCreate creates pendingNotifications and registers
 * notificationReceiver with LocalBroadcastManager. Through that receiver, commands can re-announce
 * the counts, rebuild the lock-screen list, or dismiss or open notifications by key. Each posted
 * or removed notification recounts its package through updateBadgeCount when badges are enabled.
 * When canListen holds, it also sends that package's items to ServiceControl through
 * sendPackageNotifications. Counts reach listeners through broadcastChange, which also stores them
 * as JSON in shared preferences.
 */
package com.test.app.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.AnimUtils;
import app.model2.PackageCount;
import app.launcher.AppPrefs;
import app.launcher.PermissionUtils;
import app.notification.model.AppNotifications;
import app.notification.model.NotificationComparator;
import app.notification.model.NotificationItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyServiceNotification extends NotificationListenerService {
    public static final String TAG = MyServiceNotification.class.getSimpleName();
    /**
     * One PackageCount per package with active notifications. It is created in onCreate, rebuilt
     * in onListenerConnected, emptied on disconnect and adjusted per package by updateBadgeCount.
     */
    public ArrayList<PackageCount> pendingNotifications;

    // Handles commands sent by the launcher through the local broadcast manager.
    public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && !action.isEmpty()
                        && action.equals("com.iphonelauncher.launcher.action_notification")) {
                    // A missing extra gives -1, which matches no branch, so the intent is ignored.
                    final int state = intent.getIntExtra("data_service", -1);
                    // State 3 re-announces the stored counts and, when canListen holds, sends the
                    // grouped list of all notifications to ServiceControl.
                    if (state == 3) {
                        broadcastChange(pendingNotifications);
                        if (canListen()) {
                            updateNotificationsLock();
                        }
                    } else if (state == 6) {
                        // State 6 re-announces the counts only while badges are enabled.
                        if (AppPrefs.isNotificationBadgesEnabled(MyServiceNotification.this)) {
                            broadcastChange(pendingNotifications);
                        }
                    } else if (state == 40) {
                        String key = intent.getStringExtra("data_pkg");
                        if (key == null) {
                            return;
                        }
                        // State 40 dismisses the notification whose key data_pkg holds.
                        cancelNotification(key);
                    } else if (state == 50) {
                        // State 50 dismisses every active notification in one call; null entries
                        // and entries whose key lookup throws are skipped.
                        StatusBarNotification[] statusBarNotifications = getActiveNotifications();
                        ArrayList arrayList = new ArrayList();
                        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                            try {
                                if (statusBarNotification != null) {
                                    arrayList.add(statusBarNotification.getKey());
                                }
                            } catch (Exception unused) {
                            }
                        }
                        // cancelNotifications takes an array, so the collected keys are copied
                        // into one.
                        String[] strArr = new String[arrayList.size()];
                        for (int i = 0; i < arrayList.size(); i++) {
                            strArr[i] = (String) arrayList.get(i);
                        }
                        cancelNotifications(strArr);
                    } else if (state == 60) {
                        String key = intent.getStringExtra("data_pkg");
                        if (key == null) {
                            return;
                        }
                        // State 60 fires the content intent of the notification whose key data_pkg
                        // holds, then dismisses it. A failing send is ignored.
                        for (StatusBarNotification n : getActiveNotifications(new String[]{key})) {
                            if (n != null) {
                                try {
                                    PendingIntent in = n.getNotification().contentIntent;
                                    if (in != null) {
                                        in.send();
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                        }
                        cancelNotification(key);
                    } else if (state == 30) {
                        // State 30 reads data_pkg as a JSON array of keys, such as ["k1","k2"]; an
                        // empty or missing extra, or a JSON null, cancels nothing.
                        String jsonKeys = intent.getStringExtra("data_pkg");
                        if (jsonKeys != null && !jsonKeys.isEmpty()) {

                            Gson gson = new Gson();

                            String[] keys = gson.fromJson(jsonKeys, new TypeToken<String[]>() {
                            }.getType());
                            if (keys != null) {
                                cancelNotifications(keys);
                            }

                        }
                    }
                }
            }
        }
    };

    /**
     * When the list is non-null it is stored as JSON under count_noti before the broadcast. The
     * intent is still sent for a null list, with nothing stored.
     */
    public final void broadcastChange(ArrayList<PackageCount> list) {
        Intent intent = AnimUtils.newIntent("com.iphonelauncher.launcher.change_notification",
                "action_data", 1);
        if (list != null) {

            Gson gson = new Gson();
            String json = gson.toJson(list);
            SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("sharedpreferences", 0).edit();
            edit.putString("count_noti", json).apply();
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Cleared first so a reconnect rebuilds the counts instead of adding to the old ones.
        pendingNotifications.clear();
        // An exception stops the rebuild, leaving whatever counts were gathered before it.
        try {
            for (StatusBarNotification sbn : getActiveNotifications()) {
                String pkg = sbn.getPackageName();

                Notification notif = sbn.getNotification();
                if (pkg == null || notif == null || pkg.equals(getPackageName())) {
                    continue;
                }

                int count = notif.number;

                // Example for one package with numbers 0, 0, 4 in that order: the first adds an
                // entry of 1, the second raises it to 2, and 4 > 2 then sets it to 4.
                boolean counted = false;
                for (PackageCount pendingNotification : pendingNotifications) {
                    if (pendingNotification.packageName.equals(pkg)) {
                        counted = true;
                        if (count == 0) {
                            pendingNotification.count++;
                        }

                        if (pendingNotification.count < count) {
                            pendingNotification.count = count;
                        }
                    }
                }

                // A notification with number 0 counts as one, so a package with no explicit number
                // shows at least 1. A package already counted keeps its one entry.
                if (!counted) {
                    pendingNotifications.add(new PackageCount(pkg, count == 0 ? 1 : count));
                }
            }
        } catch (Exception ignore) {
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before the receiver is registered, since onReceive and every callback read
        // it.
        pendingNotifications = new ArrayList<>();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(notificationReceiver, new IntentFilter("com.iphonelauncher.launcher.action_notification"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        pendingNotifications.clear();
        // Broadcasting the emptied list also stores "[]", so badges clear while the listener is
        // not connected.
        broadcastChange(pendingNotifications);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        String pkg = sbn.getPackageName();


        if (pkg == null) {
            return;
        }

        if (AppPrefs.isNotificationBadgesEnabled(this)) {
            updateBadgeCount(pkg);
        }

        if (canListen()) {
            sendPackageNotifications(pkg);
        }
    }

    /**
     * Handled the same way as a post. Both recount from the active notifications rather than
     * adding or subtracting, so either event leaves the count for pkg matching what is showing.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        String pkg = sbn.getPackageName();

        if (pkg == null) {
            return;
        }

        if (AppPrefs.isNotificationBadgesEnabled(this)) {
            updateBadgeCount(pkg);
        }

        if (canListen()) {
            sendPackageNotifications(pkg);
        }
    }

    /**
     * Requires accessibility to be enabled and at least one of the lock-screen or notification
     * preferences.
     */
    public final boolean canListen() {
        return PermissionUtils.isAccessibilityEnabled(this) &&
                (AppPrefs.isLockscreenEnabled(this) || AppPrefs.isNotificationEnabled(this));
    }

    /**
     * Builds one AppNotifications group per package from the buildItem results and gives each
     * group the latest post time of its items. The groups are sorted with the overlay
     * NotificationComparator and sent to ServiceControl as JSON under id 3.
     */
    private void updateNotificationsLock() {
        ArrayList<AppNotifications> notifications = new ArrayList<>();
        for (StatusBarNotification sbn : getActiveNotifications()) {
            String pkg = sbn.getPackageName();

            Notification notif = sbn.getNotification();
            if (pkg == null || notif == null || pkg.equals(getPackageName())) {
                continue;
            }

            NotificationItem item = buildItem(sbn);
            if (item == null) {
                continue;
            }

            // Group the item with the existing entry of the same package, if any.
            boolean insert = true;
            for (AppNotifications appNotifications : notifications) {
                // A group's first item identifies its package.
                NotificationItem firstItem = appNotifications.notifications.get(0);

                if (!firstItem.pkg.equals(pkg)) {
                    continue;
                }
                appNotifications.notifications.add(item);

                // Re-sorted after each add, so items within a group stay in NotificationComparator
                // order.
                Collections.sort(appNotifications.notifications, new NotificationComparator(appNotifications));

                if (item.time > appNotifications.time) {
                    appNotifications.time = item.time;
                }

                insert = false;
                break;
            }

            if (insert) {
                notifications.add(new AppNotifications(item));
            }
        }
        final int count = notifications.size();

        Collections.sort(notifications, new app.overlay.NotificationComparator(this));

        Log.d(TAG, "updateNotificationLock: arrayList.size: " + count);
        // Nothing is sent when no notification produced an item.
        if (count > 0) {
            Intent intent = new Intent(this, ServiceControl.class);
            intent.putExtra("data_id_notification", 3);
            Gson gson = new Gson();
            String json = gson.toJson(notifications);

            intent.putExtra("data_service", json);
            startService(intent);
        }
    }

    /**
     * Returns null when the notification or its extras are missing, when it belongs to this app,
     * or when it is a media notification. From API 23, with storage permission, the large icon is
     * saved. If getLargeIcon returns null, the exception is caught and the item is still returned
     * without a saved icon.
     */
    public final NotificationItem buildItem(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        String packageName = sbn.getPackageName();
        if (notification == null || notification.extras == null) {
            return null;
        }
        if (packageName.equals(getPackageName())) {
            return null;
        }
        // Media playback notifications are skipped.
        String template = notification.extras.getString(Notification.EXTRA_TEMPLATE);
        // EXTRA_TEMPLATE holds the style class name, for example
        // android.app.Notification$MediaStyle, and it is matched without regard to case.
        if (template != null && template.toLowerCase().contains("mediastyle")) {
            return null;
        }
        NotificationItem item = new NotificationItem();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasStoragePermission(MyServiceNotification.this)) {
                try {
                    Drawable icon = sbn.getNotification().getLargeIcon().loadDrawable(this);
                    if (icon != null) {
                        item.saveIcon(MyServiceNotification.this, icon, packageName);
                    }
                } catch (Exception ignore) {
                }
            }
        }
        item.pkg = packageName;
        item.time = sbn.getPostTime();
        item.title = notification.extras.getString(Notification.EXTRA_TITLE);
        item.content = notification.extras.getString(Notification.EXTRA_TEXT);
        // Sub text replaces body text that is missing or empty.
        if (item.content == null || item.content.isEmpty()) {
            item.content = notification.extras.getString(Notification.EXTRA_SUB_TEXT);
        }
        item.key = sbn.getKey();
        item.cleared = sbn.isClearable();
        int sbnId = sbn.getId();
        return item;
    }

    /**
     * Collects the items of one package, newest first, and sends them to ServiceControl under id
     * 12 with the package in data_pkg. The intent is sent even when the list is empty, so
     * ServiceControl receives "[]" once a package's last notification is gone.
     */
    public final void sendPackageNotifications(String pkg) {
        ArrayList<NotificationItem> notifications = new ArrayList<>();
        try {
            for (StatusBarNotification n : getActiveNotifications()) {
                String p = n.getPackageName();
                Notification notification = n.getNotification();
                if (p == null || notification == null || pkg.equals(getPackageName())
                        || !pkg.equals(p)) {
                    continue;
                }
                NotificationItem item = buildItem(n);
                if (item != null) {
                    notifications.add(item);
                }
            }
            if (notifications.size() > 0) {
                // Newest first.
                Collections.sort(notifications, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        NotificationItem n1 = (NotificationItem) o1;
                        NotificationItem n2 = (NotificationItem) o2;
                        return Long.compare(n2.time, n1.time);
                    }
                });
            }
            Intent intent = new Intent(this, ServiceControl.class);
            intent.putExtra("data_id_notification", 12);
            Gson gson = new Gson();
            intent.putExtra("data_service", gson.toJson(notifications));
            intent.putExtra("data_pkg", pkg);
            startService(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Recounts pkg from the active notifications and updates or removes its entry in
     * pendingNotifications. It then broadcasts the new count for that one package. Unlike
     * broadcastChange, it stores nothing in preferences.
     */
    public final void updateBadgeCount(String pkg) {
        try {
            int count = 0;

            for (StatusBarNotification sbn : getActiveNotifications()) {
                String p = sbn.getPackageName();

                Notification n = sbn.getNotification();
                if (p == null || n == null || p.equals(getPackageName()) || !p.equals(pkg)) {
                    continue;
                }

                int c = n.number;

                // A notification without a number adds one; a number replaces the total if larger.
                // With numbers 5, 0, 0 in that order, the count becomes 5, then 6, then 7.
                count = c == 0 ? count + 1 : Math.max(count, c);
            }

            boolean counted = false;
            // A copy is walked, so removing a package that has no notifications left is safe.
            for (PackageCount pendingNotification : new ArrayList<>(pendingNotifications)) {
                if (pendingNotification.packageName.equals(pkg)) {
                    counted = true;
                    if (pendingNotification.count != count) {
                        pendingNotification.count = count;
                    }

                    // An entry whose package has no notifications left is dropped from the list.
                    if (pendingNotification.count == 0) {
                        pendingNotifications.remove(pendingNotification);
                    }
                }
            }

            // A package seen for the first time gets an entry with the computed count, even when
            // that count is 0.
            if (!counted) {
                pendingNotifications.add(new PackageCount(pkg, count));
            }

            // action_data 3 marks a single-package update, with the count carried in
            // data_id_notification.
            Intent intent = new Intent("com.iphonelauncher.launcher.change_notification");
            intent.putExtra("action_data", 3);
            intent.putExtra("data_id_notification", count);
            intent.putExtra("data_pkg", pkg);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } catch (Exception ignore) {
        }
    }
}
