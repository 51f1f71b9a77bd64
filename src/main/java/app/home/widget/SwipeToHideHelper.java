/*
 * Lets the user pull an item view down while its RecyclerView sits at the top, then either slides
 * the view away and calls OnDismissListener or springs it back. The scroll listener keeps
 * scrolledY, the running sum of scroll steps, and the touch listener starts a drag only when that
 * sum is 0. It also bounces the list when a fling reaches the top. With animateHide false the view
 * only follows the finger with resistance and always springs back.
 */
package app.home.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeToHideHelper {
    public OnDismissListener callback;
    public float lastRawY;
    public float deltaY;
    public boolean dragging = false;
    public boolean animateHide;
    public float startY;
    /**
     * This is the sum of every dy seen since the helper was attached; a value of 0 is taken to
     * mean the list is at its top.
     */
    public int scrolledY;
    public int scrollState;
    public int screenWidth;

    public SwipeToHideHelper(final RecyclerView list, final View itemView, boolean animateHide, final OnDismissListener callback) {
        list.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        this.animateHide = animateHide;
        this.callback = callback;
        screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
        startY = -1;

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                scrolledY += dy;
                // bounce the list when a fling reaches the top
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && scrolledY == 0 && Math.abs(dy) > 5) {
                    // Shifts the list by the last scroll step and then back: a step of -30 moves
                    // it 30 px down, and restoreView returns it to 0.
                    recyclerView.animate().translationY(-dy).setDuration(250).setInterpolator(new DecelerateInterpolator(2)).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            restoreView(recyclerView);
                        }
                    }).start();
                }
            }
        });

        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (dragging) {
                        // A final step of more than 80 px decides by its direction alone; slower
                        // releases fall back to the total travel from startY.
                        if (Math.abs(deltaY) > 80) {
                            if (deltaY > 0) {
                                dismissView(SwipeToHideHelper.this, itemView);
                            } else {
                                restoreView(itemView);
                            }
                        } else {
                            float delta = event.getRawY() - startY;
                            // This uses integer division: on a 1080 px screen the travel must
                            // exceed 270 px to dismiss.
                            if (delta > screenWidth / 4) {
                                dismissView(SwipeToHideHelper.this, itemView);
                            } else {
                                restoreView(itemView);
                            }
                        }
                    }
                    dragging = false;
                    startY = -1;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (dragging) {
                        restoreView(itemView);
                    }
                    dragging = false;
                    startY = -1;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // -1 marks no gesture in progress; it is reset on ACTION_UP or ACTION_CANCEL.
                    if (startY == -1) {
                        startY = event.getRawY();
                    }

                    float startDelta = event.getRawY() - startY;
                    deltaY = event.getRawY() - lastRawY;
                    lastRawY = event.getRawY();

                    // A drag starts only at the top of the list and after more than 10 px of
                    // downward travel. Once started, it stays on until the finger lifts or the
                    // gesture is cancelled.
                    if (scrolledY == 0 && startDelta > 10 && !dragging) {
                        dragging = true;
                    }

                    if (dragging) {
                        // views that cannot be hidden only follow the finger with resistance
                        if (!animateHide) {
                            startDelta /= 3;
                        }
                        itemView.setTranslationY(startDelta);
                    }
                }
                // Returning true while dragging consumes the event, so the list does not scroll
                // under the moving view.
                return dragging;
            }
        });
    }

    public static void dismissView(final SwipeToHideHelper helper, final View itemView) {
        // Without animateHide a dismiss becomes a spring back, so the callback is never reached.
        if (!helper.animateHide) {
            helper.restoreView(itemView);
        } else {
            itemView.animate()
                    .translationY(itemView.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setDuration(250)
                    .withEndAction(new DismissRunnable(helper))
                    .start();
        }
    }

    public final void restoreView(final View itemView) {
        itemView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).setDuration(250).start();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
