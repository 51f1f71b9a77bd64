/*
 * Follows night shift from the control-center tile to the overlay that ServiceControl draws. A
 * time picked on the tile is stored in AppPrefs, shown on the tile and sent to the service as code
 * 13. NightShiftOverlay.isActive is checked against stored times, including a window that spans
 * midnight, and code 13 is shown to attach or detach the tint depending on the enabled flag. The
 * helper at builds today's timestamps so stored times and checked instants share a date.
 */
package app.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.test.app.service.ServiceControl;
import com.test.app.ui.controlcenter.ActivityControlCenter;

import app.activity.controlcenter.ControlCenterView;
import app.launcher.AppPrefs;
import app.launcher.cell.NightShiftTile;
import app.launcher.cell.TimeSetListener;
import app.ui.panel.NightShiftOverlay;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Night shift from the control-center settings to the tint that ServiceControl lays over the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NightShiftTest {

    /**
     * The Robolectric application, whose preferences and started services the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns today's date at the given hour and minute in the default zone; seconds and
     * milliseconds keep the current values, which minuteOfDay comparisons do not use.
     */
    private static long at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void aPickedTimeIsSavedAndSentToTheServiceWithCode13() {
        ActivityControlCenter activity = Robolectric.buildActivity(ActivityControlCenter.class).setup().get();
        // The activity's view is cast to ControlCenterView to reach its night-shift tile; the cast
        // fails if another view type is used.
        NightShiftTile tile = ((ControlCenterView) activity.controlCenterView).nightShiftSetting;
        // Clears services started during setup so the next one is the one caused by the picked
        // time.
        shadowOf(app).clearStartedServices();

        Calendar calendar = Calendar.getInstance();
        // The listener is given the tile's start-time field, so the pick sets the start time; the
        // picker argument is passed as null.
        new TimeSetListener(tile, calendar, tile.timeFrom).onTimeSet(null, 21, 30);

        // 21:30 is 21 * 60 + 30 = 1290 minutes into the day, read back from the stored start time.
        assertEquals(21 * 60 + 30, NightShiftOverlay.minuteOfDay(AppPrefs.getTimeFrom(app)));
        assertEquals("21:30", tile.timeFrom.getText().toString());
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(ServiceControl.class.getName(), sent.getComponent().getClassName());
        assertEquals(13, sent.getIntExtra("data_id_notification", -1));
    }

    @Test
    public void aScheduleRunsOvernightOnly() {
        AppPrefs.setNightShiftEnabled(app, true);
        AppPrefs.setScheduled(app, true);
        // Writes both times straight into the preferences file AppPrefs is expected to use, under
        // keys time_from and time_to.
        app.getSharedPreferences("sharedpreferences", 0).edit().putLong("time_from", at(22, 0)).putLong("time_to", at(7, 0)).commit();
        // The window 22:00 to 07:00 crosses midnight: 23:30 is 1410 minutes, at or after 1320, so
        // the tint is active.
        assertTrue(NightShiftOverlay.isActive(app, at(23, 30)));
        // 06:59 is 419 minutes, before the 420-minute end, so it is still inside the wrapped
        // window.
        assertTrue(NightShiftOverlay.isActive(app, at(6, 59)));
        // 12:00 is 720 minutes, between the end and the start, so the tint is off.
        assertFalse(NightShiftOverlay.isActive(app, at(12, 0)));

        AppPrefs.setScheduled(app, false);
        // Without a schedule an enabled night shift is active at any hour, even outside the stored
        // window.
        assertTrue(NightShiftOverlay.isActive(app, at(12, 0)));
        AppPrefs.setNightShiftEnabled(app, false);
        // Disabled night shift overrides everything, even inside the window.
        assertFalse(NightShiftOverlay.isActive(app, at(23, 30)));
    }

    @Test
    public void code13LaysTheTintOverTheScreen() {
        AppPrefs.setNightShiftEnabled(app, true);
        ServiceControl service = Robolectric.buildService(ServiceControl.class,
                new Intent(app, ServiceControl.class).putExtra("data_id_notification", 13)).create().startCommand(0, 1).get();
        assertTrue(service.nightShiftOverlay.attached);

        AppPrefs.setNightShiftEnabled(app, false);
        // A second start with code 13 re-reads the enabled flag and removes the tint once night
        // shift is off.
        service.onStartCommand(new Intent(app, ServiceControl.class).putExtra("data_id_notification", 13), 0, 2);
        assertFalse(service.nightShiftOverlay.attached);
    }
}
