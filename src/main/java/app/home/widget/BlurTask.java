package app.home.widget;

import android.graphics.Color;

import java.util.concurrent.FutureTask;

import app.launcher.LauncherUtils;

/**
 * Background job that has the main thread render the home layout into the target's small bitmap,
 * then blurs it and posts the result to the main thread.
 */
public class BlurTask implements Runnable {
    public final BlurredWallpaperView target;

    public BlurTask(BlurredWallpaperView target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (target.org == null || target.org.getWidth() == 0) {
            // Resetting lastPage makes the next show retry instead of skipping as already done.
            target.lastPage =-1;
            target.handler.sendEmptyMessage(2);
            return;
        }

        try {
            FutureTask<Void> drawTask = new FutureTask<>(new Runnable() {
                @Override
                public void run() {
                    int saved = target.blurCanvas.save();
                    try {
                        // draw the home layout scaled down into the small bitmap
                        target.blurCanvas.scale((1f * target.blurBitmap.getWidth()) / target.getWidth(), (1f * target.blurBitmap.getHeight()) / target.getHeight());
                        if(target.org.getWallpaperNull()){
                            target.blurCanvas.drawColor(Color.parseColor("#73A6C8"));
                        }
                        target.org.draw(target.blurCanvas);
                    } catch (Exception ignored) {
                    }finally {
                        // Restored in finally so the dark overlay is drawn unscaled over the whole bitmap
                        // even if drawing failed.
                        target.blurCanvas.restoreToCount(saved);
                        target.blurCanvas.drawColor(Color.parseColor("#36000000"));
                    }
                }
            }, null);
            // the view tree is drawn on the main thread; only the blur runs here
            target.handler.post(drawTask);
            drawTask.get();

            target.blurredResult = LauncherUtils.blurBitmap(target.blurBitmap, 1f, 10);
            // Recorded only after success so failures are retried on the next show.
            target.lastPage =target.org.getPageShow();

            target.handler.sendEmptyMessage(1);

        } catch (Exception ignored) {
            target.lastPage =-1;
            target.handler.sendEmptyMessage(2);
        }
    }
}
