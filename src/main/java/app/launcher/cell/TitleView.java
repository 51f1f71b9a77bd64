/*
 * Wraps one TextM as a section title whose colour follows the launcher theme preference and whose
 * size scales with screen width.
 */
package app.launcher.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import app.launcher.AppPrefs;

import com.test.app.custom.TextM;

public class TitleView extends LinearLayout {
    public final TextM titleView;

    public TitleView(Context context) {
        super(context);
        titleView = new TextM(context);
        DisplayMetrics dm = titleView.getResources().getDisplayMetrics();
        // Read once here, so a later theme change does not recolour an existing view.
        titleView.setTextColor(AppPrefs.isLauncherThemeEnabled(context) ? Color.BLACK : Color.WHITE);
        // On a 1080-pixel screen the text is 43.2 pixels, with 43 pixels start and top padding and
        // 13 below.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels / 25f);
        int padding = dm.widthPixels / 25;
        titleView.setPadding(padding, padding, 0, dm.widthPixels / 80);
        super.addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(int res) {
        titleView.setText(res);
    }
}
