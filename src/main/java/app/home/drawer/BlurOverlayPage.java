/*
 * Extends the swipe page with a blurred wallpaper overlay whose alpha tracks how far the page sits
 * from the screen, plus a blur view field that subclasses fill. The overlay has to be set through
 * setViewBlur before animateToPage or onPageScrolled run, since both use it without a null check.
 * Touch events reach swipeTouchListener first and then ordinary dispatch.
 */
package app.home.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.home.widget.BlurredWallpaperView;

import com.github.mmin18.widget.RealtimeBlurView;

/**
 * Swipe Page có thêm 1 background riêng là ảnh wallpaper blur
 * */
public class BlurOverlayPage extends SwipePage {
    public BlurredWallpaperView overlay;
    public RealtimeBlurView blurView;

    public BlurOverlayPage(Context context) {
        super(context);
        // để chặn sự kiện touch
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void animateToPage(int page, int duration) {
        super.animateToPage(page, duration);
        ViewPropertyAnimator animator;
        // The overlay fades fully in when the target is the first or last page; for any other
        // target it fades out and goes GONE once the animation ends, and both cases use the given
        // duration.
        if (page == 0 || page == pageCount - 1) {
            animator = overlay.animate()
                    .alpha(1.0f);
        } else {
            animator = overlay.animate()
                    .alpha(0.0f)
                    .withEndAction(new Runnable() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void run() {
                            if (overlay.getVisibility() == View.VISIBLE) {
                                overlay.setVisibility(View.GONE);
                            }
                        }
                    });
        }
        animator.setDuration(duration)
                .start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every event before the children do, its result is ignored, and normal
        // dispatch always follows.
        if (this.swipeTouchListener != null) {
            this.swipeTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);

    }


    @Override
    @SuppressLint("WrongConstant")
    public void onPageScrolled(float offset, int offsetPixels) {
        // Runs after the base class has set translationX, so the alpha below is computed from the
        // new position.
        super.onPageScrolled(offset, offsetPixels);
        // Here offsetPixels is compared with page indices; positions strictly between 1 and
        // pageCount - 2 hide the overlay, e.g. only position 2 when pageCount is 5.
        if (offsetPixels > 1 && offsetPixels < pageCount - 2) {
            if (overlay.getVisibility() == View.VISIBLE) {
                overlay.setVisibility(View.GONE);
            }
        }
        if (Math.abs(getTranslationX()) < getResources().getDisplayMetrics().widthPixels - 1) {
            // At the page's own position, a positive offset on page 0 or a negative offset on any
            // other page leaves the overlay as it is.
            if (currentPage == offsetPixels) {
                if (currentPage == 0) {
                    if (offset > 0) {
                        return;
                    }
                } else if (offset < 0) {
                    return;
                }
            }
            // Alpha is the on-screen share of the page: at width 1080 and translationX -540 it is
            // 0.5; values under 0.05 snap to 0 and over 0.95 to 1, so -1040 gives 0.037 and
            // becomes 0.
            float alpha = (float) (getResources().getDisplayMetrics().widthPixels - Math.abs(getTranslationX()))
                    / getResources().getDisplayMetrics().widthPixels;
            if (alpha < 0.05f) {
                alpha = 0;
            } else if (alpha > 0.95f) {
                alpha = 1f;
            }
            overlay.setAlpha(alpha);
            if (alpha == 0) {
                if (overlay.getVisibility() == View.VISIBLE) {
                    overlay.setVisibility(View.GONE);
                }
            } else {
                if (overlay.getVisibility() == View.GONE) {
                    overlay.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    public void setViewBlur(BlurredWallpaperView imageView) {
        this.overlay = imageView;
    }
}
