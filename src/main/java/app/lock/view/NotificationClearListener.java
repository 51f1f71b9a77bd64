package app.lock.view;

/**
 * Fired when a card or group header asks to clear the whole notification group.
 */
public interface NotificationClearListener {
    void onClear();
}
