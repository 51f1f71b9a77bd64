/*
 * Shows one clock face with a single rotating image on top of it. The face is drawn by drawClock
 * for the clock state's zone1, and a rotate animator turns the overlay image. setupView must run
 * before setItemWidgetClock, because that method draws into the background image without a null
 * check. setAnimating and refresh do nothing until setupView has supplied a positive width.
 */
package app.launcher.core.picker.clock.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;

import app.launcher.WidgetRenderer;
import app.widget.themed.WorldClockWidget;

public class AnimatedClockView extends BaseClockView {
    public final ObjectAnimator animator;
    public final ImageView hourImage;

    public AnimatedClockView(final Context context) {
        super(context);
        this.hourImage = new ImageView(context);
        // The overlay is added in the constructor; setupView later inserts the background at index
        // 0, so the face lies beneath the overlay.
        this.addView(this.hourImage, -1, -1);
        // One animator is created for the view's lifetime and is started and cancelled, not
        // replaced.
        this.animator = WidgetRenderer.createRotateAnimator(this.hourImage);
    }

    @Override
    public void setupView(final ImageView bg, final int w, final int h) {
        super.setupView(bg, w, h);
        this.hourImage.setImageBitmap(WidgetRenderer.drawSecondHandIcon(w));
        this.animator.start();
    }

    @Override
    public void setAnimating(final boolean animating) {
        if (this.imageView != null && this.width > 0) {
            if (animating) {
                // While the animator is already running, the face is not redrawn and the animator
                // is not restarted.
                if (!this.animator.isRunning()) {
                    // The fourth argument scales with width; for example, width 453 gives 453 *
                    // 100 / 709.2 ≈ 63.9.
                    this.imageView.setImageBitmap(WidgetRenderer.drawClock(this.getContext(), this.width, this.width * 100 / 709.2f, true, true, true, this.clockItem.zone1));
                    this.hourImage.setImageBitmap(WidgetRenderer.drawSecondHandIcon(this.width));
                    this.animator.start();
                }
            }
            else if (this.animator.isRunning()) {
                this.animator.cancel();
            }
        }
    }

    @Override
    public void refresh() {
        if (this.imageView != null && this.width > 0) {
            this.imageView.setImageBitmap(WidgetRenderer.drawClock(this.getContext(), this.width, this.width * 100 / 709.2f, true, true, true, this.clockItem.zone1));
        }
    }

    @Override
    public void setItemWidgetClock(final WorldClockWidget item) {
        super.setItemWidgetClock(item);
        this.imageView.setImageBitmap(WidgetRenderer.drawClock(this.getContext(), this.width, this.width * 100 / 709.2f, true, true, true, this.clockItem.zone1));
    }
}
