/*
 * Shows world clocks as one background bitmap drawn from the clock state at width by height, with
 * four rotating images in a row across the top, each turned by its own animator. setupView creates
 * the images and animators and starts them. It must run before setItemWidgetClock, which draws
 * without a null check. setAnimating and refresh return early until setupView has set the
 * background and a positive width. The four animators are always started and cancelled together,
 * so the first one's running state stands for all four.
 */
package app.launcher.core.picker.clock.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.launcher.WidgetRenderer;
import app.widget.themed.WorldClockWidget;

public class ChainClockView extends BaseClockView {
    public ImageView topLeftImage;
    public ImageView topRightImage;
    public ImageView bottomLeftImage;
    public ImageView bottomRightImage;
    public ObjectAnimator topLeftAnimator;
    public ObjectAnimator topRightAnimator;
    public ObjectAnimator bottomLeftAnimator;
    public ObjectAnimator bottomRightAnimator;

    public ChainClockView(final Context context) {
        super(context);
    }

    @Override
    public void setAnimating(final boolean animating) {
        // Before setupView the image is null, so the check also keeps the still-null animators
        // from being touched.
        if (this.imageView != null && this.width > 0) {
            if (animating) {
                // Only the first animator is checked, because all four share the same start and
                // cancel calls.
                if (!this.topLeftAnimator.isRunning()) {
                    // The world clock face is redrawn only on the transition to running, not on
                    // every call.
                    this.imageView.setImageBitmap(WidgetRenderer.drawWorldClocks(this.getContext(), this.width, this.height, this.clockItem));
                    this.topLeftImage.setImageBitmap(WidgetRenderer.drawSecondHandIcon(this.width));
                    this.topRightImage.setImageBitmap(WidgetRenderer.drawSecondHandIcon(this.width));
                    this.bottomLeftImage.setImageBitmap(WidgetRenderer.drawSecondHandIcon(this.width));
                    this.bottomRightImage.setImageBitmap(WidgetRenderer.drawSecondHandIcon(this.width));
                    this.topLeftAnimator.start();
                    this.topRightAnimator.start();
                    this.bottomLeftAnimator.start();
                    this.bottomRightAnimator.start();
                }
            }
            else if (this.topLeftAnimator.isRunning()) {
                this.topLeftAnimator.cancel();
                this.topRightAnimator.cancel();
                this.bottomLeftAnimator.cancel();
                this.bottomRightAnimator.cancel();
            }
        }
    }

    @Override
    public void setupView(final ImageView bg, final int w, final int h) {
        super.setupView(bg, w, h);
        // The image size and margin scale with the width; for w = 842, handW is 198 and offset is
        // 23, so four images span 23 + 4 * 198 = 815 px.
        final int handW = (int)(23.6f * w / 100.0f);
        final int offset = (int)(2.8f * w / 100.0f);
        // One bitmap is shared by all four images.
        final Bitmap bitmap = WidgetRenderer.drawSecondHandIcon(handW);
        // The four images sit in one row, each placed to the end of the previous one
        (this.topLeftImage = new ImageView(this.getContext())).setId(123);
        this.topLeftImage.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(handW, handW);
        // Only the first image gets margins; the others are placed by rules relative to it.
        params.setMargins(offset, offset, 0, 0);
        this.addView(this.topLeftImage, params);
        (this.topRightImage = new ImageView(this.getContext())).setId(124);
        this.topRightImage.setImageBitmap(bitmap);
        params = new RelativeLayout.LayoutParams(handW, handW);
        // Tops align with the first image; each image follows the previous one.
        params.addRule(RelativeLayout.ALIGN_TOP, this.topLeftImage.getId());
        params.addRule(RelativeLayout.END_OF, this.topLeftImage.getId());
        this.addView(this.topRightImage, params);
        (this.bottomLeftImage = new ImageView(this.getContext())).setId(125);
        this.bottomLeftImage.setImageBitmap(bitmap);
        params = new RelativeLayout.LayoutParams(handW, handW);
        params.addRule(RelativeLayout.ALIGN_TOP, this.topLeftImage.getId());
        params.addRule(RelativeLayout.END_OF, this.topRightImage.getId());
        this.addView(this.bottomLeftImage, params);
        (this.bottomRightImage = new ImageView(this.getContext())).setImageBitmap(bitmap);
        params = new RelativeLayout.LayoutParams(handW, handW);
        params.addRule(RelativeLayout.ALIGN_TOP, this.topLeftImage.getId());
        params.addRule(RelativeLayout.END_OF, this.bottomLeftImage.getId());
        this.addView(this.bottomRightImage, params);
        // Each image gets its own animator, so cancelling one does not affect the others.
        this.topLeftAnimator = WidgetRenderer.createRotateAnimator(this.topLeftImage);
        this.topRightAnimator = WidgetRenderer.createRotateAnimator(this.topRightImage);
        this.bottomLeftAnimator = WidgetRenderer.createRotateAnimator(this.bottomLeftImage);
        this.bottomRightAnimator = WidgetRenderer.createRotateAnimator(this.bottomRightImage);
        this.topLeftAnimator.start();
        this.topRightAnimator.start();
        this.bottomLeftAnimator.start();
        this.bottomRightAnimator.start();
    }

    @Override
    public void refresh() {
        if (this.imageView != null && this.width > 0) {
            this.imageView.setImageBitmap(WidgetRenderer.drawWorldClocks(this.getContext(), this.width, this.height, this.clockItem));
        }
    }

    @Override
    public void setItemWidgetClock(final WorldClockWidget item) {
        // super is not called; the field is set directly, and the background is redrawn at the
        // stored width and height.
        this.clockItem = item;
        this.imageView.setImageBitmap(WidgetRenderer.drawWorldClocks(this.getContext(), this.width, this.height, this.clockItem));
    }
}
