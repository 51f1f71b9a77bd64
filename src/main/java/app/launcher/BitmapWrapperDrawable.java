/*
 * Wraps a bitmap as a Drawable whose natural and minimum size are both the bitmap's pixel size.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapWrapperDrawable extends Drawable {
    public final Bitmap bitmap;

    public int getOpacity() {
        // Callers must not assume the drawable covers its bounds.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and colour filter requests are ignored, so fades or tints applied through the Drawable
     * API have no effect.
     */
    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public BitmapWrapperDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    public int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    public int getMinimumHeight() {
        return this.bitmap.getHeight();
    }

    public int getMinimumWidth() {
        return this.bitmap.getWidth();
    }

    public void draw(Canvas canvas) {
        // Drawn at the canvas origin at full size, ignoring the drawable's bounds, so any offset
        // or scaling must come from the canvas.
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
    }
}
