/*
 * Orders AppNotifications newest first by comparing their time fields in reverse. The
 * constructor's argument is not kept.
 */
package app.overlay;

import app.notification.model.AppNotifications;

import com.test.app.service.MyServiceNotification;

import java.util.Comparator;

public class NotificationComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return Long.compare(((AppNotifications) o2).time, ((AppNotifications) o1).time);
    }

    public NotificationComparator(MyServiceNotification notification) {
    }
}
