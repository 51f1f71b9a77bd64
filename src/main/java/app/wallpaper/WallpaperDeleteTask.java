/*
 * Deletes the local file whose path is the item's link, if that file exists. WallpaperAdapter runs
 * it on its own thread, which keeps the disk work off the UI thread.
 */
package app.wallpaper;

import app.link.LinkInfo;

import com.test.app.ui.wallpaper.ActivityWallpaper;

import java.io.File;

public class WallpaperDeleteTask implements Runnable {
    public final LinkInfo item;

    public WallpaperDeleteTask(ActivityWallpaper activityWallpaper, LinkInfo item) {
        this.item = item;
    }

    @Override
    public void run() {
        File file = new File(this.item.link);
        if (file.exists())
            file.delete();
    }
}
