package app.launcher.folder.ui;

/**
 * Marker type of the listener an open folder reports to; FolderPopup casts it to
 * HomeLayout.FolderResultHandler to reach the home layout.
 */
public interface FolderResultCallback {
}
