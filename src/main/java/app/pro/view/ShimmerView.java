/*
 * Draws text whose glyphs and rounded outline share a moving color gradient. Each tick of the
 * looping animator moves offset 5 pixels to the right and wraps it to 0 at the view width. The
 * same gradient is then rebuilt on both the border paint and the text paint, and a redraw is
 * requested. onDraw lets TextB draw the text first, then strokes the rounded rectangle over it.
 * The colors move only while the animator runs, and the animated value itself is never read.
 */
package app.pro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.test.app.custom.TextB;

public class ShimmerView extends TextB {
    /**
     * The first and last colors are equal, so each REPEAT tile of the gradient joins the next
     * without a visible edge.
     */
    public final int[] gradientColors = {
            Color.parseColor("#FF8108"),
            Color.parseColor("#FFB43B"),
            Color.parseColor("#8B44EF"),
            Color.parseColor("#AF5AE3"),
            Color.parseColor("#FF8108")};
    public final Paint paint;
    public final ValueAnimator animator;
    /**
     * The horizontal start of the gradient in pixels; it is only changed by the animator listener.
     */
    public int offset;
    public final float strokeWidth;

    public ShimmerView(Context context) {
        super(context);
        // The stroke is 1% of the screen width, for example 10.8 pixels on a 1080 screen.
        this.strokeWidth = getResources().getDisplayMetrics().widthPixels * 1f / 100;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The 0 to 100 range is never read, so the speed depends on how often frames arrive, not
        // on these values.
        animator = ValueAnimator.ofFloat(0, 100f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For example, with a width of 300 the offset goes 5, 10 up to 295, and the next
                // step reaches 300 and resets it to 0.
                if ((offset += 5) >= getWidth())
                    offset = 0;
                paint
                        .setShader(new LinearGradient(offset, 0, offset + getWidth(), 0, gradientColors, null, Shader.TileMode.REPEAT));
                // getPaint() is the paint used for the text, which is how the glyphs take on the
                // same moving gradient as the border.
                getPaint().setShader(new LinearGradient(offset, 0, offset + getWidth(), 0, gradientColors, null, Shader.TileMode.REPEAT));
                invalidate();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first, so the outline is painted over it.
        super.onDraw(canvas);
        float round = getResources().getDisplayMetrics().widthPixels * 4f / 100;
        // The stroke is centered on its path, so moving the rectangle in by the full stroke width
        // keeps the whole outline inside the view bounds.
        canvas
                .drawRoundRect(strokeWidth, strokeWidth, (getWidth() - strokeWidth), (getHeight() - strokeWidth), round, round, paint);
    }
}
