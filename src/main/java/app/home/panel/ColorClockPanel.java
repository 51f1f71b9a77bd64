/*
 * Edits a color clock widget on a separate TimeShowWidget built from the card's widget in
 * applyConfig, which must run first because the preview, the style grid and the tap handler all
 * read colorClockSettings. Taps on the background and text colour tabs change that object and
 * redraw the preview through WidgetRenderer.drawWidget with the card's area; the style tab hands
 * the same object to a ClockStyleAdapter. onCloseRequested writes style, time zone, background,
 * colours and both fonts back to the card's widget and reloads its preview.
 */
package app.home.panel;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import adapter.ClockStyleAdapter;
import app.launcher.WidgetRenderer;
import app.launcher.card.CardItemView;
import app.launcher.card.PreviewCardView;
import app.model2.LabeledPosition;
import app.widget.themed.TimeShowWidget;

import com.iphonelauncher.launcher.R;

import java.io.File;
import java.util.Objects;

/**
 * Edit panel for the color clock widget. Extends the generic
 * {@link WidgetEditPanel} with a clock style tab, whose grid has two columns
 * for type 8 widgets and three otherwise, and two separate font tabs.
 *
 * The shared fields (background, the three colour indices, and the text
 * colour) are copied from the card's current config when the panel opens.
 */
public class ColorClockPanel extends WidgetEditPanel {
    public TimeShowWidget colorClockSettings;
    /**
     * Built on the first visit to the style tab and reused afterwards, so it keeps the
     * colorClockSettings object that existed at that time.
     */
    public ClockStyleAdapter styleAdapter;

    public ColorClockPanel(Context context) {
        super(context);
        this.iconView.setImageResource(R.drawable.im_title_color_clock);
        this.label.setText(R.string.color_clock);
        this.addButton.setBackgroundResource(R.drawable.sel_add_widget_color_clock);
        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option, R.string.font, R.string.font_2, R.string.tv_color});
    }

    @Override
    public void applyConfig(CardItemView cardItemView) {
        super.applyConfig(cardItemView);
        this.colorClockSettings = new TimeShowWidget((TimeShowWidget) cardItemView.getApps());
        refreshPreview();
        onTabSelected(R.string.bg_color);
    }

    public final void refreshPreview() {
        this.previewImage.setImageBitmap(WidgetRenderer.drawWidget(getContext(), this.config.getApps().area(), this.colorClockSettings));
    }

    @Override
    public void onTabSelected(int tabLabel) {
        super.onTabSelected(tabLabel);
        if (tabLabel == R.string.setting_style_option) {
            if (this.styleAdapter == null) {
                this.styleAdapter = new ClockStyleAdapter(this.colorClockSettings, this.config.getApps().area(), new StyleSelect(this));
            }
            this.list.setAdapter(this.styleAdapter);
            // Each visit sets a vertical, non-reversed grid: two columns when the card's area is
            // 8, three for any other area such as 4.
            this.list.setLayoutManager(this.config.getApps().area() == 8 ? new GridLayoutManager(getContext(), 2, 1, false) : new GridLayoutManager(getContext(), 3, 1, false));
        }
    }

    @Override
    public void onItemClicked(int position, LabeledPosition labeledPosition) {
        super.onItemClicked(position, labeledPosition);
        // A background tap clears any custom image path, deletes that file on a separate thread,
        // then takes either the cell's page, row and column as color1 to color3 or a non-empty
        // label as the new background path.
        if (this.selectedTab == R.string.bg_color) {
            final String oldBg = this.colorClockSettings.background;
            if (oldBg != null && !oldBg.isEmpty()) {
                this.colorClockSettings.background = "";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(oldBg);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }).start();
            }
            if (labeledPosition.label == null || labeledPosition.label.isEmpty()) {
                this.colorClockSettings.color1 = labeledPosition.cell.page;
                this.colorClockSettings.color2 = labeledPosition.cell.row;
                this.colorClockSettings.color3 = labeledPosition.cell.column;
            } else {
                this.colorClockSettings.background = labeledPosition.label;
            }
        } else if (this.selectedTab == R.string.tv_color) {
            this.colorClockSettings.colorText = labeledPosition.cell.page;
        }
        refreshPreview();
    }

    @Override
    public void onCloseRequested() {
        hide();
        // Style and time zone are written back alongside the fields the tabs edit; anything set on
        // colorClockSettings reaches the card only here.
        TimeShowWidget timeShowWidget = (TimeShowWidget) this.config.getApps();
        TimeShowWidget timeShowWidget2 = this.colorClockSettings;
        Objects.requireNonNull(timeShowWidget);
        timeShowWidget.style = timeShowWidget2.style;
        timeShowWidget.timeZone = timeShowWidget2.timeZone;
        timeShowWidget.background = timeShowWidget2.background;
        timeShowWidget.color1 = timeShowWidget2.color1;
        timeShowWidget.color2 = timeShowWidget2.color2;
        timeShowWidget.color3 = timeShowWidget2.color3;
        timeShowWidget.colorText = timeShowWidget2.colorText;
        timeShowWidget.fontName = timeShowWidget2.fontName;
        timeShowWidget.fontSecondary = timeShowWidget2.fontSecondary;
        ((PreviewCardView) this.config).loadPreview();
    }

    /**
     * Listener of the style grid; ClockStyleAdapter reaches the panel through it.
     */
    public static class StyleSelect implements ClockStyleAdapter.ClockStyleListener {
        /**
         * Holds the panel so the adapter's callbacks can reach it; it declares no other state.
         */
        public final ColorClockPanel panel;

        public StyleSelect(ColorClockPanel panel) {
            this.panel = panel;
        }
    }
}
