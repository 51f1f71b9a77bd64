/*
 * Deletes a list of files on a worker thread. The constructor snapshots the paths, and run walks
 * that copy and deletes each file that still exists; a failed delete is ignored and the loop goes
 * on.
 */
package app.widget.photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs on a worker thread when a photo widget is added: the cropped photos picked for the other
 * widget size are not used by the new widget, so their files are deleted, as onDeleteClick does
 * for a single photo.
 */
public class PhotoCopyTask implements Runnable {
    public final PhotoWidget widget;
    public final ArrayList<String> paths;

    public PhotoCopyTask(PhotoWidget widget, ArrayList<String> paths) {
        this.widget = widget;
        // A copy, because the picker keeps using its own list on the UI thread.
        this.paths = new ArrayList<>(paths);
    }

    @Override
    public void run() {
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
