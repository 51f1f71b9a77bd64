/*
 * Draws a translucent rounded rectangle that hangs from the top edge of the view and whose bottom
 * edge sits at fillHeight. A one-second ValueAnimator running from 0 to 200 drives that edge: it
 * grows to the full view height over the first half, then shrinks back toward a floor of the
 * smaller screen side divided by 70. Each update invalidates the view, so onDraw repaints with the
 * new height. Nothing in this class starts fillAnimator; callers do, and setColor can recolour the
 * fill at any time.
 */
package app.lock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.launcher.LauncherUtils;

public class LiquidFillView extends View {
  public final ValueAnimator fillAnimator;
  public final Paint paint;
  /**
   * The field initializer runs after super(context), so getContext() is already set here. The
   * floor for a 1080 px short side is 1080 / 70 ≈ 15.4 px.
   */
  public float fillHeight =  ((float) LauncherUtils.getMinScreenSize(getContext())) / 70.0f;

  public LiquidFillView(Context context) {
    super(context);
    this.paint = new Paint(1);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setStrokeCap(Paint.Cap.ROUND);
    this.paint.setStrokeJoin(Paint.Join.ROUND);
    this.paint.setColor(Color.parseColor("#90afd8f7"));
    // Values 0 to 100 make up the rising half and 100 to 200 the falling half. For a 400 px view,
    // 50 gives 200 px and 150 gives 400 − 200 = 200 px.
    this.fillAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 200.0f});
    this.fillAnimator.setDuration(1000);
    // First half fills up to full height, second half drains back to the minimum.
    this.fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator animator) {
        float progress = ((Float) fillAnimator.getAnimatedValue()).floatValue();
        if (progress < 100.0f) {
          // There is no floor clamp in this half, so at progress 0 the height is 0.
          fillHeight = (((float) getHeight()) * progress) / 100.0f;
        } else {
          // The drain is only recomputed while above the floor. Once clamped, fillHeight equals
          // the floor and stays there until progress drops below 100 again.
          if (fillHeight > ((float) LauncherUtils.getMinScreenSize(getContext())) / 70.0f) {
            fillHeight = ((float) getHeight()) - (((((float) getHeight()) * (progress - 100.0f)) * 1.0f) / 100.0f);
          }
          if (fillHeight < ((float) LauncherUtils.getMinScreenSize(getContext())) / 70.0f) {
            fillHeight = ((float) LauncherUtils.getMinScreenSize(getContext())) / 70.0f;
          }
        }
        invalidate();
      }
    });
  }

  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float cornerRadius = ((float) LauncherUtils.getMinScreenSize(getContext())) / 50.0f;
    // The rectangle always starts at y = 0, so the fill grows downward from the top.
    canvas.drawRoundRect(0.0f, 0.0f, (float) getWidth(), this.fillHeight, cornerRadius, cornerRadius, this.paint);
  }

  public void setColor(int color) {
    this.paint.setColor(color);
    invalidate();
  }
}
