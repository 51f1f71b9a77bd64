/*
 * Animated on/off toggle built from three child views: an on background, an off background stacked
 * above it, and a thumb drawn on top. A click flips checked, slides the thumb and cross-fades the
 * two backgrounds over 300 ms, then reports the new state to statusListener. setStatus applies a
 * state at once without calling the listener, and onLayout restores the thumb's checked position
 * once the real width is known.
 */
package com.test.app.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.iphonelauncher.launcher.R;

public class ViewSwitch extends RelativeLayout {

    public View thumb, offBackground, onBackground;

    public boolean checked;


    public ViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ViewSwitch(Context context) {
        super(context);
        initViews();
    }


    public final void initViews(){
        thumb = new View(getContext());
        thumb.setBackgroundResource(R.drawable.ic_thumb_switch);

        offBackground = new View(getContext());
        offBackground.setBackgroundResource(R.drawable.ic_bg_switch_off);

        onBackground = new View(getContext());
        onBackground.setBackgroundResource(R.drawable.ic_bg_switch_on);

        addView(onBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Adding offBackground after onBackground puts it above, so with both opaque and checked
        // false the switch first shows the off state.
        addView(offBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                thumb.clearAnimation();
                onBackground.clearAnimation();
                offBackground.clearAnimation();
                checked = !checked;

                if (checked) {
                    // The thumb moves by width minus height: in a 200 x 100 px switch it shifts
                    // 100 px to the right.
                    thumb.animate().translationX((float) (getWidth() - getHeight())).setDuration(300).start();
                    offBackground.animate().alpha(0.0f).setDuration(300).start();
                    // Only this animator carries the listener; all three run 300 ms, so it fires
                    // when the whole toggle ends and reads checked at that moment, reporting the
                    // latest state after quick repeated clicks.
                    onBackground.animate().alpha(1.0f).setDuration(300).
                            setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (statusListener != null) {
                                        statusListener.onStatusChanged(checked);
                                    }
                                }
                            }).start();
                } else {
                    thumb.animate().translationX(0.0f).setDuration(300).start();
                    offBackground.animate().alpha(1.0f).setDuration(300).start();
                    onBackground.animate().alpha(0.0f).setDuration(300).
                            setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (statusListener != null) {
                                        statusListener.onStatusChanged(checked);
                                    }
                                }
                            }).start();
                }
            }
        });

        // Thumb width is 6.3% of the screen width
        addView(thumb, new LayoutParams((int) ((getResources().getDisplayMetrics().widthPixels)*6.3f/100), LayoutParams.MATCH_PARENT));
    }

    public void onClick(View v) {
    }

    /**
     * setStatus cannot place the thumb while the width is still zero, so each layout pass
     * reapplies the checked translation.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (checked) {
            thumb.setTranslationX((float) (getWidth() - getHeight()));
        }
    }

    /**
     * Sets the look directly, with no animation and without notifying statusListener.
     */
    public void setStatus(boolean checked2) {
        checked = checked2;
        if (checked) {
            offBackground.setAlpha(0.0f);
            onBackground.setAlpha(1.0f);
            if (getWidth() > 0) {
                thumb.setTranslationX((float) (getWidth() - getHeight()));
                return;
            }
            return;
        }
        offBackground.setAlpha(1.0f);
        onBackground.setAlpha(0.0f);
        thumb.setTranslationX(0.0f);
    }

    /**
     * Null until setStatusResult is called; both click animations skip the callback while it is
     * null.
     */
    public OnStatusChangeListener statusListener;

    public void setStatusResult(OnStatusChangeListener listener) {
        statusListener = listener;
    }

    public interface OnStatusChangeListener {
        void onStatusChanged(boolean status);
    }


}
