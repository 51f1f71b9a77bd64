/*
 * Handles the result of a time picker opened from a NightShiftTile. It writes the picked hour and
 * minute into the shared calendar, stores the calendar's millisecond value as the start or end
 * time in private preferences, and shows it on the matching field. It then signals the tile's save
 * listener.
 */
package app.launcher.cell;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;


import java.util.Calendar;

    public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
        public final NightShiftTile tile;
        public final Calendar calendar;
        public final View view;

        public TimeSetListener(NightShiftTile tile, Calendar calendar, View view) {
            this.tile = tile;
            this.calendar = calendar;
            this.view = view;
        }

        @Override
        public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            NightShiftTile tile = this.tile;
            Calendar calendar = this.calendar;
            View view = this.view;
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE; the date and seconds
            // keep the calendar's earlier values.
            calendar.set(11, hourOfDay);
            calendar.set(12, minute);
            // Any view other than timeFrom counts as the end time.
            if (view == tile.timeFrom) {
                tile.getContext().getSharedPreferences("sharedpreferences", 0).edit().putLong("time_from", calendar.getTimeInMillis()).apply();
                tile.timeFrom.setTime(calendar.getTimeInMillis());
            } else {
                tile.getContext().getSharedPreferences("sharedpreferences", 0).edit().putLong("time_to", calendar.getTimeInMillis()).apply();
                tile.timeTo.setTime(calendar.getTimeInMillis());
            }
            tile.saveListener.onSaved();
        }
    }
