/*
 * Builds a RelativeLayout row for changing an app's icon: the app icon at the start, a pick-photo
 * button pinned to the end, a reset button just before it, the label filling the gap between, and
 * a one-pixel divider underneath. setApp fills the icon and label. Taps on the pick and reset
 * buttons call onClick and onOff on the RemoveClickListener given to setLayoutClick, which must be
 * set before either button is tapped.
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

public class AppPhotoItemView extends RelativeLayout {
    public final ImageView appIcon;
    public final TextM labelView;
    public RemoveClickListener clickListener;

    public AppPhotoItemView(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int padding = dm.widthPixels * 4 / 100;
        int size = dm.widthPixels * 15 / 100;
        //App Icon
        appIcon = new ImageView(context);
        // Ids 123, 124 and 125 only need to differ from each other here, since the layout rules
        // below find siblings by id.
        appIcon.setId(124);
        appIcon.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        LayoutParams paramsIcon = new LayoutParams(size, size);
        paramsIcon.setMargins(padding / 2, 0, padding / 2, 0);
        addView(appIcon, paramsIcon);
        //action icon
        ImageView pickIcon = new ImageView(context);
        pickIcon.setId(123);
        pickIcon.setImageResource(R.drawable.ic_pick_photo);
        // With padding 43 on a 1080-pixel screen, the start side gets 43 * 5 / 8 = 26 and the
        // other sides 53; the reset button mirrors this so the narrow sides face each other.
        pickIcon.setPadding(padding * 5 / 8, padding * 5 / 4, padding * 5 / 4, padding * 5 / 4);
        // The width drops by the same 26 pixels, giving a 136 by 162 button.
        paramsIcon = new LayoutParams(size - padding * 5 / 8, size);
        paramsIcon.addRule(ALIGN_PARENT_END);
        addView(pickIcon, paramsIcon);
        pickIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick();
            }
        });
        //action icon 2
        ImageView pickIcon2 = new ImageView(context);
        pickIcon2.setId(125);
        pickIcon2.setImageResource(R.drawable.ic_reset_icon);
        pickIcon2.setPadding(padding * 5 / 4, padding * 5 / 4, padding * 5 / 8, padding * 5 / 4);
        paramsIcon = new LayoutParams(size - padding * 5 / 8, size);
        paramsIcon.addRule(START_OF, pickIcon.getId());
        addView(pickIcon2, paramsIcon);
        pickIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onOff();
            }
        });

        //Label
        labelView = new TextM(context);
        labelView.setPadding(0, 0, padding, 0);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels * 3.5f / 100);
        // Only without the launcher theme are both buttons tinted to match the label; with it they
        // keep their drawable colours.
        if (AppPrefs.isLauncherThemeEnabled(context)) {
            labelView.setTextColor(Color.parseColor("#17222a"));
        } else {
            labelView.setTextColor(Color.parseColor("#fafafa"));
            pickIcon.setColorFilter(Color.parseColor("#fafafa"));
            pickIcon2.setColorFilter(Color.parseColor("#fafafa"));
        }
        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        // MATCH_PARENT is narrowed by START_OF and END_OF to the gap between the app icon and the
        // reset button, and the top and bottom rules give it the button's height so
        // CENTER_VERTICAL centres the text on the row.
        paramsIcon = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramsIcon.addRule(ALIGN_TOP, pickIcon2.getId());
        paramsIcon.addRule(ALIGN_BOTTOM, pickIcon2.getId());
        paramsIcon.addRule(START_OF, pickIcon2.getId());
        paramsIcon.addRule(END_OF, appIcon.getId());
        addView(labelView, paramsIcon);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#40555555"));
        paramsIcon = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // The divider sits under the 162-pixel-tall button, inset by padding on each side.
        paramsIcon.addRule(BELOW, pickIcon2.getId());
        paramsIcon.setMargins(padding, 0, padding, 0);
        addView(line, paramsIcon);

    }

    public void setApp(AppItem info) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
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

    public void setLayoutClick(RemoveClickListener listener) {
        clickListener = listener;
    }

    // Callbacks for the pick-photo and reset-icon buttons.
    public interface RemoveClickListener {
        /**
         * Called when the end-pinned pick-photo button is tapped.
         */
        void onClick();

        /**
         * Called when the reset-icon button is tapped.
         */
        void onOff();
    }
}
