/*
 * Saves a captured screenshot as a JPEG in a Screenshots collection under the capture's file name.
 * It then posts the resulting Uri to the capture's handler as message 1, which ScreenCapture
 * passes on to its callback. It runs on its own thread, started by the image listener, so the
 * saving work stays off the handler thread.
 */
package app.screencast;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;

public class ScreenshotSaver implements Runnable {
    public final ScreenCapture capture;
    public final Bitmap bitmap;

    public ScreenshotSaver(ScreenCapture capture, Bitmap bitmap) {
        this.capture = capture;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            // When trimming the transparent border returns null, the untrimmed bitmap is saved
            // instead.
            Bitmap transparentBorder = LauncherUtils.cropTransparentBorder(bitmap);
            Uri uri;

            if (transparentBorder != null) {
                uri = WidgetRenderer.saveBitmapImage(
                        capture.context.getApplicationContext(),
                        transparentBorder,
                        Bitmap.CompressFormat.JPEG,
                        "image/jpeg",
                        "Screenshots",
                        capture.filename);
            } else {
                uri = WidgetRenderer.saveBitmapImage(
                        capture.context.getApplicationContext(),
                        bitmap,
                        Bitmap.CompressFormat.JPEG,
                        "image/jpeg",
                        "Screenshots",
                        capture.filename);
            }
            Message message = new Message();
            message.what = 1;
            message.obj = uri;
            // Any exception skips this message, so the callback hears nothing about a failed save.
            capture.handler.sendMessage(message);
        } catch (Exception e) {
            // ignored
        }
    }
}
