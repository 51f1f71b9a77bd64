/*
 * Holds one static helper that attaches the overscroll library's bounce to a ScrollView and hands
 * back its decor, so every scrolling screen gets the same setup from a single call.
 */
package app.util;

import android.widget.ScrollView;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * View setup shared by the scrolling screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Gives the scroll view the elastic overscroll bounce; the returned decor lets callers listen
     * to the overscroll offset.
     */
    public static IOverScrollDecor setupScrollView(ScrollView scrollView) {
        return OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }
}
