/*
 * Drives one card of a three-page horizontal carousel. At rest the card is offset by (slot -
 * pageIndex) * spacing, so the card whose slot equals the page sits at its layout position and the
 * others wait one or two spacings to either side. setPage animates to a new page, onScroll follows
 * a drag measured from the stored page, and a looping tilt on two axes runs until the AnimatorSet
 * is cancelled.
 */
package launcher.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import app.util.AnimUtils;

public class PageAnimator {
    public final CardView card;
    public final AnimatorSet animators;
    public final float width;
    public final int slot;
    /**
     * Page the card last settled on; onScroll measures drag offsets from it.
     */
    public int pageIndex;
    public final float spacing;

    public PageAnimator(CardView targetView, int slotIndex, int page, int cardWidth) {
        card = targetView;
        pageIndex = page;
        slot = slotIndex;
        width = targetView.getResources().getDisplayMetrics().widthPixels;
        // Half the screen plus half the card, minus 4% of the screen. At 1080 px with an 842-px
        // card this is 540 + 421 - 43.2 = 917.8 px.
        spacing = width / 2.0f + (cardWidth / 2) - width / 25.0f;
        targetView.setTranslationX((slotIndex - page) * spacing);

        // The slow tilt loop swings ±3.6° about X and ±2° about Y, 7 s each way, reversing until
        // the set is cancelled.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(targetView, "rotationX", new float[]{-3.6f, 3.6f});
        animation1.setDuration(7000L);
        animation1.setRepeatCount(ValueAnimator.INFINITE);
        animation1.setRepeatMode(ValueAnimator.REVERSE);
        animation1.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator animation2 = ObjectAnimator.ofFloat(targetView, "rotationY", new float[]{-2.0f, 2.0f});
        animation2.setDuration(7000L);
        animation2.setRepeatCount(ValueAnimator.INFINITE);
        animation2.setRepeatMode(ValueAnimator.REVERSE);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new AnimatorSet();
        animators.playTogether(animation1, animation2);
        startAnimation();
    }

    public void setPage(int page) {
        pageIndex = page;
        // The stored page changes at once, and the card slides over 300 ms to its new rest offset.
        AnimUtils.startWithDeceleration(1.3f, card.animate().translationX((this.slot - page) * spacing).setDuration(300));
    }

    public void onScroll(float distance) {
        FrameLayout view = card;
        float base = (slot - pageIndex) * spacing;
        // A drag of one full screen width moves the card exactly one spacing. For example, a
        // distance of -540 on a 1080-px screen shifts it half a spacing left of its rest offset.
        view.setTranslationX(base + distance / width * spacing);
    }

    public void startAnimation() {
        // Repeated calls do not restart a running loop; after cancel() the set is no longer
        // started, so the loop can be started again.
        if (!animators.isStarted()) {
            animators.start();
        }
    }
}
