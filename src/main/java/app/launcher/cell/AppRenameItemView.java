/*
 * Builds a RelativeLayout row for renaming an app: the app icon at the start, a rename button
 * pinned to the end, the label stretched between them, and a one-pixel divider underneath. setApp
 * fills the icon and label, and a tap on the rename button calls onAction on the AppActionListener
 * given to setLayoutClick, which must be set beforehand.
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
import android.widget.RelativeLayout;

import app.widget.AppItem;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class AppRenameItemView extends RelativeLayout {
    public final ImageView appIcon;
    public final TextM labelView;
    public AppActionListener clickListener;

    public AppRenameItemView(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int padding = dm.widthPixels * 4 / 100;
        int size = dm.widthPixels * 15 / 100;
        //App Icon
        appIcon = new ImageView(context);
        // Ids 123 and 124 are referenced by the label's and divider's layout rules, so they must
        // stay distinct.
        appIcon.setId(124);
        appIcon.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        LayoutParams paramsIcon = new LayoutParams(size, size);
        paramsIcon.setMargins(padding / 2, 0, padding / 2, 0);
        addView(appIcon, paramsIcon);
        //action icon
        ImageView actionIcon = new ImageView(context);
        actionIcon.setId(123);
        actionIcon.setImageResource(R.drawable.ic_rename);
        // Unlike the photo row's two buttons, this single button is square at the full 15% size
        // with equal padding of padding * 5 / 4, e.g. 53 on a 1080-pixel screen.
        actionIcon.setPadding(padding * 5 / 4, padding * 5 / 4, padding * 5 / 4, padding * 5 / 4);
        paramsIcon = new LayoutParams(size, size);
        paramsIcon.addRule(ALIGN_PARENT_END);
        addView(actionIcon, paramsIcon);
        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onAction();
            }
        });

        //Label
        labelView = new TextM(context);
        labelView.setPadding(0, 0, padding, 0);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 3.5f / 100);
        // Without the launcher theme the rename icon is tinted to match the label colour.
        if (AppPrefs.isLauncherThemeEnabled(context)) {
            labelView.setTextColor(Color.parseColor("#17222a"));
        } else {
            labelView.setTextColor(Color.parseColor("#fafafa"));
            actionIcon.setColorFilter(Color.parseColor("#fafafa"));
        }

        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        // The label fills the space between icon and button through START_OF and END_OF, and takes
        // the button's height so its vertical centring lines up with the row.
        paramsIcon = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramsIcon.addRule(ALIGN_TOP, actionIcon.getId());
        paramsIcon.addRule(ALIGN_BOTTOM, actionIcon.getId());
        paramsIcon.addRule(START_OF, actionIcon.getId());
        paramsIcon.addRule(END_OF, appIcon.getId());
        addView(labelView, paramsIcon);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#40555555"));
        paramsIcon = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // The divider hangs below the 162-pixel button and is inset by padding on both sides.
        paramsIcon.addRule(BELOW, actionIcon.getId());
        paramsIcon.setMargins(padding, 0, padding, 0);
        addView(line, paramsIcon);

    }

    public void setApp(AppItem info) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Kept equal to the 10% icon size; on a 1080-pixel screen the clock renderer receives 42 *
        // 108 / 180 = 25.2.
        int size = dm.widthPixels * 10 / 100;
        if (info.iconType == 1) {
            appIcon.setImageBitmap(WidgetRenderer.drawClockWithBackground(getContext(), size, 42 * size / 180f));
        } else if (info.iconType == 2) {
            appIcon.setImageBitmap(LauncherUtils.drawCalendarIcon(getContext(), size));
        } else {
            LauncherUtils.bindIcon(appIcon, info, size);
        }
        if (info.title == null || info.title.isEmpty()) {
            labelView.setText(info.label);
        } else {
            labelView.setText(info.title);
        }
    }

    public void setLayoutClick(AppActionListener listener) {
        clickListener = listener;
    }
}
