package app.launcher.folder.ui;

import app.launcher.card.FolderIcon;

/**
 * Clears the pager's touched icon when an icon is evicted, but only while a
 * drag is active.
 */
public class DelayedEvictionListener implements PageView.AppEvictionListener {

    public final DockPageView pager;

    public DelayedEvictionListener(DockPageView pager) { this.pager = pager; }

    @Override
    public void onAppEvicted(int pageIndex, FolderIcon icon) {
        // Outside a drag nothing happens; the evicted icon is already off the page.
        if (!pager.dragActive) return;
        pager.selectedView = null;
    }
}
