/*
 * Base for the glyph drawn on a slider. It keeps one shared paint (grey by default, round caps)
 * and a progress value. setProgress and setColor store the new value and invalidate, and
 * subclasses draw from both in their own onDraw.
 */
package app.volume.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Glyph drawn on a slider that follows its level; subclasses draw from paint and progress.
 */
public abstract class StatusIconView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float progress;

    public StatusIconView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#8e8e93"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is a 250th of the screen width, about 4.3 px at 1080.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().widthPixels / 250f);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
