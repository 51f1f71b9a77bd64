/*
 * Robolectric test that switches on the notification-centre option of ActivityNotification with no
 * permissions granted and checks that neither the preference nor any service start follows.
 */
package com.test.app.ui.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.ads.AdManager;
import app.launcher.AppPrefs;
import app.launcher.cell.SwitchRow;
import app.ui.notification.NotificationSettingsPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification-centre settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNotificationTest {

    @Test
    public void withoutThePermissionsTheNotificationCentreStaysOff() {
        Application app = RuntimeEnvironment.getApplication();
        // the ad helper is one instance for the whole run; no load is pending at the start
        AdManager.getInstance().loading = false;
        ActivityNotification activity = Robolectric.buildActivity(ActivityNotification.class).setup().get();
        NotificationSettingsPage page = (NotificationSettingsPage) activity.controlCenterView;
        // Assumes the enable switch is the container's first child; any other view there fails
        // this cast.
        SwitchRow enable = (SwitchRow) page.optionsContainer.getChildAt(0);

        // Calls the change listener directly, as flipping the switch on would.
        enable.listener.onChanged(enable, true);

        assertFalse(AppPrefs.isNotificationEnabled(app));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
