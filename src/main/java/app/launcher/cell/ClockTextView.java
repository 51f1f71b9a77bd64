/*
 * Shows a time as hours and minutes in a rounded pill, with text, radius and padding all scaled
 * from the screen's smaller dimension.
 */
package app.launcher.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import com.test.app.custom.TextM;

import java.util.Calendar;

import app.launcher.LauncherUtils;

public class ClockTextView extends TextM {
    public ClockTextView(Context context) {
        super(context);

        // With a 1080-pixel minimum, the corner radius is 54, the text 45.36 pixels and the
        // padding 21 by 10.
        int minWidth = LauncherUtils.getMinScreenSize(context);
        setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#eeeeee"), minWidth / 20));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.2f * minWidth / 100);
        setTextColor(Color.BLACK);
        int pad = minWidth / 50;
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void setTime(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);

        // HOUR_OF_DAY gives 0 to 23, so the text is 24-hour, in the device's default time zone.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        setText(LauncherUtils.formatTwoDigits(hour) + ":" + LauncherUtils.formatTwoDigits(minute));
    }
}
