/*
 * Drag listener given to the widget page, keeping a reference to its HomeLayout.
 */
package app.home;

import app.launcher.touch.AppDragListener;

public class HomeLayoutListener implements AppDragListener {
    public final HomeLayout homeLayout;

    public HomeLayoutListener(HomeLayout home) {
        this.homeLayout = home;
    }
}
