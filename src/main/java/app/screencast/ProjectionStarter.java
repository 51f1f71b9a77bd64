/*
 * Prepares a one-shot screenshot on a ScreenCapture. It names the file, takes the capture size
 * from saved sizes and the orientation, creates an RGBA ImageReader, and points a virtual display
 * at the reader's surface. Frames then arrive on the capture's handler through its image listener,
 * which saves one frame and stops the projection.
 */
package app.screencast;

import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;

import app.launcher.AppPrefs;
import app.util.AnimUtils;

public class ProjectionStarter implements Runnable {

    public final ScreenCapture screenCapture;
    public final MediaProjection projection;

    public ProjectionStarter(ScreenCapture screenCapture, MediaProjection projection) {
        this.screenCapture = screenCapture;
        this.projection = projection;
    }

    @Override
    public void run() {
        screenCapture.filename = AnimUtils.newBuilder("screen_").append(System.currentTimeMillis()).toString();
        int[] sizes = AppPrefs.getSavedSizes(screenCapture.context);
        // Landscape uses the saved pair as stored and portrait swaps it; saved {2340, 1080} gives
        // 2340x1080 in landscape and 1080x2340 in portrait.
        if (screenCapture.landscape) {
            screenCapture.width = sizes[0];
            screenCapture.height = sizes[1];
        } else {
            screenCapture.width = sizes[1];
            screenCapture.height = sizes[0];
        }
        DisplayMetrics metrics = screenCapture.context.getResources().getDisplayMetrics();


        // The reader holds at most two images. RGBA_8888 uses 4 bytes per pixel, the same as the
        // ARGB_8888 bitmap the listener copies into.
        screenCapture.imageReader = ImageReader.newInstance(screenCapture.width, screenCapture.height, PixelFormat.RGBA_8888, 2);
        // Registered before the display is made, as Android 14 asks; the stop callback releases
        // the display if it exists by then.
        projection.registerCallback(screenCapture.new ProjectionStopCallback(), screenCapture.handler);
        screenCapture.virtualDisplay = screenCapture.mediaProjection.createVirtualDisplay(
                "SC_iControl", screenCapture.width, screenCapture.height,
                metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                screenCapture.imageReader.getSurface(), null, screenCapture.handler
        );

        // The listener is attached last, after the display exists, and runs on the same handler as
        // the stop callback.
        screenCapture.imageReader.setOnImageAvailableListener(screenCapture.imageListener, screenCapture.handler);
    }
}
