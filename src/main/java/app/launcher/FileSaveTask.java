/*
 * Deletes every plain file in dirPath except fileName when run; subfolders are left alone.
 */
package app.launcher;

import java.io.File;

/**
 * Runs after a crop has written the new wallpaper into its folder: every other file in that folder
 * is an older wallpaper and is deleted, so only the new one is kept.
 */
public class FileSaveTask implements Runnable {
    public final String dirPath;
    public final String fileName;

    public FileSaveTask(String dirPath, String fileName) {
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null when the folder is missing or unreadable, so there is nothing to
        // clear.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.getName().equals(fileName)) {
                file.delete();
            }
        }
    }
}
