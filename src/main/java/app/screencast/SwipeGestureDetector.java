/*
 * Feeds every touch to a GestureDetector and records, per gesture, whether it scrolled and whether
 * it flung; both flags are reset on down. After the detector has seen an up or cancel, a scroll
 * without a fling is reported as dismiss. One gesture therefore yields a direction or a dismiss,
 * never both.
 */
package app.screencast;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the capture preview: a fling reports its main direction, a drag reports its
 * horizontal offset as it moves and ends in dismiss when released without a fling, a tap is a
 * click.
 */
public class SwipeGestureDetector implements View.OnTouchListener {

    public interface SwipeListener {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onSwipeDown();

        void onSwipeMove(float diffX);

        void onClick();

        void dismiss();
    }

    public final GestureDetector gestureDetector;
    public final SwipeListener listener;
    public boolean dragged;
    public boolean flung;

    public SwipeGestureDetector(Context context, SwipeListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                SwipeGestureDetector.this.listener.onClick();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                dragged = true;
                // The first event may be null, and then no offset is reported; otherwise the
                // offset is measured in raw screen pixels from where the finger went down.
                if (e1 != null) {
                    SwipeGestureDetector.this.listener.onSwipeMove(e2.getRawX() - e1.getRawX());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                // The faster axis decides the direction.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // Negative velocity means leftward or upward. Equal speeds fall to the
                    // vertical branch, e.g. velocityX -800 with velocityY 300 reports left, while
                    // 300 and 300 reports down.
                    if (velocityX < 0) {
                        SwipeGestureDetector.this.listener.onSwipeLeft();
                    } else {
                        SwipeGestureDetector.this.listener.onSwipeRight();
                    }
                } else if (velocityY < 0) {
                    SwipeGestureDetector.this.listener.onSwipeUp();
                } else {
                    SwipeGestureDetector.this.listener.onSwipeDown();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The flags are cleared before the detector runs, so the new gesture's callbacks set them
        // fresh.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = false;
            flung = false;
        }
        gestureDetector.onTouchEvent(event);
        // Checked after the detector because it calls onFling while handling the up event, so
        // flung is already set here.
        int action = event.getActionMasked();
        // A drag that was not flung leaves the card where the finger left it, so it goes away.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragged && !flung) {
            listener.dismiss();
        }
        // Always consumes the event, whatever the detector returned.
        return true;
    }
}
