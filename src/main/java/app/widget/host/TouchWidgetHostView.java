/*
 * Widget host view that reports touches to a gesture handler and to the widget's owner icon. Every
 * intercepted event goes to touchListener. On ACTION_DOWN, the owner icon's listener gets
 * onIconClick. The view takes over a gesture only while scrollEnabled or ring is set, and
 * onTouchEvent passes the taken events to the same handler.
 */
package app.widget.host;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

import app.home.TouchGestureHandler;
import app.launcher.card.AppIcon;
import app.launcher.card.WidgetHostListener;

public class TouchWidgetHostView extends AppWidgetHostView {

    public boolean scrollEnabled;
    public boolean ring;

    public TouchGestureHandler touchListener;
    public WidgetTouchResult itemTouchResult;

    public TouchWidgetHostView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent eventTouchs) {

        if (this.touchListener != null) {
            touchListener.onTouch(this, eventTouchs);
        }

        // Clearing the flag on each press starts every gesture unintercepted until setScrollEna
        // turns it on again.
        if (eventTouchs.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrollEnabled = false;
            if (itemTouchResult != null) {
                // itemTouchResult must be a WidgetHostListener whose owner has a touchListener,
                // since it is cast and called here.
                WidgetHostListener viewBolder = (WidgetHostListener) this.itemTouchResult;
                AppIcon pageAppIcon = viewBolder.owner;

                pageAppIcon.touchListener.onIconClick(pageAppIcon);
            }
        }

        return this.scrollEnabled || this.ring;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // touchListener must be set before events arrive, as it is called here without a null
        // check.
        return this.touchListener.onTouch(this, motionEvent);
    }

    public void setItemTouchResult(WidgetTouchResult widgetTouchListenerResult) {
        this.itemTouchResult = widgetTouchListenerResult;
    }

    public void setOnTouchListener(TouchGestureHandler listener) {
        this.touchListener = listener;
    }

    public void setRing(boolean z) {
        this.ring = z;
    }

    public void setScrollEna(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public static interface WidgetTouchResult {

    }

}
