/*
 * Fills a rounded rectangle whose top edge lies above the view, so only the bottom corners show as
 * rounded; setColor changes the fill and redraws.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RoundRectView extends View {

    public float corners;
    public RectF rect;
    public final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRectView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (rect == null) {
            int w = getResources().getDisplayMetrics().widthPixels;
            // The rectangle is built on the first draw only, with its top 30% of screen width
            // above the view (-324 on a 1080 px screen). Later size changes are not picked up.
            rect = new RectF(0, -w * 3 / 10, getWidth(), getHeight());
            corners = w * 4.2f / 100;
        }
        c.drawRoundRect(rect, corners, corners, p);
    }

    public void setColor(int c) {
        p.setColor(c);
        invalidate();
    }
}
