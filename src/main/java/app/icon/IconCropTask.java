/*
 * Turns a picked image file into the selected app's icon, on whatever thread runs it. It drops the
 * old custom icon and draws the image stretched into a square 30% of the screen width. It then
 * cuts the square to rounded corners, saves it as a new PNG, deletes the source file and notifies
 * the page's iconHandler.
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

import com.iphonelauncher.launcher.R;

import java.io.File;

public class IconCropTask implements Runnable {
    public final IconChangePage page;
    public final String iconPath;

    public IconCropTask(IconChangePage iconChangePage, String path) {
        page = iconChangePage;
        iconPath = path;
    }

    @Override
    public void run() {
        if (page.selectedApp.iconPath != null && !page.selectedApp.iconPath.isEmpty()) {
            new File(page.selectedApp.iconPath).delete();
            page.selectedApp.iconPath = null;
        }
        page.selectedApp.iconType = 0;
        String cropFile = LauncherUtils.getIconDir(page.getContext()) + "/icon" + System.currentTimeMillis() + ".png";
        String iconPath = this.iconPath;
        Context context = page.getContext();
        // 15 / 50 of the width, which is 324 px on a 1080 px screen.
        int eighth = context.getResources().getDisplayMetrics().widthPixels * 15 / 50;
        Bitmap bitmap = Bitmap.createBitmap(eighth, eighth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap decoded = BitmapFactory.decodeFile(iconPath);
        // An unreadable file falls back to the bundled icon_null drawable.
        if (decoded == null) {
            decoded = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_null);
        }
        Rect rect = new Rect(0, 0, eighth, eighth);
        // A null source rect draws the whole image stretched to the square, without keeping its
        // aspect ratio.
        canvas.drawBitmap(decoded, null, rect, null);
        // mask the picture to a rounded square
        Bitmap bitmap2 = Bitmap.createBitmap(eighth, eighth, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The math is done in int before the float conversion: 324 * 42 / 180 = 75, not 75.6.
        float angle = eighth * 42 / 180;
        canvas2.drawRoundRect(new RectF(0, 0, eighth, eighth), angle, angle, paint);
        // DST_IN keeps the picture only where the mask is opaque, which clears the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap2, 0, 0, paint);
        if (LauncherUtils.saveBitmapPng(cropFile, bitmap)) {
            page.selectedApp.iconPath = cropFile;
        }
        // The source image is deleted even when saving the crop failed.
        new File(iconPath).delete();
        page.iconHandler.sendEmptyMessage(1);
    }
}
