/*
 * Applies a choice from the icon picker to the selected app, on whatever thread runs it. It always
 * deletes the old custom icon file first. For types 1 and 2 it only records the type. For any
 * other value it treats iconType as a drawable resource id, scales the image into a rounded square
 * 30% of the screen wide, saves it as a new PNG and sets the type to 0. It ends by messaging the
 * page's iconHandler.
 */
package app.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.launcher.LauncherUtils;

import java.io.File;

public class IconRenderTask implements Runnable {

    public final IconChangePage page;
    public final int iconType;

    public IconRenderTask(IconChangePage page, int iconType) {
        this.page = page;
        this.iconType = iconType;
    }

    @Override
    public void run() {
        if (this.page.selectedApp.iconPath != null && !this.page.selectedApp.iconPath.isEmpty()) {
            new File(this.page.selectedApp.iconPath).delete();
            this.page.selectedApp.iconPath = null;
        }
        // 1 and 2 are stored as they are, any other value is a drawable to render
        if (this.iconType == 2 || this.iconType == 1) {
            this.page.selectedApp.iconType = this.iconType;
        } else {
            this.page.selectedApp.iconType = 0;
            String iconPath = LauncherUtils.getIconDir(this.page.getContext()) + "/icon" + System.currentTimeMillis() + ".png";
            int iconType = this.iconType;
            Context context = this.page.getContext();
            // 324 px on a 1080 px screen.
            int size = (context.getResources().getDisplayMetrics().widthPixels * 15) / 50;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The resource image is stretched to fill the whole square, without keeping its aspect
            // ratio.
            canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), iconType), null, new Rect(0, 0, size, size), null);
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Integer math: 324 * 42 / 180 = 75.
            int radius = (size * 42) / 180;
            maskCanvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
            // DST_IN keeps only the pixels under the opaque rounded mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(output, 0, 0, paint);
            // If saving fails, iconPath stays null, as cleared above.
            if (LauncherUtils.saveBitmapPng(iconPath, bitmap)) {
                this.page.selectedApp.iconPath = iconPath;
            }
        }
        // Sent on every path, whether a type was stored or a bitmap was rendered.
        this.page.iconHandler.sendEmptyMessage(1);
    }
}
