/*
 * Composes a square thumbnail of up to nine icons from a Folder's apps, laid out in a 3x3 grid and
 * sized from the screen width. It posts the finished bitmap to the handler as message 1 with the
 * bitmap in obj. ImageViewUpdater in this package handles such a message by showing obj in its
 * ImageView. An empty folder still yields a fully transparent bitmap.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import app.widget.Folder;
import app.widget.AppItem;

public final class IconGridRenderer implements Runnable {

    public final ImageView imageView;
    public final Folder iconPack;
    public final Handler handler;

    public IconGridRenderer(ImageView imageView, Folder iconPack, Handler handler) {
        this.imageView = imageView;
        this.iconPack = iconPack;
        this.handler = handler;
    }

    @Override
    public final void run() {

        ImageView imageView = this.imageView;
        Folder iconPack = this.iconPack;
        Handler handler = this.handler;

        int screenWidth = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
        // The thumbnail side is 15% of screen width in integer math: 1080 px gives 1080*3/20 =
        // 162.
        int cropSize = screenWidth * 3 / 20;
        // For 162, each icon is 35.154 wide, the leading margin is 20.736 and the gap is 8.1. The
        // grid spans 142.398, leaving about 19.6 on the far side.
        float iconWidth = 21.7f * cropSize / 100f;
        float iconX = 12.8f * cropSize / 100f;
        float iconY = cropSize / 20f;
        Bitmap bitmap = Bitmap.createBitmap(cropSize, cropSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Draws up to nine icons in a 3x3 grid
        for (int i = 0; i < 9 && i < iconPack.apps.size(); i++) {

            AppItem appItem = iconPack.apps.get(i);

            // Column is i%3 and row is i/3. For i=4, both left and top are 20.736 + 1*(35.154+8.1)
            // = 63.99.
            RectF iconRect = new RectF(iconX + i % 3 * (iconWidth + iconY),
                    iconX + i / 3 * (iconWidth + iconY), iconX + i % 3 * (iconWidth + iconY)
                    + iconWidth, iconX + i / 3 * (iconWidth + iconY) + iconWidth);

            // Icons with a nonzero iconRes and an iconType other than 1 or 2 are loaded rounded at
            // the thumbnail size; all others come from appItem.loadIcon.
            Bitmap iconBitmap = appItem.iconRes != 0 && appItem.iconType != 1
                    && appItem.iconType != 2 ? LauncherUtils.loadRoundedIcon(imageView.getContext(),
                    appItem.iconRes, cropSize) : appItem.loadIcon(imageView.getContext());

            canvas.drawBitmap(iconBitmap, null, iconRect, null);
        }

        // The bitmap is always sent, however many icons were drawn.
        Message message = new Message();
        message.what = 1;
        message.obj = bitmap;
        handler.sendMessage(message);
    }
}
