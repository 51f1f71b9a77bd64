/*
 * Marks the workspace as dragging when a drag starts (finishDrag clears this) and passes location
 * events on. The coordinates are not offset by the view's window position, unlike those from the
 * controller's zones.
 */
package app.home;

import android.view.DragEvent;
import android.view.View;

public final class DragPositionListener implements View.OnDragListener {
    public final HomeLayout workspace;

    public DragPositionListener(HomeLayout workspace) {
        this.workspace = workspace;
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        HomeLayout workspace = this.workspace;
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            workspace.initialized = true;
        } else if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            workspace.onFolderDrag(event.getX(), event.getY());
        }
        return true;
    }
}
