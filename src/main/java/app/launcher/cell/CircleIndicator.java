/*
 * Draws one filled, anti-aliased dot centred in the view, coloured from the label colour
 * preference and recoloured later through setColor, which also triggers a redraw.
 */
package app.launcher.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

public class CircleIndicator extends View {

    public final Paint paint;

    public CircleIndicator(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int SW = dm.widthPixels;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AppPrefs.getLabelColor(context));
        // Shadow blur is 1.4% of screen width, e.g. 15.12px on a 1080px-wide screen, with no
        // offset, so it spreads evenly around the dot.
        paint.setShadowLayer(1.4f * SW / 100, 0, 0, Color.parseColor("#aaaaaa"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius is getMinScreenSize divided by 25, not derived from the view's own size.
        canvas.drawCircle((getWidth()/2), (getHeight()/2), LauncherUtils.getMinScreenSize(getContext())/25f,  paint);
    }

    public void setColor(int c) {
        paint.setColor(c);
        invalidate();
    }

}
