/*
 * Adapts a FolderPopup to PageFlipper.Pager: the flipper works on the folder's contentGrid, and a
 * hold it reports closes the folder.
 */
package app.launcher.folder.ui;

/**
 * Pager of an open folder's flip timer: gives the timer the folder's grid and closes the folder
 * when a drag has stayed outside the grid.
 */
public class FolderPopupListener implements PageFlipper.Pager {
    public final FolderPopup folder;

    public FolderPopupListener(FolderPopup folder) {
        this.folder = folder;
    }

    @Override
    public DockPageView getDockPageView() {
        return folder.contentGrid;
    }

    @Override
    public void onHold() {
        folder.closeFolder();
    }
}
