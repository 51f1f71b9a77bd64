/*
 * Drag listener for one drag view. Hovering over the view for 200 ms selects that view's position
 * in the controller's dragViews. Moving over the view reports window coordinates to the
 * workspace's folder-drag handling.
 */
package app.home;

import android.view.DragEvent;
import android.view.View;

import app.home.HomeLayout.PageDropHost;

public class ChildDragListener implements View.OnDragListener {
    public final DragController dragController;
    public final View view;

    public ChildDragListener(DragController dragController, View view) {
        this.dragController = dragController;
        this.view = view;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        if(event.getAction() == DragEvent.ACTION_DRAG_ENTERED){
            // Any pending selection is cancelled first, so only the last view entered within 200
            // ms fires. A view that is not in dragViews only cancels.
            dragController.handler.removeCallbacks(dragController.dropRunnable);
            for (int i = 0; i < dragController.dragViews.size(); i++) {
                if(view == dragController.dragViews.get(i)){
                    dragController.dragIndex = i;
                    dragController.handler.postDelayed(dragController.dropRunnable, 200);
                    break;
                }
            }
        }else if(event.getAction() == DragEvent.ACTION_DRAG_LOCATION){
            int[] pos = new int[2];
            view.getLocationInWindow(pos);
            float x = event.getX() + pos[0];
            float y = event.getY() + pos[1];
            ((PageDropHost)dragController.host).home.onFolderDrag(x, y);
        }
        return true;
    }
}
