/*
 * Draws a swipe-up hint at the bottom of the lock screen: a short bar and a text label that rise,
 * then fall back, while the hint fades in and out, repeating while the screen is on.
 * setScreen(true) schedules showRunnable after 1700 ms, showRunnable starts both animator sets,
 * and the slide set's end listener reposts it, forming a loop. The state field gates the loop: 1
 * lets it run, and hide sets 2, stops the animators, clears pending posts and eases both views
 * back to rest.
 */
package app.lock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class SwipeUnlockView extends RelativeLayout {

    public final Handler handler = new Handler();
    public final View lineView;
    public final TextM hintText;
    public final AnimatorSet slideAnimator, fadeAnimator;
    /**
     * Re-checks state and screenOn when it fires, so a delayed post that outlives a hide or a
     * screen-off starts nothing.
     */
    public final Runnable showRunnable = new Runnable() {
        @Override public void run() {
            if (state == 1 && screenOn) {
                slideAnimator.start();
                fadeAnimator.start();
            }
        }
    };

    /**
     * 0 before first use, 1 while the hint loop is scheduled or running, 2 after hide; only these
     * values are assigned.
     */
    public int state = 0;
    public boolean screenOn;

    public void setScreen(boolean z) {
        screenOn = z;
        if (z) {
            // Skipping when state is already 1 stops a second post from starting an overlapping
            // loop.
            if (state != 1) {
                state = 1;
                handler.postDelayed(showRunnable, 1700);
            }
        } else {
            hide();
        }
    }

    public SwipeUnlockView(Context context) {
        super(context);
        int minScreenSize = LauncherUtils.getMinScreenSize(context);

        lineView = new View(context);
        lineView.setBackgroundResource(R.drawable.bg_v_open);
        LayoutParams rlp = new LayoutParams((int) ((35.7f * minScreenSize) / 100),
                (int) ((1.3f * minScreenSize) / 100));
        rlp.addRule(CENTER_HORIZONTAL);
        rlp.addRule(ALIGN_PARENT_BOTTOM);
        rlp.setMargins(0, 0, 0, (int) ((2.2f * minScreenSize) / 100));
        addView(lineView, rlp);

        hintText = new TextM(context);
        hintText.setText(R.string.swipe_up_to_unlock);
        hintText.setTextColor(Color.WHITE);
        // Starts invisible; only fadeAnimator raises its alpha.
        hintText.setAlpha(0f);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (3.4f * minScreenSize) / 100f);
        rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(CENTER_HORIZONTAL);
        rlp.addRule(ALIGN_PARENT_BOTTOM);
        rlp.setMargins(0, 0, 0, minScreenSize / 25);
        addView(hintText, rlp);

        // Integer math: at 1080 px, −3240/100 truncates to −32 px of upward travel.
        int len = (-minScreenSize * 3) / 100;
        ObjectAnimator o1 = ObjectAnimator.ofPropertyValuesHolder(lineView,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, len));
        o1.setDuration(1100);
        o1.setInterpolator(WidgetRenderer.createPathInterpolator(0.085d,
                0.36d, 0.145d, 0.995d));

        ObjectAnimator o2 = ObjectAnimator.ofPropertyValuesHolder(lineView,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, len, 0.0f));
        o2.setDuration(1000);
        // o2 starts as o1 ends, so the bar rises for 1100 ms, then drops back linearly over 1000
        // ms, 2100 ms in all.
        o2.setStartDelay(1100);
        o2.setInterpolator(new LinearInterpolator());
        slideAnimator = new AnimatorSet();
        slideAnimator.playTogether(o1, o2);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Reposting here forms the loop: each 2100 ms run is followed by a 1700 ms pause,
                // a 3800 ms cycle, until state leaves 1.
                handler.postDelayed(showRunnable, 1700);
            }
        });

        ObjectAnimator o3 = ObjectAnimator.ofPropertyValuesHolder(hintText,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, (-minScreenSize * 5) / 100));
        o3.setDuration(1100);
        o3.setInterpolator(WidgetRenderer.createPathInterpolator(0.085d,
                0.36d, 0.145d, 0.995d));
        ObjectAnimator o4 = ObjectAnimator.ofPropertyValuesHolder(hintText,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f));
        o4.setDuration(900);
        o4.setInterpolator(WidgetRenderer.createPathInterpolator(0.085d,
                0.36d, 0.145d, 0.995d));
        ObjectAnimator o5 = ObjectAnimator.ofPropertyValuesHolder(hintText,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
        o5.setDuration(1000);
        // The text fades in over 900 ms while rising 5% of the screen, then fades out from 1100
        // ms, finishing with the bar's return.
        o5.setStartDelay(1100);
        o5.setInterpolator(new LinearInterpolator());
        fadeAnimator = new AnimatorSet();
        fadeAnimator.playTogether(o3, o4, o5);
    }

    public void hide() {
        if(state != 2) {
            state = 2;
            if (slideAnimator.isRunning()) {
                slideAnimator.cancel();
            }
            if (fadeAnimator.isRunning()) {
                fadeAnimator.cancel();
            }
            // Comes after the cancels because cancelling the slide set fires its end listener,
            // which posts showRunnable again; removing callbacks afterwards drops that post.
            handler.removeCallbacks(showRunnable);
            // Eases both views back to rest over 300 ms instead of snapping.
            lineView.animate().translationY(0.0f).setDuration(300L).withEndAction(null).start();
            hintText.animate().translationY(0.0f).alpha(0.0f).setDuration(300L).start();
        }
    }
}
