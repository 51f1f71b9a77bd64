package app.launcher.folder.ui;

import app.launcher.card.FolderIcon;

/**
 * Clears the pager's touched icon when an icon is evicted, but only while a
 * drag is active.
 */
public class ClearTouchOnEvictListener implements PageView.AppEvictionListener {

    public final DockPageView pager;

    public ClearTouchOnEvictListener(DockPageView pager) { this.pager = pager; }

    @Override
    public void onAppEvicted(int pageIndex, FolderIcon icon) {
        // Same rule as DelayedEvictionListener; scrollForwardTask uses this class and
        // scrollBackTask uses the other.
        if (!pager.dragActive) return;
        pager.selectedView = null;
    }
}
