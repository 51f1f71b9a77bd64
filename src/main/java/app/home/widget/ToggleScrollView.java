/*
 * A ScrollView whose interception of child touches can be switched off; setTouchDis(true) turns
 * interception on and setTouchDis(false) turns it off.
 */
package app.home.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ToggleScrollView extends ScrollView {

	public ToggleScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enable_touch) return false;
		return super.onInterceptTouchEvent(ev);
	}

	public boolean enable_touch = true;

	public void setTouchDis(boolean disable_touch) {
		enable_touch = disable_touch;
	}
}
