/*
 * Lays out four stacked rows, each with a tick icon followed by one line of text from a string
 * resource. The rows share the height by weight: each has weight 1 out of a sum of 5, so together
 * they fill four fifths of it. One flag, read once from AppPrefs, picks black text when the
 * launcher theme is on and white text when it is off. Each ProItem is built with an empty label
 * and gets its text and color only through applyTheme, so that call has to follow construction.
 * Sizes come from the screen width in pixels, not from dp.
 */
package app.pro.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.launcher.AppPrefs;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;

public class ProList extends LinearLayout {
    public ProList(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // With four rows of weight 1, a sum of 5 leaves one fifth of the height unallocated.
        setWeightSum(5);
        boolean b = AppPrefs.isLauncherThemeEnabled(context);

        ProItem proItem = new ProItem(context);
        proItem.applyTheme(b, R.string.content_pro_1);
        // A width of -1 is MATCH_PARENT, and a height of 0 with weight 1 lets the weight alone set
        // each row's height.
        addView(proItem, new LayoutParams(-1, 0, 1));

        proItem = new ProItem(context);
        proItem.applyTheme(b, R.string.content_pro_2);
        addView(proItem, new LayoutParams(-1, 0, 1));

        proItem = new ProItem(context);
        proItem.applyTheme(b, R.string.content_pro_3);
        addView(proItem, new LayoutParams(-1, 0, 1));

        proItem = new ProItem(context);
        proItem.applyTheme(b, R.string.content_pro_4);
        addView(proItem, new LayoutParams(-1, 0, 1));
    }

    public class ProItem extends LinearLayout {
        public TextB label;

        public ProItem(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            int width = getResources().getDisplayMetrics().widthPixels;
            // The left padding is one sixth of the screen width, for example 180 pixels on a 1080
            // screen.
            setPadding(width / 6, 0, 0, 0);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.im_tick);
            // The icon side is 4% of the width and its side margins are 4% as well (1/25); on a
            // 1080 screen these are 43 pixels each.
            int iconSize = width * 4 / 100;
            LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
            layoutParams.setMargins(width / 25, 0, width / 25, 0);
            addView(imageView, layoutParams);

            this.label = new TextB(context);
            // The size is given in raw pixels at 4.1% of the width, so a 1080 screen gives about
            // 44 pixels.
            this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.1f * width / 100);
            this.label.setSingleLine();
            this.label.setEllipsize(TextUtils.TruncateAt.END);

            // -2 is WRAP_CONTENT in both directions.
            addView(this.label, -2, -2);
        }

        public void applyTheme(boolean b, int resId) {
            // The text starts empty until this call sets it.
            this.label.setText(resId);
            this.label.setTextColor(b ? Color.BLACK : Color.WHITE);
        }
    }
}
