package app.launcher.folder.ui;

import app.home.PageMode;
import app.launcher.card.AppIcon;
import app.widget.AppItem;

/**
 * Contract from {@link DockPageView} back to the host (HomeLayout).
 * Các các action gọi từ view.
 */
public interface GestureSink {

    //appview click 1 app
    void onAppLaunch(AppItem info);

    /**
     * Called by DockPageView for a long press on a touched icon in default mode.
     */
    void onLongPress0(AppIcon cardView);

    /** A touched icon starts being dragged in ring mode. */
    void onDragStart();

    /** Single tap on an icon in default mode. */
    void openApp(AppItem info);

    /** The page mode was switched to {@code mode}. */
    void onModeChanged(PageMode mode);
}
