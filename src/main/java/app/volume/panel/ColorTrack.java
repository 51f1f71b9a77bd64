/*
 * A custom view that draws a vertical level bar. onDraw clips to a rounded rectangle, fills it
 * with trackColor, then paints pressColor from the bottom up to progress percent of the height.
 * Touch code calls setPointer or setProgress; both clamp the level to 0–100 and trigger a redraw.
 */
package app.volume.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The vertical bar of a control-center slider: a rounded track filled from the bottom up to the
 * level (0 to 100).
 */
public class ColorTrack extends View {
    public int pressColor = Color.WHITE;
    public int trackColor = Color.parseColor("#50000000");
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clip = new Path();
    public final RectF rect = new RectF();
    public float radius;
    public int progress;

    public ColorTrack(Context context) {
        super(context);
        // The default corner radius is 5% of the screen width, e.g. 54 px at 1080 px; setRa
        // replaces it.
        radius = context.getResources().getDisplayMetrics().widthPixels / 20f;
    }

    /**
     * Sets the level from a touch at y inside the bar: the top is 100, the bottom 0.
     */
    public void setPointer(int x, int y) {
        if (getHeight() <= 0) {
            return;
        }
        // Integer math: with height 400 and y 100 the level is 300 * 100 / 400 = 75. A touch above
        // the top or below the bottom gives more than 100 or less than 0, and setProgress clamps
        // it.
        setProgress((getHeight() - y) * 100 / getHeight());
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setRa(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawColor(trackColor);
        paint.setColor(pressColor);
        // Top edge of the fill: at height 400 and progress 75 it is 400 - 300 = 100, so rows 100
        // to 400 are colored. Float division keeps partial pixels.
        canvas.drawRect(0, getHeight() - getHeight() * progress / 100f, getWidth(), getHeight(), paint);
        canvas.restore();
    }
}
