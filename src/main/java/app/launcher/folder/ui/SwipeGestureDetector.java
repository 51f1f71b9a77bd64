package app.launcher.folder.ui;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch dispatcher for the paging container.
 * Decides whether to treat a gesture as horizontal scroll, tap, or long-press.
 */
public class SwipeGestureDetector implements View.OnTouchListener {

    // ---------------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------------

    public final GestureDetector gestureDetector;
    public final SwipeListener   callbacks;
    public final Handler         handler;

    public float   lastRawX;
    /**
     * Raw x change of the last MOVE event alone; onFling checks its sign against the fling's
     * direction.
     */
    public float   dragDelta;
    /**
     * Total raw x since the gesture's down event, set by onScroll and cleared on ACTION_DOWN.
     */
    public float   scrollOffset;
    public boolean dragged;
    public boolean longPressFired;
    /**
     * Half the screen width in pixels; a swipe needs more than half of this. A 1080 px screen
     * gives 540 and a 270 px threshold.
     */
    public final int halfWidth;

    // Release timer: settles a pending drag first, then ends the long press on the next run.
    public final Runnable longPressTask = new Runnable() {
        // The first run comes 100 ms after ACTION_UP and reposts itself, so onLongPressEnd follows
        // 250 ms later. A new ACTION_DOWN cancels both runs.
        @Override public void run() {
            if (!longPressFired) {
                longPressFired = true;
                handler.postDelayed(this, 250);

                // The repost comes first, so the long press still ends when there was no drag.
                if (!dragged) return;

                // Determine swipe direction from accumulated offset.
                if (scrollOffset > halfWidth / 2) {
                    callbacks.onSwipePrevious();
                } else if (scrollOffset < -halfWidth / 2) {
                    callbacks.onSwipeNext();
                } else {
                    callbacks.onSnapBack();
                }
            } else {
                callbacks.onLongPressEnd();
            }
        }
    };

    // ---------------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------------

    public SwipeGestureDetector(Context context, SwipeListener callbacks) {
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener());
        this.callbacks       = callbacks;
        this.handler         = new Handler();
        this.halfWidth       = context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    // ---------------------------------------------------------------------------
    // View.OnTouchListener
    // ---------------------------------------------------------------------------

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            longPressFired = false;
            handler.removeCallbacks(longPressTask);
            lastRawX     = event.getRawX();
            dragged      = false;
            scrollOffset = 0f;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.postDelayed(longPressTask, 100);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragDelta = event.getRawX() - lastRawX;
            lastRawX  = event.getRawX();
        }

        // Every event goes to the GestureDetector, and its result is what the view reports as
        // handled.
        return gestureDetector.onTouchEvent(event);
    }

    // ---------------------------------------------------------------------------
    // GestureDetector.SimpleOnGestureListener
    // ---------------------------------------------------------------------------

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event keeps this gesture's later scroll, fling and tap
            // events coming.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            callbacks.onLongPress3();
        }

        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
            // onFling runs during ACTION_UP, after longPressTask was posted. Clearing dragged
            // stops that task from paging a second time.
            dragged = false;
            float distance = up.getRawX() - down.getRawX();

            if (Math.abs(distance) > 20f) {
                // Fling mạnh đủ lớn → swipe thẳng
                if (distance > 0f && dragDelta >= 0f) {
                    callbacks.onSwipePrevious();
                } else if (distance <= 0f && dragDelta <= 0f) {
                    callbacks.onSwipeNext();
                } else {
                    callbacks.onSnapBack();
                }
                return true;
            }

            // Gesture yếu / bị gián đoạn → snap back
            callbacks.onSnapBack();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent up, float dx, float dy) {
            if (!dragged) {
                dragged = true;
            }
            scrollOffset = up.getRawX() - down.getRawX();
            callbacks.onDrag(scrollOffset);
            return super.onScroll(down, up, dx, dy);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap timeout passes without a second tap.
            callbacks.onClick();
            return super.onSingleTapConfirmed(e);
        }
    }

    // ---------------------------------------------------------------------------
    // Callback interface
    // ---------------------------------------------------------------------------

    /**
     * Implemented by {@link DockPageView} to receive classified gesture events.
     */
    public interface SwipeListener {
        /** Called when the page should move to the previous page. */
        void onSwipePrevious();
        /** Called when the page should move to the next page. */
        void onSwipeNext();
        /** Called when the drag is not enough to page-navigate; page stays. */
        void onSnapBack();
        /** Called continuously while the user drags horizontally. */
        void onDrag(float deltaX);
        void onClick();
        void onLongPressEnd();
        void onLongPress3();
    }
}
