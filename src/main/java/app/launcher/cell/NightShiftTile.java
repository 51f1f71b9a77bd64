/*
 * Builds the Night Shift sheet inside the base panel's container as a vertical list: a Done link
 * that only closes, two switch rows and a row of from/to time pills. Each switch writes its value
 * to AppPrefs at once and then runs saveListener, which forwards to resultListener when one is
 * set, so nothing is saved on Done. Each time pill opens a picker whose TimeSetListener receives
 * this tile, the calendar and that pill.
 */
package app.launcher.cell;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.launcher.AppPrefs;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

import java.util.Calendar;

/**
 * The Night Shift sheet of the control-center settings: the night shift switch, the schedule
 * switch and the from/to times. Every change is saved, then reported through the result listener.
 */
public class NightShiftTile extends BaseSettingsPanel {

    public interface NightShiftResultListener {
        void onResult();
    }

    public interface SaveListener {
        void onSaved();
    }

    public final SwitchRow nightShiftSwitch;
    public final SwitchRow scheduleSwitch;
    public final ClockTextView timeFrom;
    public final ClockTextView timeTo;
    /**
     * Set through setNightShiftSettingResult; while it is null, values are still stored but nobody
     * is told.
     */
    public NightShiftResultListener resultListener;
    /**
     * Run after any value is stored (TimeSetListener calls it for the times).
     */
    public final SaveListener saveListener = new SaveListener() {
        @Override
        public void onSaved() {
            if (resultListener != null) {
                resultListener.onResult();
            }
        }
    };

    public NightShiftTile(Context context) {
        super(context);
        int screenW = getResources().getDisplayMetrics().widthPixels;
        // Sizes follow screen width: on a 1080 px screen a row is 154 px high and the margin is 54
        // px.
        int rowHeight = screenW / 7;
        int margin = screenW / 20;
        // Dark text on the light launcher theme and white otherwise, matching the container colour
        // the base panel picked.
        int textColor = AppPrefs.isLauncherThemeEnabled(context) ? Color.BLACK : Color.WHITE;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        container.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextB done = new TextB(context);
        done.setText(R.string.done);
        // The size is in pixels, 3.5 % of screen width, about 37.8 px at 1080.
        done.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 3.5f / 100);
        done.setTextColor(Color.parseColor("#3478f6"));
        done.setGravity(Gravity.END);
        done.setPadding(margin, margin, margin, margin);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        content.addView(done, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        nightShiftSwitch = new SwitchRow(context);
        nightShiftSwitch.bindSwitch(new SwitchRow.SwitchListener() {
            @Override
            public void onChanged(SwitchRow switchRow, boolean status) {
                // Stores first and notifies second, so a listener that reads AppPrefs sees the new
                // value.
                AppPrefs.setNightShiftEnabled(getContext(), status);
                saveListener.onSaved();
            }
        }, AppPrefs.isNightShiftEnabled(context));
        nightShiftSwitch.setItem(R.drawable.ic_nightshift_setting, R.string.night_shift);
        content.addView(nightShiftSwitch, LayoutParams.MATCH_PARENT, rowHeight);

        scheduleSwitch = new SwitchRow(context);
        scheduleSwitch.bindSwitch(new SwitchRow.SwitchListener() {
            @Override
            public void onChanged(SwitchRow switchRow, boolean status) {
                AppPrefs.setScheduled(getContext(), status);
                saveListener.onSaved();
            }
        }, AppPrefs.isScheduled(context));
        // The schedule row sets its icon and title directly instead of through setItem, and hides
        // its divider as the last switch row.
        scheduleSwitch.icon.setImageResource(R.drawable.ic_timer);
        scheduleSwitch.title.setText("Scheduled");
        scheduleSwitch.hideDivider();
        content.addView(scheduleSwitch, LayoutParams.MATCH_PARENT, rowHeight);

        LinearLayout times = new LinearLayout(context);
        times.setGravity(Gravity.CENTER_VERTICAL);
        times.setPadding(margin, margin / 2, margin, 0);
        content.addView(times, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both pills exist before addTime runs, because each click handler compares against
        // timeFrom to know which stored time to read.
        timeFrom = new ClockTextView(context);
        timeTo = new ClockTextView(context);
        addTime(times, "From", timeFrom, AppPrefs.getTimeFrom(context), textColor);
        addTime(times, "To", timeTo, AppPrefs.getTimeTo(context), textColor);
    }

    /**
     * A label and a time pill; tapping the pill opens a 24-hour picker at the stored time.
     */
    public final void addTime(LinearLayout row, String name, final ClockTextView view, long millis, int textColor) {
        int screenW = getResources().getDisplayMetrics().widthPixels;
        TextM label = new TextM(getContext());
        label.setText(name);
        label.setTextColor(textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 3.8f / 100);
        label.setPadding(0, 0, screenW / 40, 0);
        row.addView(label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setTime(millis);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored time is read again at tap time instead of using the millis given to
                // addTime, so the picker opens at the latest saved value; any pill other than
                // timeFrom reads the to-time.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(view == timeFrom ? AppPrefs.getTimeFrom(getContext()) : AppPrefs.getTimeTo(getContext()));
                // The final true puts the picker in 24-hour mode; hour and minute come from the
                // calendar in the device's time zone, e.g. a stored value at 22:30 local time
                // opens at 22 and 30.
                new TimePickerDialog(getContext(), new TimeSetListener(NightShiftTile.this, calendar, view),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A right margin of a fifteenth of screen width (72 px at 1080) separates the from pill
        // from the to label.
        params.setMargins(0, 0, screenW / 15, 0);
        row.addView(view, params);
    }

    public void setNightShiftSettingResult(NightShiftResultListener listener) {
        // Replaces any earlier listener; passing null stops the notifications.
        resultListener = listener;
    }
}
