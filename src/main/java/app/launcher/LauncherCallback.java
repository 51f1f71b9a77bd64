package app.launcher;

/**
 * Marker type of the holder a ResultHandler reports to; ResultHandler casts it to
 * app.HomeListener to reach the home activity.
 */
public interface LauncherCallback {
}
