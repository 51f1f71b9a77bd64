/*
 * Robolectric tests that drive ActivityLockScreen through onActivityResult, row clicks and its
 * keypad, then read the outcome from AppPrefs and from the application shadow's queues of started
 * services and activities. They cover a crop result becoming the lock wallpaper, also across
 * recreate, the order in which permission rows may be granted, and a passcode carried from the
 * settings keypad into a ServiceControl built from the intent the screen started. The process-wide
 * AdManager and the secure settings are set up front by the tests that need them.
 */
package com.test.app.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.ads.AdManager;
import app.launcher.AppPrefs;
import app.lockscreen.LockScreenView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.test.app.service.MyServiceNotification;
import com.test.app.service.ServiceControl;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The lock-screen settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aCroppedWallpaperBecomesTheLockWallpaperAndReachesTheService() {
        ActivityLockScreen activity = Robolectric.buildActivity(ActivityLockScreen.class).setup().get();
        activity.savedImageName = "new.jpg";
        activity.croppedImagePath = app.getFilesDir() + "/new.jpg";

        // The result intent is empty, so the assertions pass only if the screen takes the
        // wallpaper path from its own croppedImagePath field.
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());

        assertEquals(activity.croppedImagePath, AppPrefs.getLockWallpaper(app));
        // Pops the earliest service start not yet read, so any other start made before this one
        // would fail the class-name check.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceControl.class.getName(), started.getComponent().getClassName());
        assertEquals(17, started.getIntExtra("data_id_notification", 0));
    }

    @Test
    public void theCropsWallpaperIsKeptWhenTheScreenIsRecreatedDuringTheCrop() {
        ActivityController<ActivityLockScreen> controller = Robolectric.buildActivity(ActivityLockScreen.class).setup();
        // The gallery pick names the crop's file; the screen is recreated (say, turned) while the crop shows.
        controller.get().onActivityResult(20, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        String path = controller.get().croppedImagePath;
        // recreate destroys the activity and builds a new one from its saved instance state, so
        // controller.get() now returns the new instance and the path read above survives only
        // through that state.
        controller.recreate();

        controller.get().onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());

        assertEquals(path, AppPrefs.getLockWallpaper(app));
    }

    @Test
    public void permissionsAreAskedOneRowAtATime() {
        // no notification access (NotificationManagerCompat keeps the last list it read until the
        // setting holds another string)
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        ActivityLockScreen activity = Robolectric.buildActivity(ActivityLockScreen.class).setup().get();
        LockScreenView panel = activity.cropView;

        // the camera comes first, so the notification-access row does nothing yet
        assertEquals(1f, panel.cameraRow.getAlpha(), 0);
        panel.notificationRow.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the camera row asks on the permission library's own screen, which the manifest must declare
        shadowOf(app).checkActivities(true);
        // Clears Dexter's static instance so this click builds one in this test's application
        // instead of reusing one left by an earlier test.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        panel.cameraRow.performClick();
        // Runs the work the click posted to the main looper, so the permission activity's start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DexterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Turned off again so that starting the settings action below does not fail for want of a
        // matching activity.
        shadowOf(app).checkActivities(false);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Re-reads the permission state so the notification row sees the camera as granted.
        panel.refreshStatus();
        panel.notificationRow.performClick();

        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Types digits on a keypad whose digit buttons have ids 100 to 109, so '2' gives 100 + ('2' -
     * '0') = 102; any other character gives an id outside that range, where findViewById finds
     * nothing. The main looper clock then moves on one second so delayed keypad work runs before
     * the caller checks.
     */
    private static void press(View keypad, String code) {
        for (char c : code.toCharArray()) {
            keypad.findViewById(100 + (c - '0')).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aPasscodeSetHereUnlocksTheLockScreenAndAWrongOneDoesNot() {
        // every access the settings rows ask for
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + ServiceControl.class.getName());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + MyServiceNotification.class.getName());
        AppPrefs.setLockscreenEnabled(app, true);
        // the ad helper is one instance for the whole run; no load is pending at the start
        AdManager.getInstance().loading = false;
        LockScreenView settings = Robolectric.buildActivity(ActivityLockScreen.class).setup().get().cropView;

        // Calls the toggle's change listener directly with true, as flipping the switch on would.
        settings.passwordToggle.listener.onChanged(settings.passwordToggle, true);
        // The same code goes in twice; the test expects the pair to store it and start the service
        // read below.
        press(settings.passView, "2580");
        press(settings.passView, "2580");

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(8, started.getIntExtra("data_id_notification", 0));
        // Builds the service from the very intent the settings screen sent and runs onStartCommand
        // with flags 0 and start id 1, so it sees the extras the screen chose.
        ServiceControl service = Robolectric.buildService(ServiceControl.class, started).create().startCommand(0, 1).get();
        // Fully qualified because this LockScreenView is a different class from the imported
        // app.lockscreen one.
        app.launcher.folder.listener.LockScreenView lock = service.overlayController.panel;
        press(lock.passView, "1111");
        assertTrue(lock.passEnabled);
        press(lock.passView, "2580");
        assertFalse(lock.passEnabled);
    }
}
