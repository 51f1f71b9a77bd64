/*
 * Orders calendar events with higher allDay values first, then by ascending start time.
 */
package app.launcher.core.picker.calendar.sort;

import app.launcher.core.picker.calendar.model.CalendarEvent;

import java.util.Comparator;

public class CalendarEventComparator implements Comparator<CalendarEvent>
{
    @Override
    public int compare(final CalendarEvent lhs, final CalendarEvent rhs) {
        if (rhs.allDay != lhs.allDay) {
            // For example, rhs.allDay 1 and lhs.allDay 0 give 1, so lhs sorts after rhs.
            return rhs.allDay - lhs.allDay;
        }
        return Long.compare(lhs.startDate, rhs.startDate);
    }
}
