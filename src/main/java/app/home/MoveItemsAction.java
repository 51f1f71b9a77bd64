/*
 * Dialog callback that, on dismiss, unpacks a folder icon. Each app gets its own cell on grid
 * pages, and the folder icon is passed to addApp on every page and removed from the dock. Empty
 * pages are then removed, and the layout is saved only in DEFAULT mode. onShown closes the dialog
 * at once.
 */
package app.home;

import android.app.Dialog;

import app.cache.LauncherCache;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.launcher.card.AppIcon;
import app.ui.dialog.DialogCallback2;
import app.widget.AppItem;
import app.widget.Folder;

import java.util.ArrayList;

public class MoveItemsAction implements DialogCallback2 {
    public final HomeLayout workspace;
    public final AppIcon target;

    @Override
    public void onShown(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDismiss() {
        if(target.getApps() instanceof Folder){
            ArrayList<AppItem> appItems = ((Folder)target.getApps()).apps;
            AppGridLayout page = (AppGridLayout) workspace.pages.get(workspace.pages.size() - 2);
            int empty = page.getEmptyBox();
            // Filling starts on the page second from the end if its empty boxes hold the whole
            // folder, and on a new page otherwise. E.g. 3 free boxes for 5 apps starts a new page,
            // and the loop adds another page whenever the current one is full.
            if(empty >= appItems.size()){
                page = (AppGridLayout) workspace.pages.get(workspace.pages.size() - 2);
            }else {
                page = workspace.addNewPage();
            }
            for (AppItem appItem : appItems) {
                if(page.getEmptyBox() == 0){
                    page = workspace.addNewPage();
                }
                page.createCell(appItem);
            }
            for (SwipePage swipePage : workspace.pages) {
                swipePage.addApp(target);
            }
            workspace.dockView.removeLauncher(target);
            workspace.removeEmptyPages();
            if(workspace.status == PageMode.DEFAULT){
                LauncherCache.savePages(workspace.getContext(), workspace.pages, workspace.dockView);
            }
        }
    }

    public MoveItemsAction(HomeLayout workspace, AppIcon target) {
        this.workspace = workspace;
        this.target = target;
    }
}
