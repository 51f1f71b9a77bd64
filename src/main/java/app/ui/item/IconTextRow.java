/*
 * Lays out a horizontal row with a label filling the free width and a square icon at its right
 * end, all sized as shares of the screen width. Clicking the row, when rowListener is set, casts
 * it to ActionBubble and calls animateCollapse with a MenuActionTask built from that bubble and
 * item, so rowListener has to be an ActionBubble and item should be set first.
 */
package app.ui.item;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.launcher.menu.ActionBubble;
import app.launcher.menu.MenuActionTask;
import app.model2.ShortcutEntry;
import app.launcher.AppPrefs;

import com.test.app.custom.TextM;

public class IconTextRow extends LinearLayout implements View.OnClickListener {
    public final ImageView icon;
    public final TextM label;
    public ShortcutEntry item;
    public RowListener rowListener;

    public interface RowListener {
    }

    public IconTextRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Resources res = getResources();
        int deviceWidth = res.getDisplayMetrics().widthPixels;
        label = new TextM(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceWidth * 3.6f / 100f);
        // Width 0 with weight 1 makes the label take the space the icon leaves, and -2 is
        // WRAP_CONTENT height; at 1080 px the text is 38.88 px and the margin 48 px.
        LayoutParams params = new LayoutParams(0, -2, 1f);
        int viewMargin = (int) (deviceWidth * 4.5f / 100f);
        params.setMargins(viewMargin, 0, 0, 0);
        addView(label, params);
        icon = new ImageView(context);
        // The icon is square at 5.3% of width, e.g. 57 px at 1080, with the same margin on both
        // sides.
        int w = (int) (deviceWidth * 5.3f / 100f);
        params = new LayoutParams(w, w);
        params.setMargins(viewMargin, 0, viewMargin, 0);
        addView(icon, params);
        setOnClickListener(this);
        label.setTextColor(AppPrefs.isLauncherThemeEnabled(context)?0xff000000:0xffffffff);
    }

    @Override
    public void onClick(View v) {
        if (rowListener != null) {
            ActionBubble bubble = (ActionBubble) rowListener;
            bubble.animateCollapse(new MenuActionTask(bubble, item));
        }
    }
}
