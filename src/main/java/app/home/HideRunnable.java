/*
 * Hides the workspace's widget page with GONE when run, so it also gives up its layout space.
 */
package app.home;

import android.view.View;

public final class HideRunnable implements Runnable {
    public final HomeLayout workspace;

    public HideRunnable(HomeLayout workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        workspace.widgetPage.setVisibility(View.GONE);
    }
}
