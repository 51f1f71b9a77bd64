/*
 * Builds an app result row in code. It has a square icon 15% of the screen width wide, a title
 * between the icon and a subtitle pinned to the end edge, and a one-pixel divider under the text
 * area. Every size comes from the screen width in pixels. bind fills the row from an AppItem and
 * sets its visibility. The boolean setVisibility overload later shows or hides the row, and it
 * keeps the row hidden while no app is bound.
 */
package app.launcher.contact;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.launcher.LauncherUtils;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class AppItemView extends RelativeLayout {

    public final ImageView icon;
    public final TextM title;
    public final TextM subtitle;
    public AppItem app;

    /**
     * The app is stored before the null check, so getApp and the boolean setVisibility see null
     * too. A null app hides the row and leaves the texts and icon as they were. isRight only
     * decides visibility; texts and icon are still bound when it is false.
     */
    public void bind(AppItem app, String name, boolean isRight) {
        this.app = app;
        if (app == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(isRight ? VISIBLE : GONE);
        // A non-empty title wins. A null or empty title falls back to label.
        if (app.title != null && !app.title.isEmpty()) {
            title.setText(app.title);
        } else {
            title.setText(app.label);
        }
        subtitle.setText(name);
        // The icon target size matches the constructor's 15%-of-width square, e.g. 15 * 1080 / 100
        // = 162 px on a 1080 px wide screen.
        LauncherUtils.bindIcon(icon, app, 15 * getResources()
                .getDisplayMetrics().widthPixels / 100);
    }

    public AppItemView(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        icon = new ImageView(context);
        // The fixed ids let the subtitle, title and divider rules refer to the icon, and the title
        // rule refer to the subtitle.
        icon.setId(44);
        LayoutParams params = new LayoutParams(15 * width / 100, 15 * width / 100);
        // The margin on all four sides of the icon, e.g. 1080 / 24 = 45 px.
        int pading = width / 24;
        params.setMargins(pading, pading, pading, pading);
        addView(icon, params);

        subtitle = new TextM(context);
        subtitle.setId(45);
        subtitle.setTextColor(Color.parseColor("#aaffffff"));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * width / 100);
        subtitle.setGravity(Gravity.CENTER_VERTICAL);
        // The subtitle is as wide as its text, pinned to the end, and spans exactly the icon's
        // height through ALIGN_TOP and ALIGN_BOTTOM.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        int dp_5 = width / 25;
        params.setMargins(0, 0, dp_5, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, icon.getId());
        addView(subtitle, params);

        title = new TextM(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * width / 100);
        title.setTextColor(Color.WHITE);
        title.setPadding(0, 0, dp_5, 0);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER_VERTICAL);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        // The title is bounded by the icon's end and the subtitle's start, so a long single-line
        // title is cut with an ellipsis inside that span.
        params.addRule(RelativeLayout.START_OF, subtitle.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, icon.getId());
        params.addRule(RelativeLayout.END_OF, icon.getId());
        addView(title, params);

        View divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.divider));
        // -1 is MATCH_PARENT, with a height of 1 px. The divider starts at the icon's end edge and
        // sits below it, so it underlines only the text area.
        params = new LayoutParams(-1, 1);
        params.addRule(RelativeLayout.END_OF, icon.getId());
        params.addRule(RelativeLayout.BELOW, icon.getId());
        params.setMargins(0, 0, dp_5, 0);
        addView(divider, params);
    }

    public AppItem getApp() {
        return app;
    }

    /**
     * This takes a boolean, not a View visibility constant. The row stays GONE while no app is
     * bound, whatever isRight is.
     */
    public void setVisibility(boolean isRight) {
        setVisibility((isRight && app != null) ? VISIBLE : GONE);
    }
}
