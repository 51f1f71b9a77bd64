/*
 * Builds its three children in code and sizes every part as a share of the screen width, so rows
 * keep the same proportions on any display. The host picks the add or remove glyph with
 * setImAction, fills the icon and title with setApp, and hands over an AppActionListener with
 * setLayoutClick. Taps on the action button go to a ControlClickListener built around this row.
 */
package com.test.app.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.cell.AppActionListener;
import app.launcher.cell.ControlClickListener;
import launcher.control.model.ControlItem;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

/**
 * One row of the custom-controls list (item_custom): the add/remove button, the control's icon and
 * its title. The control-center twin of AppActionItemView.
 */
public class LayoutCustomControl extends LinearLayout {
    public final ImageView actionIcon;
    public final ImageView appIcon;
    public final TextM label;
    public AppActionListener clickListener;

    public LayoutCustomControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // On a 1080 px wide screen this gives 43 px of padding and a 162 px action button; the app
        // icon below is 108 px and the text 37.8 px.
        int padding = dm.widthPixels * 4 / 100;
        int size = dm.widthPixels * 15 / 100;
        actionIcon = new ImageView(context);
        actionIcon.setPadding(padding, padding, padding, padding);
        addView(actionIcon, size, size);
        size = dm.widthPixels * 10 / 100;
        appIcon = new ImageView(context);
        addView(appIcon, size, size);
        label = new TextM(context);
        label.setPadding(padding, 0, padding, 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 3.5f / 100);
        // The text colour follows the launcher theme: the dark colour when the light theme is on,
        // the light colour otherwise.
        label.setTextColor(Color.parseColor(AppPrefs.isLauncherThemeEnabled(context) ? "#17222a" : "#fafafa"));
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        addView(label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the action button gets a click listener here.
        actionIcon.setOnClickListener(new ControlClickListener(this));
    }

    /**
     * True shows the add glyph, false the remove glyph.
     */
    public void setImAction(boolean isAdd) {
        if (isAdd) {
            actionIcon.setImageResource(R.drawable.ic_add_round);
        } else {
            actionIcon.setImageResource(R.drawable.ic_remove_app_hide);
        }
    }

    /**
     * A built-in control shows its white glyph on a grey circle, an app its own icon.
     */
    public void setApp(ControlItem item) {
        // A non-null drawable means an app; otherwise iconRes holds the built-in glyph.
        if (item.icon != null) {
            // Clearing the grey circle and the padding matters when the same row last showed a
            // built-in control.
            appIcon.setBackground(null);
            appIcon.setPadding(0, 0, 0, 0);
            appIcon.setImageDrawable(item.icon);
        } else {
            // Width / 60, which is 18 px on a 1080 px screen, insets the glyph inside the circle.
            int padding = getResources().getDisplayMetrics().widthPixels / 60;
            appIcon.setBackground(LauncherUtils.createCircleDrawable(Color.parseColor("#8e8e93")));
            appIcon.setPadding(padding, padding, padding, padding);
            appIcon.setImageResource(item.iconRes);
        }
        label.setText(item.title);
    }

    public void setLayoutClick(AppActionListener listener) {
        // Only stores the listener; nothing in this class calls it.
        clickListener = listener;
    }
}
