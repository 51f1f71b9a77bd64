/*
 * Shows a header image card that slides out while a second card slides in with the next of eight
 * images, with page dots beneath. Two overlapping cards take turns, and showingBack records which
 * one is visible. Each move loads the next image into the hidden card and slides it in from the
 * right, while the visible card fades out to the left; the wobble animation moves to the incoming
 * card. A Handler re-posts flipTask every CYCLE_DURATION. restart begins or resets that chain, and
 * onDetachedFromWindow ends it.
 */
package app.launcher.cell;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.launcher.AppPrefs;
import app.launcher.WidgetRenderer;
import app.home.widget.PageDotsView;

import com.iphonelauncher.launcher.R;

public class HeaderCarousel extends RelativeLayout{

    /**
     * Slide time for each card; it is well below CYCLE_DURATION, so a slide ends before the next
     * one begins.
     */
    private static final int  FLIP_DURATION       = 600;
    private static final long CYCLE_DURATION      = 6_500;
    private static final int  TILT_DURATION       = 5_000;
    /**
     * A fixed id lets the page dots be placed BELOW the front card; the back card gets no rule and
     * overlaps the front one at the top.
     */
    private static final int  FRONT_CARD_ID       = 123;

    public final PageDotsView pageIndicator;
    public final CardView frontCard;
    public final ImageView frontImage;
    public final CardView backCard;
    public final ImageView backImage;
    public final AnimatorSet frontTilt;
    public final AnimatorSet backTilt;
    public final Handler handler;
    /**
     * Eight images cycled by pageIndex; the page dots are set up for the same count.
     */
    public final int[] headerImages = {
            R.drawable.im_hearder_other,
            R.drawable.im_hearder_weather,
            R.drawable.im_hearder_calendar,
            R.drawable.im_hearder_clock_calendar,
            R.drawable.im_hearder_photo,
            R.drawable.im_hearder_clock,
            R.drawable.im_hearder_bottom_bar,
            R.drawable.im_header_library
    };
    /**
     * Index into headerImages of the image last loaded; move advances it before loading and wraps
     * from 7 to 0.
     */
    public int pageIndex = 0;
    /**
     * True while backCard is the visible card.
     */
    public boolean showingBack;

