/*
 * Holds the shared state of a single screenshot: projection, virtual display, image reader, size
 * and file name are public fields filled by ProjectionStarter and read by the listener, the stop
 * callback and ScreenshotSaver. Work goes through one handler. The reader's image listener turns a
 * frame into a bitmap, hands a copy to a saver thread, closes the reader and posts a stop. The
 * saver reports the saved Uri back as message 1, which the handler passes on to the callback.
 */
package app.screencast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iphonelauncher.launcher.R;
import com.test.app.service.ServiceScreen;

import java.nio.ByteBuffer;

public class ScreenCapture {

    public final Context context;
    public final Handler handler;
    public final ImageAvailableListener imageListener = new ImageAvailableListener();
    public boolean landscape;
    public int width;
    public int height;

    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;

    public String filename;


    public ScreenCapture(Context context, final CaptureCallback callback) {
        this.context = context;
        // Message 1 carries the saved image Uri from ScreenshotSaver and is forwarded with false
        // as the second argument; the handler reports every message as handled, other codes
        // included.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        ((ServiceScreen.ScreenCaptureCallback) callback).onCaptured((Uri) message.obj, false);
                        break;
                }
                return true;
            }
        });
    }


    public class ProjectionStopCallback extends MediaProjection.Callback {
        public ProjectionStopCallback() {
        }

        @Override
        public void onStop() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The null checks cover a stop that arrives before the display or the reader
                    // was created.
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    if (imageReader != null) {
                        imageReader.setOnImageAvailableListener(null, null);
                    }

                    mediaProjection.unregisterCallback(ProjectionStopCallback.this);
                }
            });
        }

    }

    public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

        @Override
        @SuppressLint("WrongConstant")
        public void onImageAvailable(ImageReader imReader) {
            try {
                Image image = imReader.acquireLatestImage();
                if (image != null) {
                    Image.Plane p1 = image.getPlanes()[0];
                    if (p1.getBuffer() == null) {
                        return;
                    }
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    // Row padding makes the buffer wider than the screen, so the bitmap takes the padded width
                    Bitmap bitmap = Bitmap.createBitmap(width + (image.getPlanes()[0].getRowStride() - image.getPlanes()[0].getPixelStride() * width) / image.getPlanes()[0].getPixelStride(), height, Bitmap.Config.ARGB_8888);
                    // For width 1080 with pixel stride 4 and row stride 4352, the padding is (4352
                    // - 4320) / 4 = 8 pixels, so the bitmap is 1088 pixels wide.
                    bitmap.copyPixelsFromBuffer(buffer);

                    // The saver gets its own copy because the original bitmap is recycled right
                    // after the thread starts.
                    Thread thread = new Thread(new ScreenshotSaver(ScreenCapture.this, Bitmap.createBitmap(bitmap)));
                    thread.start();

                    image.close();
                    bitmap.recycle();
                }
            } catch (Exception e) {
                // A failure while reading the frame only shows a toast; the reader is still closed
                // below.
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            }

            // Unless the buffer was missing, the reader is closed and the projection stopped after
            // this one frame, so each capture yields at most one image.
            imageReader.close();
            handler.post(new ProjectionStopper(ScreenCapture.this));
        }
    }


}
