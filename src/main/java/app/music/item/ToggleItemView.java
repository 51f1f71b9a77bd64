/*
 * Lays out a vertical tile with a square icon over a title and a subtitle, sized from the shorter
 * screen side. setToggleState writes on/off text and a colored circle behind the icon, and the
 * setContent overloads replace the subtitle with any other text.
 */
package app.music.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

public class ToggleItemView extends LinearLayout {

    public final ImageView icon;
    public final TextB title;
    public final TextM subtitle;

    public ToggleItemView(Context context) {
        super(context);

        // For min = 1000 the side padding is 40 px and the icon is 140 px square with 9 px inner
        // padding (integer division of 1000 / 110).
        int min = LauncherUtils.getMinScreenSize(context);
        int padding = min / 25;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(padding, 0, padding, 0);

        int size = min * 14 / 100;
        padding = min / 110;
        icon = new ImageView(context);
        icon.setPadding(padding, padding, padding, padding);
        addView(icon, size, size);

        title = new TextB(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * 2.7F / 100);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A top margin of min / 80 (12 px when min = 1000) separates the title from the icon.
        lp.setMargins(0, min / 80, 0, 0);
        addView(title, lp);

        subtitle = new TextM(context);
        subtitle.setTextColor(Color.WHITE);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * 2.7F / 100);
        subtitle.setSingleLine();
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(subtitle, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setIconAndTitle(int iconRes, int titleRes) {
        icon.setImageResource(iconRes);
        title.setText(titleRes);
    }

    /**
     * Enabled tiles get the caller's color behind the icon; disabled tiles always get the same
     * fixed color, whatever colorActive is.
     */
    public void setToggleState(boolean enabled, int colorActive) {
        if (enabled) {
            subtitle.setText(R.string.on);
            icon.setBackground(LauncherUtils.createCircleDrawable(colorActive));
        } else {
            subtitle.setText(R.string.off);
            icon.setBackground(LauncherUtils.createCircleDrawable(Color.parseColor("#30ffffff")));
        }
    }

    /**
     * Overwrites any on/off text left by setToggleState; the last call wins.
     */
    public void setContent(int stringRes) {
        subtitle.setText(stringRes);
    }

    public void setContent(String text) {
        subtitle.setText(text);
    }
}
