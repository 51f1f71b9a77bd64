/*
 * Orders notification stacks by their group's time, latest first; equal times compare as zero.
 */
package app.launcher.folder.listener;

import app.lock.view.NotificationStack;

import java.util.Comparator;

public class NotificationComparator implements Comparator<NotificationStack> {
    @Override
    public int compare(NotificationStack o1, NotificationStack o2) {
        return Long.compare(o2.group.time, o1.group.time);
    }

    public NotificationComparator(NotificationPanel panel) {
    }
}
