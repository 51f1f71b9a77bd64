/*
 * Turns vertical touch gestures into SwipeCallback calls. onTouch records each event and feeds it
 * to a GestureDetector, whose listener reports drags through onDrag and decides flings at once. On
 * release it also posts a settle check 100 ms later. A fling clears scrolling, so that check
 * returns early and the fling's outcome stands; a slow drag leaves scrolling set, and the check
 * judges the final scroll offset.
 */
package app.lock.view;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    public final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Taps and flung gestures leave scrolling false and end here.
            if (!SwipeTouchListener.this.scrolling) {
                return;
            }
            // A quarter of the screen width is the limit for vertical travel; at 1080 wide (limit
            // 270), 300 px down gives onSwipeDown, 300 px up gives onSwipeUp, and 200 px gives
            // onSettle.
            if (SwipeTouchListener.this.scrollOffset > SwipeTouchListener.this.screenWidth / 4) {
                SwipeTouchListener.this.callback.onSwipeDown();
            } else if (SwipeTouchListener.this.scrollOffset < -SwipeTouchListener.this.screenWidth / 4) {
                SwipeTouchListener.this.callback.onSwipeUp();
            } else {
                SwipeTouchListener.this.callback.onSettle();
            }
        }
    };
    public final GestureDetector gestureDetector;
    public final int screenWidth;
    public final SwipeCallback callback;
    public final Handler handler;
    public float lastY;
    public float dragDelta;
    public float scrollOffset;
    public boolean scrolling;

    public SwipeTouchListener(Context paramContext, SwipeCallback callback) {
        this.gestureDetector = new GestureDetector(paramContext, new GestureListener());
        this.callback = callback;
        this.handler = new Handler();
        this.screenWidth = paramContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch cancels any settle check still pending from the previous gesture.
            this.handler.removeCallbacks(this.settleRunnable);
            this.lastY = paramMotionEvent.getRawY();
            this.scrolling = false;
            this.scrollOffset = 0.0F;
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The GestureDetector sees this same ACTION_UP right after the post, so a fling is
            // handled before the runnable fires.
            this.handler.postDelayed(this.settleRunnable, 100L);
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // dragDelta is the last move's step; onFling uses it to reject a fling whose final
            // step went the other way.
            this.dragDelta = paramMotionEvent.getRawY() - this.lastY;
            this.lastY = paramMotionEvent.getRawY();
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.callback.onCancel();
        }
        this.gestureDetector.onTouchEvent(paramMotionEvent);
        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    public interface SwipeCallback {
        void onSwipeDown();

        void onSwipeUp();

        void onSettle();

        void onCancel();

        void onDrag(float dragDelta);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float velocityX, float velocityY) {
            SwipeTouchListener.this.scrolling = false;
            // f is the total vertical travel from the down event to the release; positive means
            // downward.
            float f = paramMotionEvent2.getRawY() - paramMotionEvent1.getRawY();
            if (Math.abs(f) > 100.0F) {
                // A fling counts only past 100 px and when the last step did not reverse; f of 250
                // with a last step of -4 falls through to onSettle.
                if (f > 0.0F && SwipeTouchListener.this.dragDelta >= 0.0F) {
                    SwipeTouchListener.this.callback.onSwipeDown();
                    return true;
                }
                if (f < 0.0F && SwipeTouchListener.this.dragDelta <= 0.0F) {
                    SwipeTouchListener.this.callback.onSwipeUp();
                    return true;
                }
                SwipeTouchListener.this.callback.onSettle();
                return true;
            }
            SwipeTouchListener.this.callback.onSettle();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float distanceX, float distanceY) {
            if (!SwipeTouchListener.this.scrolling) {
                SwipeTouchListener.this.scrolling = true;
            }
            // Measured from the down event, so onDrag gets the total travel rather than the
            // per-move step.
            SwipeTouchListener.this.scrollOffset = paramMotionEvent2.getRawY() - paramMotionEvent1.getRawY();
            SwipeTouchListener.this.callback.onDrag(SwipeTouchListener.this.scrollOffset);
            return super.onScroll(paramMotionEvent1, paramMotionEvent2, distanceX, distanceY);
        }
    }
}
