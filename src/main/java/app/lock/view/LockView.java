/*
 * A vertically stacked, horizontally centred lock-screen header: a lock icon, then a TextClock,
 * then a date line. Every size and margin is a fraction of the smaller screen dimension, and the
 * icon's top margin adds a saved offset from AppPrefs. setLockStatus swaps the icon between its
 * locked and unlocked images.
 */
package app.lock.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class LockView extends LinearLayout {
    public final TextM dateText;
    public final ImageView lockIcon;

    public LockView(Context base) {
        super(base);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Only index 2 is used, as an extra top offset, so the saved array needs at least three
        // entries.
        final int[] sizes = AppPrefs.getSavedSizes(base);
        final int base_m_size = LauncherUtils.getMinScreenSize(base);

        lockIcon = new ImageView(base);
        lockIcon.setImageResource(R.drawable.ic_unlock);
        // The icon is a square one tenth of the base size, for example 108 px for a base of 1080.
        // Its top margin is 60 + sizes[2], and a bottom margin of -10 pulls the clock up.
        LayoutParams lockIconParam = new LayoutParams(base_m_size / 10, base_m_size / 10);
        lockIconParam.setMargins(0, base_m_size / 18 + sizes[2], 0, -base_m_size / 100);
        addView(lockIcon, lockIconParam);

        TextClock textClock = new TextClock(base);
        textClock.setTextColor(Color.WHITE);
        // The clock text is 19.5% of the base size, about 210.6 px for a base of 1080.
        textClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, base_m_size * 19.5f / 100);
        textClock.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // TextClock applies format12Hour when the system uses 12-hour time, so the "HH" pattern
        // shows 24-hour hours there too.
        textClock.setFormat12Hour("HH:mm");
        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParam.setMargins(0, 0, 0, -base_m_size / 100);
        // WRAP_CONTENT (-1) is passed as the child index here, and an index of -1 appends the view
        // at the end.
        addView(textClock, LayoutParams.WRAP_CONTENT, textParam);

        dateText = new TextM(base);
        dateText.setTextColor(Color.WHITE);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, base_m_size * 4.9f / 100);
        // The date is formatted once, from the time of construction.
        dateText.setText(LauncherUtils.formatFullDate(base, System.currentTimeMillis()));
        LayoutParams dateParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dateParam.setMargins(0, 0, 0, base_m_size / 20);
        addView(dateText, dateParam);
    }

    /**
     * True shows ic_lock; false restores ic_unlock, the image set in the constructor.
     */
    public void setLockStatus(boolean isLock) {
        if (isLock) {
            lockIcon.setImageResource(R.drawable.ic_lock);
        } else {
            lockIcon.setImageResource(R.drawable.ic_unlock);
        }
    }

}
