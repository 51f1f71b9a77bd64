/*
 * Hides an app icon chosen from a dialog. The app is added to the stored hidden-app list, taken
 * out of an open folder and out of the home layout's full app list, and then its icon is removed
 * from the dock or from the home grid pages. The dialog is closed as soon as it is shown, and all
 * of the work happens in onDismiss. The first three steps run only when the icon's model is an
 * AppItem.
 */
package app.home;

import android.app.Dialog;

import app.model3.AppComponent;
import app.ui.dialog.DialogCallback2;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.launcher.card.AppIcon;
import app.launcher.card.FolderIcon;
import app.launcher.folder.ui.PageView;
import app.launcher.folder.ui.DockPageView;
import app.launcher.folder.ui.FolderPopup;
import app.launcher.AppPrefs;
import app.widget.AppItem;

import java.util.ArrayList;
import java.util.Iterator;

public class AppRemoveCallback implements DialogCallback2 {

    public final HomeLayout.AppDialogHost owner;
    public final AppIcon appItem;

    public AppRemoveCallback(HomeLayout.AppDialogHost owner, AppIcon appItem) {
        this.owner = owner;
        this.appItem = appItem;
    }

    @Override
    public void onShown(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDismiss() {
        if (appItem.getApps() instanceof AppItem) {

            AppItem appInfo = (AppItem) appItem.getApps();

            // Hide the app from the launcher
            ArrayList<AppComponent> hidden = AppPrefs.getHiddenApps(owner.homeLayout.getContext());
            // The stored list can be absent, so a new one is started; the component is appended
            // without checking whether it is already listed.
            if (hidden == null) hidden = new ArrayList<>();
            hidden.add(new AppComponent(appInfo.packageName, appInfo.className));
            AppPrefs.setHiddenApps(owner.homeLayout.getContext(), hidden);

            // If folder is open, also remove from folder display
            if (owner.homeLayout.indexOfChild(owner.homeLayout.folderView) != -1) {
                FolderPopup folder = owner.homeLayout.folderView;
                String pkg  = appInfo.packageName;
                String name = appInfo.label;
                DockPageView grid = folder.contentGrid;

                for (PageView page : grid.pages) {
                    for (FolderIcon view : page.appViews) {
                        // Folder entries are matched on package name and label, while the full app
                        // list below is matched on package and class name.
                        if (((AppItem) view.getApps()).packageName.equals(pkg) &&
                                view.getApps().label.equals(name)) {
                            page.appViews.remove(view);
                            page.removeView(view);
                            page.relayoutApps();
                            // Stopping right after the removal keeps the for-each loop from going
                            // on over the list it just changed, so at most one entry per page is
                            // removed.
                            break;
                        }
                    }
                }
                grid.removeEmptyPage();

                // A folder left with fewer than two apps, for example one, is closed.
                if (folder.contentGrid.getArrApp().size() < 2) {
                    folder.closeFolder();
                }
            }

            // Remove from full app list
            Iterator<AppItem> it = owner.homeLayout.allApps.iterator();
            AppItem matched = null;
            while (it.hasNext()) {
                AppItem next = it.next();
                if (next.packageName.equals(appInfo.packageName) &&
                        next.className.equals(appInfo.className)) {
                    matched = next;
                    break;
                }
            }
            // Only the first entry with the same package and class is removed.
            if (matched != null) {
                owner.homeLayout.allApps.remove(matched);
            }
        }

        // Remove from dock or page
        if (owner.homeLayout.dockView.indexOfChild(appItem) != -1) {
            owner.homeLayout.dockView.removeLauncher(appItem);
        } else {
            for (SwipePage page : owner.homeLayout.pages) {
                if (page instanceof AppGridLayout) {
                    page.setSwipeEnabled(true);
                    page.removeApp(((AppItem) appItem.getApps()).packageName);
                    AppGridLayout grid = (AppGridLayout) page;
                    // The loop stops at the first grid page left empty, after removing that page
                    // from the layout, so later pages are not visited.
                    if (grid.isEmpty()) {
                        owner.homeLayout.removePage(grid);
                        break;
                    }
                }
            }
        }
    }
}
