/*
 * Declares what the media card calls for seeking to a position, for named media actions and for
 * other commands.
 */
package app.lock;

/**
 * What the lock screen's media card asks of the service that owns it: ServiceControl.PlaybackControl
 * passes these on to the app that is playing.
 */
public interface MediaCallback {
    void seekTo(long position);

    // "data_pre", "data_play" or "data_nex"
    void sendMediaAction(String action);

    void sendCommand(String action);
}
