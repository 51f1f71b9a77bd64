/*
 * Turns raw motion events into gesture callbacks. On down it asks the listener whether to take the
 * gesture and arms a long-press timer. Moving past the system touch slop starts a drag, which
 * cancels the timer and reports each vertical step. On up it reports the drag's end, or a single
 * click when neither a drag nor a long press happened. The flags active, dragging and longPressed
 * carry the state of the current gesture between events.
 */
package app.volume.panel;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of a slider: tells a drag from a tap and a long press, in view coordinates.
 */
public class TouchHandler implements View.OnTouchListener {

    public interface TouchListener {
        /**
         * A new touch at x, y; false ignores the rest of the gesture.
         */
        boolean onTouch(int x, int y);

        void onTouching(int x, int y, int delta);

        /**
         * A drag ended at x, y.
         */
        void onEderEvent(int x, int y);

        void onSingleClick(int x, int y);

        void onLongClick(int x, int y);

        /**
         * True while a finger is down on the view.
         */
        void onEnableChange(boolean enabled);
    }

    public final TouchListener listener;
    public final Handler handler = new Handler();
    public final int touchSlop;
    public boolean active;
    public boolean dragging;
    public boolean longPressed;
    public int downX;
    public int downY;
    /**
     * Y of the previously reported move, so onTouching gets the step since the last event rather
     * than since the finger went down.
     */
    public int lastY;

    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            // Runs from the handler after the long-press timeout, but only if a drag has not
            // started, since the drag cancels it.
            listener.onLongClick(downX, downY);
        }
    };

    public TouchHandler(Context context, TouchListener listener) {
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = listener.onTouch(x, y);
                if (!active) {
                    // Returning false for a down means the view does not consume the gesture, so
                    // its later events are not delivered here.
                    return false;
                }
                dragging = false;
                longPressed = false;
                downX = x;
                downY = y;
                lastY = y;
                listener.onEnableChange(true);
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!active) {
                    return false;
                }
                // Inside the slop square nothing is reported: with a slop of 16 px, a move of 10
                // px either way still counts as a tap. After a long press, any move starts a drag.
                if (!dragging && !longPressed && Math.abs(y - downY) < touchSlop && Math.abs(x - downX) < touchSlop) {
                    return true;
                }
                if (!dragging) {
                    dragging = true;
                    handler.removeCallbacks(longPressRunnable);
                }
                // delta is the step since the last report, e.g. a move from 300 to 280 gives -20;
                // positive values mean downward.
                listener.onTouching(x, y, y - lastY);
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!active) {
                    return false;
                }
                active = false;
                handler.removeCallbacks(longPressRunnable);
                listener.onEnableChange(false);
                // CANCEL ends the gesture without a result callback; only UP can report a drag end
                // or a click. A long press with no move after it reports neither.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dragging) {
                        listener.onEderEvent(x, y);
                    } else if (!longPressed) {
                        listener.onSingleClick(x, y);
                    }
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed and ignored.
                return true;
        }
    }
}
