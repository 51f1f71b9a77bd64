// Stand-in for the QuadFlask colour picker's ColorPickerView (com.github.QuadFlask:colorpicker, not served here): a small working wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour wheel of dots: hue goes round, saturation grows from the white centre out over
 * {@code density} rings. Touching a dot selects its colour and tells the listeners. Nothing is
 * selected (colour 0) until the user touches one.
 */
public class ColorPickerView extends View {
    // 1 is the wheel of circular dots, the only kind callers ask for and the only kind drawn.
    public int wheelType = 1;
    public int density = 10;
    public int selectedColor = 0;
    public final List<OnColorChangedListener> listeners = new ArrayList<>();
    // Each dot as x, y, radius (view pixels) and its colour, rebuilt on every draw.
    public final List<float[]> dots = new ArrayList<>();
    public final List<Integer> colors = new ArrayList<>();
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, as wide as the dialog allows.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    public void layoutDots() {
        dots.clear();
        colors.clear();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float step = Math.min(cx, cy) / density;
        float dotRadius = step * 0.4f;
        dots.add(new float[]{cx, cy, dotRadius});
        colors.add(Color.WHITE);
        for (int ringIndex = 1; ringIndex < density; ringIndex++) {
            float radius = ringIndex * step;
            // As many dots as fit round the ring about one step apart.
            int count = Math.max(6, (int) (2 * Math.PI * radius / step));
            for (int i = 0; i < count; i++) {
                float hue = 360f * i / count;
                double angle = Math.toRadians(hue);
                dots.add(new float[]{cx + (float) (radius * Math.cos(angle)), cy - (float) (radius * Math.sin(angle)), dotRadius});
                colors.add(Color.HSVToColor(new float[]{hue, (float) ringIndex / (density - 1), 1f}));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutDots();
        for (int i = 0; i < dots.size(); i++) {
            float[] dot = dots.get(i);
            fill.setColor(colors.get(i));
            canvas.drawCircle(dot[0], dot[1], dot[2], fill);
            if (colors.get(i) == selectedColor) {
                ring.setColor(Color.DKGRAY);
                canvas.drawCircle(dot[0], dot[1], dot[2] + ring.getStrokeWidth(), ring);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dots.isEmpty()) layoutDots();
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < dots.size(); i++) {
            float dx = dots.get(i)[0] - event.getX();
            float dy = dots.get(i)[1] - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = i;
            }
        }
        if (nearest >= 0 && colors.get(nearest) != selectedColor) {
            selectedColor = colors.get(nearest);
            for (OnColorChangedListener listener : listeners) listener.onColorChanged(selectedColor);
            invalidate();
        }
        return true;
    }

    /**
     * Here these are all the wheel's dot colours, laid out first if no draw has run yet; the
     * library's getAllColors returns its initial-colour slots instead.
     */
    public Integer[] getAllColors() {
        if (colors.isEmpty()) layoutDots();
        return colors.toArray(new Integer[0]);
    }
}
