package app.home.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that can be told to stop stealing touch gestures from its children.
 */
public class ToggleHorizontalScrollView extends HorizontalScrollView {

	public ToggleHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the gesture with children.
		if (!enable_touch) return false;
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Turned off, the strip takes no touches at all, so they fall through to the views behind it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enable_touch) return false;
		return super.onTouchEvent(ev);
	}

	public boolean enable_touch = true;

	/**
	 * Despite the parameter name, passing true enables interception and false disables it.
	 */
	public void setTouchDis(boolean disable_touch) {
		enable_touch = disable_touch;
	}
}
