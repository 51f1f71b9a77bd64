/*
 * Edits a calendar widget on a separate CalendarWidget built from the card's widget in
 * applyConfig, which must run before the other handlers since they read calendarSettings. Grid
 * taps set the background, today and other-day colours and redraw the preview; onCloseRequested
 * writes those fields and the font back onto the card's widget and reloads the card's preview.
 */
package app.home.panel;

import android.content.Context;

import app.launcher.core.picker.calendar.model.CalendarEvent;
import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;
import app.launcher.card.CardItemView;
import app.launcher.card.PreviewCardView;
import app.model2.LabeledPosition;
import app.widget.themed.CalendarWidget;

import com.iphonelauncher.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Edit panel for the calendar widgets. The preview is drawn from the
 * calendar events loaded through {@link WidgetRenderer#loadCalendarEvents}.
 */
public class CalendarPanel extends WidgetEditPanel {
    public CalendarWidget calendarSettings;
    /**
     * Calendar events loaded on the first refreshPreview and reused by every later redraw of this
     * panel.
     */
    public ArrayList<CalendarEvent> calendarOptions;

    public CalendarPanel(Context context) {
        super(context);
        this.iconView.setImageBitmap(LauncherUtils.drawCalendarIcon(context, 150));
        this.label.setText(R.string.calendar);
        this.addButton.setBackgroundResource(R.drawable.sel_add_widget_red);
        setTextToTab(new int[]{R.string.bg_color, R.string.today, R.string.other, R.string.font});
    }

    @Override
    public void applyConfig(CardItemView cardItemView) {
        super.applyConfig(cardItemView);
        this.calendarSettings = new CalendarWidget((CalendarWidget) cardItemView.getApps());
        refreshPreview();
        onTabSelected(R.string.bg_color);
    }

    public final void refreshPreview() {
        // A null list triggers the load, so later redraws skip WidgetRenderer.loadCalendarEvents.
        if (this.calendarOptions == null) {
            this.calendarOptions = WidgetRenderer.loadCalendarEvents(getContext());
        }
        // The card's area picks the layout: 4 draws the day agenda, 8 the month calendar, and any
        // other value, such as 2, the schedule view.
        int type = this.config.getApps().area();
        if (type == 4) {
            this.previewImage.setImageBitmap(WidgetRenderer.drawDayAgenda(getContext(), this.calendarOptions, this.calendarSettings));
        } else if (type != 8) {
            this.previewImage.setImageBitmap(WidgetRenderer.drawScheduleWidget(getContext(), this.calendarOptions, this.calendarSettings));
        } else {
            this.previewImage.setImageBitmap(WidgetRenderer.drawMonthCalendar(getContext(), this.calendarOptions, this.calendarSettings));
        }
    }

    @Override
    public void onItemClicked(int position, LabeledPosition labeledPosition) {
        super.onItemClicked(position, labeledPosition);
        // A background tap clears any custom image path and deletes its file on a separate thread,
        // then sets either the three colour indices from an unlabeled cell or the label as the new
        // background path.
        if (this.selectedTab == R.string.bg_color) {
            final String oldBg = this.calendarSettings.background;
            if (oldBg != null && !oldBg.isEmpty()) {
                this.calendarSettings.background = "";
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
                this.calendarSettings.color1 = labeledPosition.cell.page;
                this.calendarSettings.color2 = labeledPosition.cell.row;
                this.calendarSettings.color3 = labeledPosition.cell.column;
            } else {
                this.calendarSettings.background = labeledPosition.label;
            }
        } else if (this.selectedTab == R.string.today) {
            this.calendarSettings.colorToday = labeledPosition.cell.page;
        } else if (this.selectedTab == R.string.other) {
            this.calendarSettings.colorOther = labeledPosition.cell.page;
        }
        refreshPreview();
    }

    @Override
    public void onCloseRequested() {
        hide();
        // Seven fields go back to the card's widget; fields not listed here keep the card's old
        // values.
        CalendarWidget calendarWidget = (CalendarWidget) this.config.getApps();
        CalendarWidget calendarWidget2 = this.calendarSettings;
        Objects.requireNonNull(calendarWidget);
        calendarWidget.background = calendarWidget2.background;
        calendarWidget.color1 = calendarWidget2.color1;
        calendarWidget.color2 = calendarWidget2.color2;
        calendarWidget.color3 = calendarWidget2.color3;
        calendarWidget.colorToday = calendarWidget2.colorToday;
        calendarWidget.colorOther = calendarWidget2.colorOther;
        calendarWidget.font = calendarWidget2.font;
        ((PreviewCardView) this.config).loadPreview();
    }
}
