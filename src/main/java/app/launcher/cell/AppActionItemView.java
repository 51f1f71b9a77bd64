/*
 * Builds a horizontal list row of an action button, an app icon and a one-line label, all sized as
 * fractions of the screen width. Callers pick the button's drawable with setImAction, fill the
 * icon and label with setApp, and register a listener with setLayoutClick; a tap on the button
 * then goes to that listener's onAction.
 */
package app.launcher.cell;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.widget.AppItem;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class AppActionItemView extends LinearLayout {
    public final ImageView actionIcon;
    public final ImageView appIcon;
    public final TextM label;
    public AppActionListener clickListener;

    public AppActionItemView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // On a 1080-pixel-wide screen the padding is 1080 * 4 / 100 = 43 and the button is 162
        // pixels square, since integer division truncates.
        int padding = dm.widthPixels * 4 / 100;
        int size = dm.widthPixels * 15 / 100;
        //Action Icon
        actionIcon = new ImageView(context);
        actionIcon.setPadding(padding, padding, padding, padding);
        addView(actionIcon, size, size);
        //App Icon
        size = dm.widthPixels * 10 / 100;
        appIcon = new ImageView(context);
        addView(appIcon, size, size);
        //Label
        label = new TextM(context);
        label.setPadding(padding, 0, padding, 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 3.5f / 100);
        label.setTextColor(Color.parseColor(AppPrefs.isLauncherThemeEnabled(context) ? "#17222a" : "#fafafa"));
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        addView(label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setLayoutClick must have been called before the first tap, because the listener
                // is read here without a null check.
                clickListener.onAction();
            }
        });
    }

    /**
     * True shows the add drawable and false the remove one; the button's click handling is the
     * same either way.
     */
    public void setImAction(boolean isAd) {
        if (isAd) {
            actionIcon.setImageResource(R.drawable.ic_add_round);
        } else {
            actionIcon.setImageResource(R.drawable.ic_remove_app_hide);
        }
    }


    public void setApp(AppItem info) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Matches the 10% square the icon was laid out with, so the generated bitmaps are drawn at
        // display size, e.g. 108 pixels at 1080.
        int size = dm.widthPixels * 10 / 100;
        // Types 1 and 2 get generated bitmaps; every other value falls through to bindIcon.
        if (info.iconType == 1) {
            appIcon.setImageBitmap(WidgetRenderer.drawClockWithBackground(getContext(), size, 42 * size / 180f));
        } else if (info.iconType == 2) {
            appIcon.setImageBitmap(LauncherUtils.drawCalendarIcon(getContext(), size));
        } else {
            LauncherUtils.bindIcon(appIcon, info, size);
        }
        // A null or empty title falls back to the item's label.
        if (info.title == null || info.title.isEmpty()) {
            label.setText(info.label);
        } else {
            label.setText(info.title);
        }
    }

    public void setLayoutClick(AppActionListener listener) {
        clickListener = listener;
    }
}
