/*
 * Shows a 2x2 grid of world clocks: one background bitmap drawn from the clock state at the view
 * width, with four rotating images placed in the quadrants around a 1x1 center anchor. The anchor
 * is created in the constructor; setupView then adds the images and their animators and starts
 * them. setItemWidgetClock draws without a null check, so it must follow setupView. setAnimating
 * and refresh return early until a background and a positive width exist. The four animators are
 * started and cancelled together, so the first one's running state stands for all four.
 */
package app.launcher.core.picker.clock.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.launcher.WidgetRenderer;
import app.widget.themed.WorldClockWidget;

public class GridClockView extends BaseClockView {
    public ImageView topLeftImage;
    public ImageView topRightImage;
    public ImageView bottomLeftImage;
    public ImageView bottomRightImage;
    public ObjectAnimator topLeftAnimator;
    public ObjectAnimator topRightAnimator;
    public ObjectAnimator bottomLeftAnimator;
    public ObjectAnimator bottomRightAnimator;
    @SuppressLint({"ResourceType"})
    public GridClockView(final Context context) {
        super(context);
        // Invisible 1x1 anchor in the center that the four quadrant images are laid out around
        final View centerView = new View(context);
        // Id 1212 is the anchor that every quadrant rule in setupView refers to, so changing it
        // means changing those rules too.
        centerView.setId(1212);
        final LayoutParams params = new LayoutParams(1, 1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(centerView, params);
    }

    @Override
    public void setAnimating(final boolean animating) {
        // Before setupView the background is null, so this check also keeps the still-null
        // animators from being touched.
        if (this.imageView != null && this.width > 0) {
            if (animating) {
                // Only the first animator is checked, because all four are always started and
                // cancelled together.
                if (!this.topLeftAnimator.isRunning()) {
                    // The grid face is drawn from the width alone; the stored height is not used
                    // here.
                    this.imageView.setImageBitmap(WidgetRenderer.drawWorldClocksGrid(this.getContext(), this.width, this.clockItem));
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
        // For w = 453: handW is 226 and offset is 22, so each bitmap is 226 - 22 = 204 px; handW
        // is used only for that bitmap size.
        final int handW = w / 2;
        final int offset = w / 20;
        // One bitmap is shared by all four quadrant images.
        final Bitmap bitmap = WidgetRenderer.drawSecondHandIcon(handW - offset);
        this.topLeftImage = new ImageView(this.getContext());
        this.topLeftImage.setImageBitmap(bitmap);
        // MATCH_PARENT is cut back by the anchor rules, so each image fills its quadrant from the
        // outer edge to the center.
        LayoutParams params = new LayoutParams(-1, -1);
        // Each image sits above or below the anchor, and before or after it.
        params.addRule(RelativeLayout.ABOVE, 1212);
        params.addRule(RelativeLayout.START_OF, 1212);
        // Margins sit only on the outer sides, so the inner edges of the four images meet at the
        // anchor.
        params.setMargins(offset, offset, 0, 0);
        this.addView(this.topLeftImage, params);
        this.topRightImage = new ImageView(this.getContext());
        this.topRightImage.setImageBitmap(bitmap);
        params = new LayoutParams(-1, -1);
        params.addRule(RelativeLayout.ABOVE, 1212);
        params.addRule(RelativeLayout.END_OF, 1212);
        params.setMargins(0, offset, offset, 0);
        this.addView(this.topRightImage, params);
        this.bottomLeftImage = new ImageView(this.getContext());
        this.bottomLeftImage.setImageBitmap(bitmap);
        params = new LayoutParams(-1, -1);
        params.addRule(RelativeLayout.BELOW, 1212);
        params.addRule(RelativeLayout.START_OF, 1212);
        params.setMargins(offset, 0, 0, offset);
        this.addView(this.bottomLeftImage, params);
        this.bottomRightImage = new ImageView(this.getContext());
        this.bottomRightImage.setImageBitmap(bitmap);
        params = new LayoutParams(-1, -1);
        params.addRule(RelativeLayout.BELOW, 1212);
        params.addRule(RelativeLayout.END_OF, 1212);
        params.setMargins(0, 0, offset, offset);
        this.addView(this.bottomRightImage, params);
        // Each quadrant gets its own animator, and all four start right away, before any call to
        // setAnimating.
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
            this.imageView.setImageBitmap(WidgetRenderer.drawWorldClocksGrid(this.getContext(), this.width, this.clockItem));
        }
    }

    @Override
    public void setItemWidgetClock(final WorldClockWidget item) {
        // super is not called; the field is set directly, and the grid face is redrawn at the
        // stored width.
        this.clockItem = item;
        this.imageView.setImageBitmap(WidgetRenderer.drawWorldClocksGrid(this.getContext(), this.width, this.clockItem));
    }
}
