/*
 * Stacks a fixed title above a subtitle as a vertical list header; setTitle swaps the subtitle and
 * shows the title only for the default include subtitle.
 */
package app.launcher.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class HeaderView extends LinearLayout {
    public final TextM titleView;
    public final TextM subtitleView;

    public HeaderView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 1080 / 25 = 43 pixels of padding on a 1080-pixel screen.
        int padding = dm.widthPixels / 25;
        titleView = new TextM(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 3.1f / 100);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(R.string.content_top);
        // Added first, so the title takes the top slot in the vertical stack.
        super.addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        subtitleView = new TextM(context);
        subtitleView.setText(R.string.include);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 3.8f / 100);
        subtitleView.setPadding(padding, padding / 2, 0, padding / 2);
        subtitleView.setTextColor(Color.BLACK);
        super.addView(subtitleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(int res) {
        subtitleView.setText(res);
        // GONE rather than INVISIBLE, so for any other subtitle the header collapses to the
        // subtitle alone; passing R.string.include restores the constructor's layout.
        titleView.setVisibility(res == R.string.include ? VISIBLE : GONE);
    }
}
