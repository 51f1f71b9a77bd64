package app.home;

import app.home.page.drag.DragResult;

/**
 * Drag callbacks for pages, bound to one home layout.
 */
public class HomeLayoutListener implements DragResult {
    public final HomeLayout homeLayout;

    public HomeLayoutListener(HomeLayout home) {
        this.homeLayout = home;
    }
}
