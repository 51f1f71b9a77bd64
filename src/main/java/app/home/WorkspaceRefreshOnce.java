/*
 * Saves the workspace's pages together with its dock to LauncherCache when run, with no check of
 * the page mode.
 */
package app.home;

import app.cache.LauncherCache;

public final class WorkspaceRefreshOnce implements Runnable {
    public final HomeLayout workspace;

    public WorkspaceRefreshOnce(HomeLayout workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        HomeLayout workspace = this.workspace;
        LauncherCache.savePages(workspace.getContext(), workspace.pages, workspace.dockView);
    }
}
