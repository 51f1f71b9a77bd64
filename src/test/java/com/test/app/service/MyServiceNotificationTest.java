/*
 * Feeds notifications to MyServiceNotification through Robolectric's shadow listener and checks
 * two outputs. One is the local broadcasts the home screen would receive on the
 * change_notification action. The other is the JSON list of counts the listener stores in shared
 * preferences. Before each test, badges are switched on and a local receiver is registered, and
 * broadcasts arrive only once the main looper is idled. Stored counts are read by sending the
 * listener's own receiver a state 6 request and then reading count_noti.
 */
package com.test.app.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification listener: what it tells the home screen's badges when a notification arrives. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a new instance, so this list starts empty and holds that test's badge intents
     * in arrival order.
     */
    private final ArrayList<Intent> received = new ArrayList<>();

    // badges on, and every badge broadcast the home screen would get is kept
    @Before
    public void listen() {
        // apply updates the in-memory preferences at once, so the listener already sees badges on
        // even if the disk write is still pending.
        app.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("ena_notification_badges", true).apply();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.iphonelauncher.launcher.change_notification"));
    }

    @Test
    public void aPostedNotificationUpdatesThatAppsBadge() {
        MyServiceNotification listener = Robolectric.buildService(MyServiceNotification.class).create().get();
        Notification two = new Notification();
        two.number = 2;
        // The shadow registers the notification as active, so getActiveNotifications can return a
        // real StatusBarNotification to pass to onNotificationPosted.
        shadowOf(listener).addActiveNotification("com.chat", 1, two);
        StatusBarNotification posted = listener.getActiveNotifications()[0];

        listener.onNotificationPosted(posted);
        // LocalBroadcastManager delivers through the main looper, so received stays empty until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        // The badge intent carries the package and the notification's number field, 2, in
        // data_id_notification.
        assertEquals(3, received.get(0).getIntExtra("action_data", 0));
        assertEquals("com.chat", received.get(0).getStringExtra("data_pkg"));
        assertEquals(2, received.get(0).getIntExtra("data_id_notification", 0));
    }

    // what the home screen's request for all counts (state 6) stores for it
    private String storedCounts(MyServiceNotification listener) {
        // The receiver is called directly, so the counts are written without a broadcast
        // registration or any looper idling.
        listener.notificationReceiver.onReceive(app, new Intent("com.iphonelauncher.launcher.action_notification").putExtra("data_service", 6));
        return app.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("count_noti", "");
    }

    @Test
    public void twoNotificationsOfOneAppCountTwoAndTheBadgeGoesWithTheLast() {
        MyServiceNotification listener = Robolectric.buildService(MyServiceNotification.class).create().get();
        shadowOf(listener).addActiveNotification("com.chat", 1, new Notification());
        shadowOf(listener).addActiveNotification("com.chat", 2, new Notification());
        // onListenerConnected makes the listener read both active notifications, which gives one
        // com.chat entry with count 2.
        listener.onListenerConnected();
        assertEquals("[{\"pkg\":\"com.chat\",\"count\":2}]", storedCounts(listener));

        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            // Each notification is cancelled in the shadow before the listener hears of its
            // removal, so any recount of active notifications already leaves it out.
            listener.cancelNotification(sbn.getKey());
            listener.onNotificationRemoved(sbn);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last broadcast matters here: after both removals it sets com.chat's badge to 0,
        // and the stored list is empty.
        Intent last = received.get(received.size() - 1);
        assertEquals(3, last.getIntExtra("action_data", 0));
        assertEquals(0, last.getIntExtra("data_id_notification", -1));
        assertEquals("[]", storedCounts(listener));
    }
}
