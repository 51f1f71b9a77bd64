/*
 * Turns raw touches on a view into calls on a SwipeListener: swipes, live scroll offsets, taps,
 * long presses and a hold signal. onTouch records each move step and feeds every event to a
 * GestureDetector, whose listener decides once per gesture whether it is horizontal or vertical. A
 * swipe is chosen either by a fling or, after release, by settleRunnable comparing the scroll
 * distance with screen-width thresholds. settleRunnable and onTouch share the holding and
 * scrolling flags, and a new press cancels any pending settle.
 */
package app.home;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.home.HomeLayout.GestureHandlerHost;

public class TouchGestureHandler implements View.OnTouchListener {
    public final SwipeListener swipeListener;
    public final Handler handler;

    public final GestureDetector gestureDetector;
    public float lastRawX;
    public float lastRawY;
    /**
     * dx and dy hold only the last move step, not the total; onFling uses them to check that the
     * finger was still moving in the swipe's direction.
     */
    public float dx;
    public float dy;
    public boolean isHolding;
    public boolean scrolling;
    /**
     * Set to 1 after a press until direction is known, 2 for horizontal and 3 for vertical; any
     * other value makes onFling settle.
     */
    public int gestureMode;
    public GestureCallback callback;
    public ReleaseListener releaseListener;
    /**
     * Distance from the press point on the chosen axis, updated only once gestureMode is 2 or 3.
     */
    public float scrollOffset;
    public final int screenWidth;

    public TouchGestureHandler(Context context, SwipeListener swipeListener) {
        this.gestureDetector = new GestureDetector(context, new GestureListener());
        this.swipeListener = swipeListener;
        handler = new Handler();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isHolding = false;
            handler.removeCallbacks(settleRunnable);
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            scrolling = false;
            scrollOffset = 0;
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            if (releaseListener != null) releaseListener.onRelease();
            // The settle check runs 100 ms after release; an ACTION_DOWN before then removes it.
            handler.postDelayed(settleRunnable, 100);
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            dx = event.getRawX() - lastRawX;
            dy = event.getRawY() - lastRawY;
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
        }

        // Every event reaches the detector, and its result becomes onTouch's return value.
        return gestureDetector.onTouchEvent(event);
    }

    public final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // The first run marks holding, schedules a second run in 250 ms, and resolves a scroll
            // that no fling ended. The second run, 350 ms after release if no new press came,
            // calls onHold.
            if(!isHolding){
                isHolding = true;
                handler.postDelayed(this, 250);
                if(scrolling){
                    // Vertical swipes need a quarter of the screen width and horizontal ones half;
                    // e.g. at 1080 px wide, that is 270 px and 540 px by integer division. A
                    // shorter scroll settles.
                    if(gestureMode == 3){
                        if(scrollOffset > screenWidth / 4){
                            swipeListener.onSwipeDown();
                        }else if(scrollOffset < -(screenWidth / 4)){
                            swipeListener.onSwipeUp();
                        }else {
                            swipeListener.settle();
                        }
                    }else {
                        if(scrollOffset > screenWidth / 2){
                            swipeListener.onSwipeRight();
                        }else if(scrollOffset < -(screenWidth / 2)){
                            swipeListener.onSwipeLeft();
                        }else {
                            swipeListener.settle();
                        }
                    }
                }
            }else {
                swipeListener.onHold();
            }
        }
    };

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            gestureMode = 1;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            swipeListener.onClick();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Until direction is known, each scroll reports onGestureStarted and no offset. Once
            // either axis passes 11 px from the press, the larger axis fixes the mode; e.g. 8 px
            // across and 15 px down gives vertical.
            if(gestureMode == 1){
                if(callback != null){
                    ((GestureHandlerHost)callback).onGestureStarted();
                }
                scrolling = true;
                float totalDistanceX = e2.getRawX() - e1.getRawX();
                float totalDistanceY = e2.getRawY() - e1.getRawY();
                if (Math.abs(totalDistanceX) > 11 || Math.abs(totalDistanceY) > 11) {
                    if (Math.abs(totalDistanceY) > Math.abs(totalDistanceX)){
                        gestureMode = 3;
                    }else {
                        gestureMode = 2;
                    }
                }
            }else if(gestureMode == 3){
                // From here on, the offset is measured from the press point, not from the previous
                // scroll event.
                scrollOffset = e2.getRawY() - e1.getRawY();
                swipeListener.onVerticalScroll(scrollOffset);
            }else {
                scrollOffset = e2.getRawX() - e1.getRawX();
                swipeListener.onHorizontalScroll(scrollOffset);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Clearing scrolling stops the settle check at release from choosing a second swipe.
            scrolling = false;
            if(gestureMode == 2){
                float diffX = e2.getRawX() - e1.getRawX();
                // A fling needs more than 20 px of travel and a last step that does not point
                // back; e.g. +200 px with a last step of -5 px settles instead.
                if (Math.abs(diffX) > 20 ) {
                    if (diffX > 0 && dx >= 0) {
                        swipeListener.onSwipeRight();
                    } else if (diffX < 0 && dx <= 0) {
                        swipeListener.onSwipeLeft();
                    } else {
                        swipeListener.settle();
                    }
                }else {
                    swipeListener.settle();
                    return false;
                }
            }else if(gestureMode == 3){
                float diffY = e2.getRawY() - e1.getRawY();
                if (Math.abs(diffY) > 20 ) {
                    if (diffY > 0 && dy >= 0) {
                        swipeListener.onSwipeDown();
                    } else if (diffY < 0 && dy <= 0) {
                        swipeListener.onSwipeUp();
                    } else {
                        swipeListener.settle();
                    }
                }else {
                    swipeListener.settle();
                    return false;
                }
            }else {
                // A fling before any direction was chosen only settles.
                swipeListener.settle();
                return false;
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // Reports the start to the host, when one is set, before onLongPress2, as onScroll
            // does.
            if(callback != null){
                ((GestureHandlerHost)callback).onGestureStarted();
            }
            swipeListener.onLongPress2();
        }
    }

    public interface SwipeListener {
        void onSwipeLeft();
        void onSwipeRight();
        void onSwipeDown();
        void onSwipeUp();
        void onVerticalScroll(float scroll);
        void onHorizontalScroll(float scroll);
        void onLongPress2();
        void settle();
        void onClick();
        void onHold();
    }

    /**
     * Told when the finger lifts, before the settle check runs.
     */
    public interface ReleaseListener {
        void onRelease();
    }

    public interface GestureCallback {

    }
}
