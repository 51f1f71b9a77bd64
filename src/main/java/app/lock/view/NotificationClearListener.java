package app.lock.view;

import app.launcher.folder.listener.TouchCallback;

import java.util.ArrayList;

/**
 * Fired when a card or group header asks to clear the whole notification group.
 */
public interface NotificationClearListener {
    void onClear();

    // the host the notification panel was given, a ClearActionTarget
    TouchCallback getHost();

    // every card of the group, the group card first
    ArrayList<NotificationCard> getCards();
}
