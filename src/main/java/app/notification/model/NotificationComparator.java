/*
 * Orders NotificationItem objects newest first: for times 5 and 9, Long.compare(9, 5) is positive,
 * so 9 comes first.
 */
package app.notification.model;

import java.util.Comparator;

public class NotificationComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        NotificationItem a = (NotificationItem) obj1;
        NotificationItem b = (NotificationItem) obj2;
        return Long.compare(b.time, a.time);
    }

    public NotificationComparator(AppNotifications owner) {}
}
