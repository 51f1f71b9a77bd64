/*
 * Draws four rounded signal bars of rising height. The first level bars are opaque and the rest
 * use alpha 65; setStatus changes the level and redraws.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class SignalBarsView extends View {

    public int level = 2;
    public final RectF barRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignalBarsView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float radius = getWidth() / 19f;

        for (int i = 0; i < 4; i++) {
            // With the default level of 2, bars 0 and 1 are full white. A level of 0 or less dims
            // all four bars, and a level of 4 or more lights all of them.
            paint.setAlpha(i < level ? 255 : 65);

            if (i == 0) {
                // Each bar is about 17.7% of the width, spaced 27.4% apart. Bar heights go from
                // 38.5% of the view height up to its full height.
                barRect.set(0, 61.5f * getHeight() / 100, 17.7f * getWidth() / 100, getHeight());
            } else if (i == 1) {
                barRect.set(27.4f * getWidth() / 100, 46.2f * getHeight() / 100, 45.2f * getWidth() / 100, getHeight());
            } else if (i == 2) {
                barRect.set(54.8f * getWidth() / 100, 23.1f * getHeight() / 100, 72.6f * getWidth() / 100, getHeight());
            } else {
                barRect.set(82.3f * getWidth() / 100, 0, getWidth(), getHeight());
            }

            canvas.drawRoundRect(barRect, radius, radius, paint);
        }
    }

    public void setStatus(int level) {
        this.level = level;
        invalidate();
    }
}
