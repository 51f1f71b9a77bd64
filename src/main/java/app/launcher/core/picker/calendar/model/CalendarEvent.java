package app.launcher.core.picker.calendar.model;

import c.e.e.b0.b_2;

/**
 * One calendar event; the annotations name the serialized field keys.
 */
public class CalendarEvent
{
    @b_2("title")
    public final String title;
    @b_2("startDate")
    public final long startDate;
    @b_2("endDate")
    public final long endDate;
    @b_2("allDay")
    public final int allDay;
    @b_2("color")
    public final int color;

    /**
     * startDateStr is accepted but not stored.
     */
    public CalendarEvent(final String title, final String startDateStr, final long startDate, final long endDate, final int allDay, final int color) {
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.allDay = allDay;
        this.color = color;
    }
}
