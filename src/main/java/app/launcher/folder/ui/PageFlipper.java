package app.launcher.folder.ui;

import android.os.Handler;

import app.launcher.card.FolderIcon;

/**
 * Flips the pages of a {@link DockPageView} on a repeating timer and carries the
 * touched icon over to each newly shown page.
 */
public class PageFlipper {

    // ---------------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------------

    public final Pager pager;

    public int pageIndex = -1;

    public int phase = 1;

    /**
     * new Handler() binds to the calling thread's Looper, so this object must be built on a thread
     * that has one, normally the main thread.
     */
    public final Handler handler = new Handler();

    // ---------------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------------

    public PageFlipper(Pager pager) {
        this.pager = pager;
        pageIndex = -1;
        phase = 1;
    }

    // ---------------------------------------------------------------------------
    // Internal runnable bodies
    // ---------------------------------------------------------------------------

    public final Runnable resetTask = new Runnable() {
        @Override public void run() {
            // Phase goes back to its constructor value before the host is told.
            phase = 1;
            pager.onHold();
        }
    };

    /**
     * Each run steps one page back and moves the touched icon onto that page. It reposts itself
     * every 700 ms until it is removed from handler.
     */
    public final Runnable scrollBackTask = new Runnable() {
        @Override public void run() {
            DockPageView dock = PageFlipper.this.pager.getDockPageView();
            // On the first page nothing moves, but the task still reposts below.
            if (dock.currentPage > 0) {
                dock.swipeCallbacks.onSwipePrevious();
                // Take the touched icon off whichever page holds it ...
                for (PageView page : dock.pages) {
                    FolderIcon touched = dock.selectedView;
                    if (page.indexOfChild(touched) != -1) {
                        // Removing the icon from both appViews and the view tree keeps the page's
                        // list in step with its children.
                        page.appViews.remove(touched);
                        page.removeView(touched);
                    }
                }
                // ... and put it on the page now shown.
                dock.pages.get(dock.currentPage).addAppView(dock.selectedView, new DelayedEvictionListener(dock));
            }
            handler.postDelayed(scrollBackTask, 700);
        }
    };

    /**
     * Mirror of scrollBackTask that steps forward; the only other difference is the eviction
     * listener class.
     */
    public final Runnable scrollForwardTask = new Runnable() {
        @Override public void run() {
            DockPageView dock = PageFlipper.this.pager.getDockPageView();
            if (dock.currentPage < dock.pages.size() - 1) {
                dock.swipeCallbacks.onSwipeNext();
                // Take the touched icon off whichever page holds it ...
                for (PageView page : dock.pages) {
                    FolderIcon touched = dock.selectedView;
                    if (page.indexOfChild(touched) != -1) {
                        page.appViews.remove(touched);
                        page.removeView(touched);
                    }
                }
                // ... and put it on the page now shown.
                dock.pages.get(dock.currentPage).addAppView(dock.selectedView, new ClearTouchOnEvictListener(dock));
            }
            handler.postDelayed(scrollForwardTask, 700);
        }
    };

    // ---------------------------------------------------------------------------
    // Host contract
    // ---------------------------------------------------------------------------

    /**
     * Host of the flipped pages; reacts to scroll-timer events.
     */
    public interface Pager {
        /**
         * Looked up on every run, so the dock is never cached here.
         */
        DockPageView getDockPageView();
        void onHold();
    }
}
