/*
 * Builds the settings card for a panel widget. The card has a rounded row with a label and a
 * switch image that flips the widget's showBackground flag, a footer text above that row, and a
 * colour button that opens a colour-picker wheel and stores the chosen colour in backgroundColor.
 * setViewWidget fills the card header from the bound item and sets the switch image to match the
 * flag. Both edits change only the AppPanelWidget object. saveData then hands them to
 * AppWidgetCardView.updateCardColor. All sizes are percentages of the screen width.
 */
package app.home.cards;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.LauncherUtils;
import app.launcher.card.AppWidgetCardView;
import app.launcher.card.CardItemView;
import app.widget.AppItem;
import app.widget.themed.AppPanelWidget;

import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class AppSettingWidget extends TextRowCard {
    /**
     * Square image at the end of the settings row. Its drawable is switched between on and off in
     * two places: setViewWidget when an item is bound, and the click listener after each tap.
     */
    public final ImageView switchView;
    public final static int ZERO_INDEX = 0;

    @Override
    public void setViewWidget(CardItemView item) {
        super.setViewWidget(item);

        // The cast means this card can only be bound to items whose getApps() returns an
        // AppPanelWidget.
        AppPanelWidget app = (AppPanelWidget) item.getApps();

        // Try to load icon from app list
        Bitmap icon = null;
        // Linear scan of every installed app; the first entry with the same package name supplies
        // the icon, and the loop stops there.
        for (AppItem a : homeLayout.allApps) {
            if (a.packageName.equals(app.packageName)) {
                icon = a.loadIcon(homeLayout.getContext());
                break;
            }
        }

        String name = item.getApps().label;
        // When the package is found, the real icon is shown with the item label as subtitle and
        // the fixed widget string as title. Otherwise bindCard gets the default launcher icon, the
        // same label and the same string.
        if (icon != null) {
            iconView.setImageBitmap(icon);
            subtitleView.setText(name);
            titleView.setText(R.string.widget);
        } else {
            bindCard(R.drawable.icon_app_launcher, name, R.string.widget);
        }

        if (!app.showBackground) {
            switchView.setImageResource(R.drawable.switch_off);
        } else {
            switchView.setImageResource(R.drawable.switch_on);
        }
    }

    public AppSettingWidget(Context c) {
        super(c);
        footerText.setText(R.string.setting);
        headerText.setText(R.string.content_setting_system);

        // Every dimension below is derived from the screen width. At 1080 px: controlHeight =
        // (int) 133.92 = 133, itemPadding = (int) 39.96 = 39, textSize = 43.2 px.
        int totalWidth = getResources().getDisplayMetrics().widthPixels;
        final int controlHeight = (int) (12.4f * totalWidth / 100f);
        final int itemPadding = (int) (3.7f * totalWidth / 100f);
        final float textSize = 4.0f * totalWidth / 100f;

        LinearLayout container = new LinearLayout(c);
        // The id must be set here, because footerParams later anchors the footer ABOVE this
        // container by its id.
        container.setId(1343);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        Drawable bg = LauncherUtils.createRoundedDrawable(
                Color.parseColor("#2c2c2e"),
                12.4f * totalWidth / 100f);
        container.setBackground(bg);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                controlHeight);

        int margin = (int) (3.8f * totalWidth / 100f);
        int PHONE_HEIGHT = (int) (41.6f * totalWidth / 100f);

        // The large bottom margin lifts the row off the bottom of root. At 1080 px it is (int)
        // 449.28 = 449 px, so the row spans 449 to 582 px above the bottom edge.
        params.setMargins(margin, 0, margin, PHONE_HEIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        root.addView(container, params);

        TextView label = new TextM(c);
        label.setText(R.string.show_bg);
        label.setTextColor(Color.parseColor("#3478f6"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setSingleLine();

        int labelPadding = (int) (4.4f * totalWidth / 100f);
        label.setPadding(labelPadding, 0, labelPadding, 0);

        // Zero width with weight 1 gives the label all the width the fixed-size switch leaves
        // over, so long text stays on one line left of the switch.
        container.addView(label, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f));

        switchView = new ImageView(c);
        // Horizontal padding is two thirds of the vertical padding. At 1080 px that is 2 * 39 / 3
        // = 26 px sideways and 39 px top and bottom.
        int swPad = 2 * itemPadding / 3;
        switchView.setPadding(swPad, itemPadding, swPad, itemPadding);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // viewWidget is read at click time, so the tap toggles whichever item was bound
                // most recently. The flag is only written to the item object here and is pushed on
                // by saveData.
                AppPanelWidget apps = (AppPanelWidget) viewWidget.getApps();
                apps.showBackground = !apps.showBackground;
                if (!apps.showBackground) {
                    switchView.setImageResource(R.drawable.switch_off);
                } else {
                    switchView.setImageResource(R.drawable.switch_on);
                }
            }
        });

        container.addView(switchView, controlHeight, controlHeight);

        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        footerParams.addRule(RelativeLayout.ABOVE, container.getId());

        int leftMargin = (int) (8.2f * totalWidth / 100f);
        int bottomMargin = (int) (2.2f * totalWidth / 100f);
        footerParams.setMargins(leftMargin, 0, 0, bottomMargin);

        root.addView(footerText, footerParams);

        ImageView colorBtn = new ImageView(c);
        colorBtn.setImageResource(R.drawable.ic_color);
        colorBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(getContext());
                builder.setTitle(getContext().getString(R.string.choose_color));
                builder.wheelType(1);
                builder.density(12);
                // The live-change callback does nothing; moving the wheel has no effect until the
                // positive button confirms.
                builder.setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int i) {
                    }
                });
                ColorPickerClickListener confirmListener = new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                  int selectedColor,
                                  Integer[] allColors) {
                        // A picked value of 0 leaves the previous backgroundColor unchanged.
                        if (selectedColor != 0) {
                            ((AppPanelWidget) viewWidget.getApps()).backgroundColor = selectedColor;
                        }
                    }
                };
                builder.setPositiveButton("ok", confirmListener);
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.build().show();
            }
        });

        RelativeLayout.LayoutParams colorParams = new RelativeLayout.LayoutParams(controlHeight, controlHeight);
        // The button is aligned to the bottom end of root. Its bottom margin is the row's margin
        // minus controlHeight and a quarter of itemPadding. At 1080 px that is 449 - 133 - 9 =
        // 307, so the button spans 307 to 440 px above the bottom.
        colorParams.setMargins(0, 0, margin, PHONE_HEIGHT - controlHeight - itemPadding / 4);
        colorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        colorParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        root.addView(colorBtn, colorParams);
    }

    @Override
    public void saveData() {
        ((AppWidgetCardView) viewWidget).updateCardColor();
    }
}
