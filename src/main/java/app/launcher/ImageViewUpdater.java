/*
 * Handler callback that shows each message's obj, cast to Bitmap, in the ImageView, ignoring
 * message.what.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ImageViewUpdater implements Handler.Callback {
    public final ImageView imageView;

    public ImageViewUpdater(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean handleMessage(Message message) {
        imageView.setImageBitmap((Bitmap) message.obj);
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