    public HeaderCarousel(Context context){
        super(context);

        /*
            Card mặt trước.
         */
        frontCard = createCard();
        frontCard.setId(FRONT_CARD_ID);
        frontImage = new ImageView(getContext());
        frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frontCard.addView(frontImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        /*
            Card mặt sau — được thêm sau nên được vẽ trên card mặt trước.
         */
        backCard = createCard();
        backImage = new ImageView(getContext());
        backImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backCard.addView(backImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        /* ── Hiệu ứng đung đưa cho từng card ────────────────────────────────── */
        frontTilt = createTiltAnimator(frontCard);
        backTilt  = createTiltAnimator(backCard);

        // Created on the constructing thread, whose looper runs flipTask.
        handler = new Handler();
        pageIndicator = new PageDotsView(context);
        int selected, available;
        if (AppPrefs.isLauncherThemeEnabled(context) ) {
            selected = R.drawable.dot_choose_widget;
            available = R.drawable.dot_default_widget;
        } else {
            selected = R.drawable.dot_choose;
            available = R.drawable.dot_default;
        }
        pageIndicator.selectedDot = selected;
        pageIndicator.defaultDot = available;
        // The dots start at page 0 with eight pages.
        pageIndicator.setupDots(0, 8);

        // The dot strip is a thirteenth of the screen width tall, e.g. 83 px at 1080.
        int dotHeight = getResources().getDisplayMetrics().widthPixels / 13;

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dotHeight);
        params.addRule(BELOW, frontCard.getId());

        addView(pageIndicator , params);

        // A tap calls restart, which advances at once and restarts the timer.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                restart();
            }
        });
    }

    /**
     * cardW is used as the side margin, not the width: the card spans the screen width minus both
     * margins and keeps a 600:277 ratio. At 1080 px the margin is 91, the height
     * (1080-182)*277/600 = 414, the top margin 22 and the radius 64.8.
     */
    public final CardView createCard() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int cardW       = (int) (screenWidth * 8.5f/ 100);
        int cardH       = (screenWidth - cardW * 2) * 277 / 600;  // tỉ lệ gốc 600×277
        CardView card   = new CardView(getContext(), null);
        card.setCardBackgroundColor(Color.WHITE);
        card.setCardElevation(0);
        card.setRadius((screenWidth * 6f) / 100);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, cardH);
        lp.setMargins(cardW, cardW/4, cardW, 0);
        addView(card, lp);
        return card;
    }

    /**
     * Removing pending posts first keeps only one flipTask chain alive; posting with no delay
     * shows the next page right away.
     */
    public void restart(){
        handler.removeCallbacks(flipTask);
        frontTilt.cancel();
        backTilt.cancel();
        handler.post(flipTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain and the endless tilt loops once the view leaves the window.
        handler.removeCallbacks(flipTask);
        frontTilt.cancel();
        backTilt.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Field initialisers run before the constructor body, so flipTask is already set when restart
     * can first be called.
     */
    public final Runnable flipTask = this::move;
    private void move(){
        pageIndex++;
        if (pageIndex >= headerImages.length){
            pageIndex = 0;
        }
        // Rescheduled first, so the chain continues whatever the animation code below does.
        handler.postDelayed(flipTask, CYCLE_DURATION);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (!showingBack) {
            // ── Lật SANG MẶT SAU: đẩy mặt trước ra ngoài ──────────────────────
            showingBack = true;

            backImage.setImageResource(headerImages[pageIndex]);
            backCard.setAlpha(0f);
            // Starts one screen width to the right and transparent, so it slides in while fading
            // up.
            backCard.setTranslationX(screenWidth);

            backCard.animate()
                    .alpha(1f)
                    .translationX(0f)
                    .setInterpolator(WidgetRenderer.createPathInterpolator(0.015,0.445, 0.3, 1))
                    .setDuration(FLIP_DURATION)
                    .start();

            // Uses the same curve and duration as the incoming card, so both cards move in step.
            frontCard.animate()
                    .alpha(0f)
                    .translationX(-screenWidth)
                    .setInterpolator(WidgetRenderer.createPathInterpolator(0.015, 0.445, 0.3, 1))
                    .setDuration(FLIP_DURATION)
                    .start();

            if (backTilt.isStarted() && !backTilt.isRunning()) {
                backTilt.pause();
            } else {
                backTilt.start();
            }
            if (frontTilt.isStarted() && frontTilt.isRunning()) {
                frontTilt.pause();
            }

        } else {
            // ── Lật SANG MẶT TRƯỚC: đẩy mặt sau ra ngoài ──────────────────────
            showingBack = false;

            frontImage.setImageResource(headerImages[pageIndex]);
            frontCard.setAlpha(0f);
            frontCard.setTranslationX(screenWidth);

            frontCard.animate()
                    .alpha(1f)
                    .translationX(0f)
                    .setInterpolator(WidgetRenderer.createPathInterpolator(0.015,0.445, 0.3, 1))
                    .setDuration(FLIP_DURATION)
                    .start();

            backCard.animate()
                    .alpha(0f)
                    .translationX(-screenWidth)
                    .setInterpolator(WidgetRenderer.createPathInterpolator(0.015,0.445, 0.3, 1))
                    .setDuration(FLIP_DURATION)
                    .start();

            if (frontTilt.isStarted() && !frontTilt.isRunning()) {
                frontTilt.resume();
            } else {
                frontTilt.start();
            }
            if (backTilt.isStarted() && backTilt.isRunning()) {
                backTilt.pause();
            }
        }
        // The dot highlight follows the image just loaded.
        pageIndicator.setPageShowFolder(pageIndex);
    }

    /**
     * Builds an endless wobble in which rotationX swings ±3.6° and rotationY ±2° over 5 s each
     * way, reversing each time. Both run together, and the set starts only when move starts it.
     */
    public final AnimatorSet createTiltAnimator(View view) {
        ObjectAnimator pitch = ObjectAnimator.ofFloat(view, "rotationX", -3.6f, 3.6f);
        pitch.setDuration(TILT_DURATION);
        pitch.setRepeatCount(ValueAnimator.INFINITE);
        pitch.setRepeatMode(ValueAnimator.REVERSE);
        pitch.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator roll = ObjectAnimator.ofFloat(view, "rotationY", -2.0f, 2.0f);
        roll.setDuration(TILT_DURATION);
        roll.setRepeatCount(ValueAnimator.INFINITE);
        roll.setRepeatMode(ValueAnimator.REVERSE);
        roll.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(pitch, roll);
        return set;
    }
}
