/*
 * Stores one calendar event as read-only data for the calendar widgets. The Gson names match the
 * field names, so serialized JSON uses the same keys.
 */
package app.launcher.core.picker.calendar.model;

import com.google.gson.annotations.SerializedName;

public class CalendarEvent
{
    @SerializedName("title")
    public final String title;
    @SerializedName("startDate")
    public final long startDate;
    @SerializedName("endDate")
    public final long endDate;
    /**
     * allDay is an int, and CalendarEventComparator sorts higher values first.
     */
    @SerializedName("allDay")
    public final int allDay;
    @SerializedName("color")
    public final int color;

    /**
     * Only the title, the times, the all-day flag and the colour are kept.
     */
    public CalendarEvent(final String title, final String startDateStr, final long startDate, final long endDate, final int allDay, final int color) {
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.allDay = allDay;
        this.color = color;
    }
}
