/*
 * Decodes a notification's image from its bitmap path, hands the result to the Handler as message
 * 1, then deletes the file if storage permission is granted; the card supplies only the Context.
 */
package app.lock.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import app.launcher.PermissionUtils;
import app.notification.model.NotificationItem;

import java.io.File;

public final class BitmapLoadTask implements Runnable {
    public final NotificationCard view;
    public final NotificationItem item;
    public final Handler handler;

    @Override
    public final void run() {
        NotificationCard view = this.view;
        NotificationItem item = this.item;
        Handler handler = this.handler;
        // decodeFile returns null for a missing or unreadable file, so the message may carry a
        // null bitmap.
        Bitmap icon = BitmapFactory.decodeFile(item.bitmapPath);
        Message msg = new Message();

        msg.what = 1;
        msg.obj = icon;

        handler.sendMessage(msg);

        // Deletion follows the send; the bitmap is already decoded in memory, so removing the file
        // leaves it intact.
        if (PermissionUtils.hasStoragePermission(view.getContext())) {
            File file = new File(item.bitmapPath);
            if (file.exists()) {
                file.delete();
            }
        }

    }

    public BitmapLoadTask(NotificationCard view, NotificationItem item, Handler handler) {
        this.view = view;
        this.item = item;
        this.handler = handler;
    }
}
