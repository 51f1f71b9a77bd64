/*
 * Drives ServiceControl with intents that carry a command code in data_id_notification, a payload
 * in data_service and a package in data_pkg. The first command comes through the Robolectric
 * service controller and later ones through onStartCommand. For code 3 the payload is a Gson list
 * of AppNotifications groups, one per item when built with list. The tests reach into the overlay
 * controller, its panel and its notification panel to check how the overlay is shown, how groups
 * and cards are built and cleared, the lock-screen media card, and the torch.
 */
package com.test.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;

import app.launcher.AppPrefs;
import app.launcher.folder.listener.LockScreenView;
import app.lock.view.GroupNotificationCard;
import app.lock.view.MediaPanel;
import app.lock.view.NotificationCard;
import app.notification.model.AppNotifications;
import app.notification.model.NotificationItem;
import app.overlay.OverlayController;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNotificationListenerService;

/**
 * The lock screen / notification centre service, started as the settings screens and the
 * notification listener start it: an intent with a command code.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceControlTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Titles and texts are derived from the key so that cards can be told apart, and every item is
     * marked cleared.
     */
    private static NotificationItem item(String pkg, String key, long time) {
        NotificationItem item = new NotificationItem();
        item.pkg = pkg;
        item.key = key;
        item.title = "title " + key;
        item.content = "text " + key;
        item.time = time;
        item.cleared = true;
        return item;
    }

    // the grouped list MyServiceNotification sends with code 3
    private static String list(NotificationItem... items) {
        ArrayList<AppNotifications> groups = new ArrayList<>();
        for (NotificationItem item : items) {
            groups.add(new AppNotifications(item));
        }
        // The JSON array is what the service parses back into notification groups.
        return new Gson().toJson(groups);
    }

    private ServiceControl start(int code, String service, String pkg) {
        Intent intent = new Intent(app, ServiceControl.class);
        intent.putExtra("data_id_notification", code);
        intent.putExtra("data_service", service);
        intent.putExtra("data_pkg", pkg);
        // startCommand delivers the intent with start id 1, so the first command is handled before
        // get hands back the service.
        return Robolectric.buildService(ServiceControl.class, intent).create().startCommand(0, 1).get();
    }

    private static void command(ServiceControl service, int code, String data, String pkg) {
        Intent intent = new Intent(service, ServiceControl.class);
        intent.putExtra("data_id_notification", code);
        intent.putExtra("data_service", data);
        intent.putExtra("data_pkg", pkg);
        // Later commands reuse the running service with start id 2, taking the same path as any
        // other caller's intent.
        service.onStartCommand(intent, 0, 2);
    }

    @Test
    public void startsWithTheStripAndPullsDownTheNotificationsItWasSent() {
        AppPrefs.setNotificationEnabled(app, true);
        long now = System.currentTimeMillis();
        // Two packages give two groups, and com.b's notification is one second older.
        ServiceControl service = start(3, list(item("com.a", "k1", now), item("com.b", "k2", now - 1000)), null);

        OverlayController overlay = service.overlayController;
        assertTrue(overlay.attached);
        assertFalse(overlay.isShown);
        // The overlay is attached but hidden until this drag of 200 pulls the panel down.
        overlay.touchCallback.onDrag(200);
        assertTrue(overlay.isShown);
        assertEquals(2, overlay.panel.notificationPanel.notificationGroups.size());
        // There is one group per package and one container child per group.
        assertEquals(2, overlay.panel.notificationPanel.notificationContainer.getChildCount());
    }

    @Test
    public void onePackageUpdateReplacesOnlyThatAppsGroup() {
        long now = System.currentTimeMillis();
        ServiceControl service = start(3, list(item("com.a", "k1", now), item("com.b", "k2", now - 1000)), null);

        // Code 12 with an empty list for com.a drops only com.a's group, so com.b's group is the
        // one left.
        command(service, 12, "[]", "com.a");

        assertEquals(1, service.overlayController.panel.notificationPanel.notificationGroups.size());
        assertEquals("com.b", service.overlayController.panel.notificationPanel.notificationGroups.get(0).group.notifications.get(0).pkg);
    }

    // Native graphics: the platform takes an app's label only when the font has its glyphs.
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aGroupOfOneAppIsHeadedWithTheAppsName() throws Exception {
        // Installs the package with its label, so the header can look up the app's name.
        com.test.app.HomeActivityTest.install("org.example.alpha", "Alpha");
        long now = System.currentTimeMillis();
        AppNotifications group = new AppNotifications(item("org.example.alpha", "k1", now));
        NotificationItem untitled = item("org.example.alpha", "k2", now - 1000);
        untitled.title = null;
        group.notifications.add(untitled);
        ArrayList<AppNotifications> groups = new ArrayList<>();
        groups.add(group);
        // Built by hand instead of with list so that both notifications share one group.
        ServiceControl service = start(3, new Gson().toJson(groups), null);

        ArrayList<NotificationCard> cards = service.overlayController.panel.notificationPanel.notificationGroups.get(0).cards;
        // The first card in a group is a GroupNotificationCard, whose header shows the app name.
        assertEquals("Alpha", ((GroupNotificationCard) cards.get(0)).header.nameView.getText().toString());
        // A notification without a title is titled with the app's name.
        assertEquals("Alpha", cards.get(1).titleView.getText().toString());
    }

    @Test
    public void clearingACardCancelsItsNotificationInTheListener() {
        MyServiceNotification listener = Robolectric.buildService(MyServiceNotification.class).create().get();
        ShadowNotificationListenerService shadow = shadowOf(listener);
        // The shadow returns the key it generated, and the item reuses it so that clearing the
        // card names a notification the listener holds.
        String key = shadow.addActiveNotification("com.a", 7, new Notification());
        ServiceControl service = start(3, list(item("com.a", key, System.currentTimeMillis())), null);

        NotificationCard card = service.overlayController.panel.notificationPanel.notificationGroups.get(0).cards.get(0);
        card.clearNotification();
        // Idling lets the cancellation started from the card reach the listener.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void aScreenOffShowsTheLockIconsAndTheMediaCardOfAPlayingSession() {
        AppPrefs.setLockscreenEnabled(app, true);
        // Code -1 with the lock screen enabled starts the service with just the lock-screen panel.
        ServiceControl service = start(-1, null, null);
        LockScreenView lock = service.overlayController.panel;
        MediaSessionManager sessions = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        MediaController player = new MediaSession(app, "player").getController();
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song").build());
        shadowOf(sessions).addController(player);

        // The broadcast goes to the application, and the service's receiver handles it only after
        // the looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Both lock icons end fully opaque, at alpha 255.
        assertEquals(255, lock.flashButton.getImageAlpha());
        assertEquals(255, lock.cameraButton.getImageAlpha());
        MediaPanel card = lock.notificationPanel.flashCard;
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Song", card.titleText.getText().toString());

        // the player is gone by the next time the lock screen comes down
        shadowOf(sessions).clearControllers();
        // The second screen-off refreshes the media card from the now empty session list, so the
        // card is hidden.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void theFlashButtonSwitchesTheTorch() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // One camera with default characteristics gives the torch controller a camera id to
        // switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ServiceControl service = start(7, null, null);

        // A long click on the flash button is what toggles the torch here, and torchOn records the
        // result.
        service.overlayController.panel.flashButton.performLongClick();

        assertTrue(service.torchController.torchOn);
    }
}
