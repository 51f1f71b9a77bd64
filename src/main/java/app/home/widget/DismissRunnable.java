/*
 * Runs at the end of the slide-out animation and tells the helper's callback, if one is set, that
 * the view is dismissed.
 */
package app.home.widget;

public class DismissRunnable implements Runnable {
    public final SwipeToHideHelper helper;

    public DismissRunnable(SwipeToHideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.callback != null) {
            helper.callback.onDismiss();
        }
    }
}
