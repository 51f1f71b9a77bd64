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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification listener: what it tells the home screen's badges when a notification arrives. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceNotificationTest {

    @Test
    public void aPostedNotificationUpdatesThatAppsBadge() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("ena_notification_badges", true).apply();
        final ArrayList<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.iphonelauncher.launcher.change_notification"));
        MyServiceNotification listener = Robolectric.buildService(MyServiceNotification.class).create().get();
        Notification two = new Notification();
        two.number = 2;
        shadowOf(listener).addActiveNotification("com.chat", 1, two);
        StatusBarNotification posted = listener.getActiveNotifications()[0];

        listener.onNotificationPosted(posted);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(3, received.get(0).getIntExtra("action_data", 0));
        assertEquals("com.chat", received.get(0).getStringExtra("data_pkg"));
        assertEquals(2, received.get(0).getIntExtra("data_id_notification", 0));
    }
}
