/*
 * Scrolls the workspace to a page index fixed at construction, so the scroll can be deferred as a
 * Runnable.
 */
package app.home;

public final class PageScrollRunnable implements Runnable {
    public final HomeLayout workspace;
    public final int pageIndex;

    public PageScrollRunnable(HomeLayout workspace, int pageIndex) {
        this.workspace = workspace;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        workspace.scrollToPage(pageIndex);
    }
}
