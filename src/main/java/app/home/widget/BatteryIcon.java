/*
 * Draws a battery glyph scaled to the view's size in three passes on one reused Paint and RectF:
 * the translucent outline, the cap in the same colour, then a bar whose colour and length follow
 * charging and level.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The status bar's battery: an outlined body with a cap, filled to level percent; green while
 * charging. The owner sets level and charging, then calls invalidate().
 */
public class BatteryIcon extends View {
    public int level = 100;
    public boolean charging;
    public final RectF rect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryIcon(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes follow the view: at 48 x 24 the stroke is 2, the cap 4 wide, the body 44 and the
        // corner radius 6.
        float stroke = getHeight() / 12f;
        float capWidth = getWidth() / 12f;
        float bodyWidth = getWidth() - capWidth;
        float radius = getHeight() / 4f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.argb(140, 255, 255, 255));
        // Inset by half the stroke so the outline stays inside the view.
        rect.set(stroke / 2, stroke / 2, bodyWidth - stroke / 2, getHeight() - stroke / 2);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        // The cap keeps the outline's colour and spans the middle third of the height.
        rect.set(bodyWidth, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f);
        canvas.drawRoundRect(rect, capWidth / 2, capWidth / 2, paint);

        // Low battery shows red, charging green, otherwise white.
        paint.setColor(charging ? Color.parseColor("#4cd964") : level <= 20 ? Color.parseColor("#ff3b30") : Color.WHITE);
        float inset = stroke * 2;
        // level is clamped to 0..100; at 48 x 24 the bar runs 36 px when full, so level 50 fills
        // 18.
        float fill = Math.max(0, Math.min(100, level)) * (bodyWidth - inset * 2) / 100f;
        rect.set(inset, inset, inset + fill, getHeight() - inset);
        canvas.drawRoundRect(rect, radius / 2, radius / 2, paint);
    }
}
