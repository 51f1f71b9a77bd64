/*
 * Shows or hides a full-screen tint window according to the night shift preferences. isActive
 * decides from the preferences and the current minute of the day. refresh applies that answer by
 * adding or removing the single view through the WindowManager, and attached records which of the
 * two was done last. While a schedule is set, refresh posts itself again for the next minute
 * boundary, so one call keeps the tint following the schedule.
 */
package app.ui.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import app.launcher.AppPrefs;

import java.util.Calendar;

/**
 * The Night Shift tint that ServiceControl lays over the whole screen: a window in
 * "color_night_shift" that takes no touches. It is up while night shift is on and, when scheduled,
 * only between "time_from" and "time_to" (a range may run past midnight).
 */
public class NightShiftOverlay {
    public final Context context;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams params;
    public final View view;
    public final Handler handler = new Handler();
    /**
     * True once the view was handed to addView and not removed since; refresh checks it so it
     * never adds or removes the same view twice in a row.
     */
    public boolean attached;

    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public NightShiftOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = new View(context);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        // These flags let touches pass through to the apps below and let the window extend over
        // the areas of the status and navigation bars.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Minutes since local midnight, from 0 to 1439; e.g. 22:30 gives 22 * 60 + 30 = 1350.
     */
    public static int minuteOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Only the hour and minute of the stored times count.
     */
    public static boolean isActive(Context context, long now) {
        if (!AppPrefs.isNightShiftEnabled(context)) {
            return false;
        }
        if (!AppPrefs.isScheduled(context)) {
            return true;
        }
        int from = minuteOfDay(AppPrefs.getTimeFrom(context));
        int to = minuteOfDay(AppPrefs.getTimeTo(context));
        int current = minuteOfDay(now);
        // Same-day range with the end excluded: 08:00 (480) to 18:00 (1080) is active from 480
        // through 1079. Equal times make an empty range, so the tint never shows.
        if (from <= to) {
            return current >= from && current < to;
        }
        // A range that runs past midnight: 22:00 (1320) to 06:00 (360) is active at 1320 or later
        // and before 360, e.g. at 23:00 (1380) and at 02:00 (120).
        return current >= from || current < to;
    }

    /**
     * Code 13: adds or removes the tint for now; with a schedule it looks again at the next
     * minute.
     */
    public void refresh() {
        // Drops any pending run, so repeated calls never stack up several timers.
        handler.removeCallbacks(refreshRunnable);
        long now = System.currentTimeMillis();
        boolean active = isActive(context, now);
        view.setBackgroundColor(AppPrefs.getNightShiftColor(context));
        if (active && !attached) {
            attached = true;
            try {
                windowManager.addView(view, params);
            } catch (Exception ignored) {
            }
        } else if (!active && attached) {
            attached = false;
            try {
                windowManager.removeView(view);
            } catch (Exception ignored) {
            }
        }
        if (AppPrefs.isNightShiftEnabled(context) && AppPrefs.isScheduled(context)) {
            // Waits until the next whole minute: at 12:00:45.300 the remainder is 45300 ms, so the
            // delay is 14700 ms. Without a schedule nothing is posted, because the result then
            // does not depend on the time.
            handler.postDelayed(refreshRunnable, 60000 - now % 60000);
        }
    }
}
