/*
 * Holds the workspace as a PageLibraryListener; the body does nothing beyond keeping this
 * reference.
 */
package app.home;

import app.launcher.widget.PageLibraryListener;

public final class WorkspaceRef implements PageLibraryListener {
    public final HomeLayout workspace;

    public WorkspaceRef(HomeLayout workspace) {
        this.workspace = workspace;
    }
}
