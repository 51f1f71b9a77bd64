/*
 * Builds the calendar entry of the widget picker. It sets the app name and icon, the title and
 * text, and a 2x2 CalendarWidget state with a fixed font and colours. It then loads calendar
 * events once and renders three previews from those same events and that same state: a day agenda,
 * a month grid and a schedule, placed in cards 0, 1 and 2. Each preview is a static bitmap drawn
 * in the constructor, so it does not change after the item is built.
 */
package app.launcher.core.picker.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import launcher.ui.widget.WidgetPickerView;
import app.launcher.core.picker.calendar.model.CalendarEvent;
import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;
import app.widget.themed.CalendarWidget;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class CalendarWidgetItem extends WidgetPickerView {
    public CalendarWidgetItem(Context context) {
        super(context);
        this.setAppInfo(getResources().getString(R.string.calendar), R.drawable.sel_add_widget_red);
        // The calendar icon is drawn at size 150, whatever the screen width.
        this.appIcon.setImageBitmap(LauncherUtils.drawCalendarIcon(context, 150));
        this.setTitles(new int[]{R.string.title_calendar}, new int[]{R.string.content_calendar});
        // pageState is the model that all three renders below read, so its font and colour fields
        // must be filled before any draw call.
        this.pageState = new CalendarWidget(2, 2, this.getContext().getString(R.string.calendar));
        ((CalendarWidget)this.pageState).font = "IOS_1.otf";
        ((CalendarWidget)this.pageState).color1 = -1;
        ((CalendarWidget)this.pageState).color2 = -1;
        ((CalendarWidget)this.pageState).color3 = -1;
        ((CalendarWidget)this.pageState).colorOther = -16777216;
        ((CalendarWidget)this.pageState).colorToday = Color.parseColor("#ea4e3d");
        ArrayList<CalendarEvent> events;
        // Any exception while loading events falls back to an empty list, so the three previews
        // still render, just with no events.
        try {
            events = WidgetRenderer.loadCalendarEvents(context);
        } catch (Exception e) {
            events = new ArrayList<>();
        }

        ImageView bitmapView = new ImageView(context);
        Bitmap bitmap = WidgetRenderer.drawDayAgenda(context, events, (CalendarWidget)this.pageState);
        bitmapView.setImageBitmap(bitmap);

        // Cards 0 to 2 come from the base picker view; each preview fills its card through
        // MATCH_PARENT in both directions.
        this.getCardAt(0).addView(bitmapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ImageView bitmapView2 = new ImageView(context);
        bitmap = WidgetRenderer.drawMonthCalendar(context, events, (CalendarWidget)this.pageState);
        bitmapView2.setImageBitmap(bitmap);
        this.getCardAt(1).addView(bitmapView2, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ImageView bitmapView3 = new ImageView(context);
        bitmap = WidgetRenderer.drawScheduleWidget(context, events, (CalendarWidget)this.pageState);
        bitmapView3.setImageBitmap(bitmap);
        this.getCardAt(2).addView(bitmapView3, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

}
