/*
 * Draws its text with a horizontal four-color gradient shader, created on the first draw that runs
 * while the gradient is enabled, and otherwise draws plain black text.
 */
package app.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class GradientTextView extends TextView {
    public LinearGradient gradient;
    public int pendingTextRes;
    public boolean gradientEnabled = true;

    @Override
    public void onDraw(Canvas canvas) {
        // The shader is built once and then reused, and the enabled flag is not read after that,
        // so turning the gradient off only has an effect before the first draw.
        if (this.gradient == null && this.gradientEnabled) {
            // The gradient spans 1.1 times the view width, so the last color stop falls just past
            // the right edge.
            float width = getWidth() * 1.1f;
            this.gradient = new LinearGradient(0.0f, 0.0f, width, 0.0f,
                    new int[]{Color.parseColor("#FFCB52"), Color.parseColor("#FF7B02"), Color.parseColor("#C165DD"), Color.parseColor("#5C27FE")},
                    null, Shader.TileMode.CLAMP);
            getPaint().setShader(this.gradient);
        }
        super.onDraw(canvas);
    }

    public void setShowGradient(boolean enabled) {
        this.gradientEnabled = enabled;
        invalidate();
    }

    public GradientTextView(Context context) {
        super(context);
        setTextColor(Color.BLACK);
    }
}
