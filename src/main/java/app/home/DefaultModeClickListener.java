/*
 * Click handler that puts the workspace back in DEFAULT mode and has it apply the change through
 * updateStatus.
 */
package app.home;

import android.view.View;

public final class DefaultModeClickListener implements View.OnClickListener {
    public final HomeLayout workspace;

    public DefaultModeClickListener(HomeLayout workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onClick(View view) {
        HomeLayout workspace = this.workspace;
        workspace.status = PageMode.DEFAULT;
        workspace.updateStatus();
    }
}
