/*
 * Dialog callback that removes a placed widget when the dialog is dismissed; other items are
 * ignored. Off the first page, it animates matching cells out of grid pages and saves the pages.
 * On the first page, it removes the card from the widget drawer instead. Afterwards, a photo
 * widget's files are deleted on a background thread, and an app panel widget's id is released from
 * the AppWidgetHost.
 */
package app.home;

import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.view.animation.LinearInterpolator;

import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.home.drawer.WidgetDrawer;
import app.home.drawer.WidgetRemoveTask;
import app.launcher.card.CardItemView;
import app.cache.LauncherCache;
import app.ui.dialog.DialogCallback2;
import app.widget.PlacedWidget;
import app.widget.SizedItem;
import app.widget.themed.AppPanelWidget;
import app.widget.themed.PhotoWidget;

import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;

import java.io.File;
import java.util.ArrayList;

public class RemoveAppAction implements DialogCallback2 {
    public final HomeLayout workspace;
    public final SizedItem app;

    @Override
    public void onShown(Dialog dialog) {

    }

    @Override
    public void onDismiss() {
        if(app instanceof PlacedWidget){
            // pageIndex 0 is treated as the widget drawer; any other index as the grid pages.
            if(workspace.pageIndex != 0){
                for (SwipePage swipePage : workspace.pages) {
                    if(swipePage instanceof AppGridLayout){
                        swipePage.setSwipeEnabled(true);
                        AppGridLayout page = ((AppGridLayout)swipePage);
                        long id = ((PlacedWidget)app).widgetId;
                        // Cells are scanned from the end, so indices still to visit stay valid if
                        // animateRemove takes a cell out of cells. Every cell with the same widget
                        // id is removed, and swipe is re-enabled on each grid page visited.
                        for (int i = page.cells.size() - 1; i >= 0; i--) {
                            if(page.cells.get(i).getApps() instanceof PlacedWidget){
                                if(id == ((PlacedWidget)page.cells.get(i).getApps()).widgetId){
                                    page.animateRemove(page.cells.get(i));
                                }
                            }
                        }
                        // Removing a page stops the scan, so pages after it are neither searched
                        // nor re-enabled for swipe.
                        if(page.isEmpty()){
                            workspace.removePage(page);
                            break;
                        }
                    }
                }
                if(workspace.status == PageMode.DEFAULT){
                    // Only the pages are saved here; no dock is passed.
                    LauncherCache.savePages(workspace.getContext(), workspace.pages, null);
                }
            }else {
                WidgetDrawer drawer = workspace.widgetPage;
                long id = ((PlacedWidget) app).widgetId;
                for (int i = 0; i < drawer.widgets.size(); i++) {
                    // Only the first drawer card with this id that is still inside widgetContainer
                    // is removed; every drawer item is assumed to hold a PlacedWidget.
                    if(((PlacedWidget)drawer.widgets.get(i).getApps()).widgetId == id
                            && drawer.widgetContainer.indexOfChild(drawer.widgets.get(i)) != -1){
                        CardItemView card = drawer.widgets.get(i);
                        drawer.widgets.remove(card);
                        card.setPivotX(card.getWidth() / 2);
                        card.setPivotY(card.getHeight() / 2);
                        // The card shrinks to nothing around its centre and fades over 300 ms;
                        // WidgetRemoveTask runs when the animation ends.
                        card.animate()
                                .scaleX(0)
                                .scaleY(0)
                                .alpha(0)
                                .setDuration(300)
                                .setInterpolator(new LinearInterpolator())
                                .withEndAction(new WidgetRemoveTask(drawer, card))
                                .start();
                        break;
                    }
                }
            }
            if(app instanceof PhotoWidget){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The path list is copied before the thread iterates it, so the loop walks
                        // a snapshot; paths with no file are skipped.
                        ArrayList<String> paths = new ArrayList<>(((PhotoWidget)app).photos);
                        for (String path : paths) {
                            File file = new File(path);
                            if(file.exists()){
                                file.delete();
                            }
                        }
                    }
                }).start();
            }else if(app instanceof AppPanelWidget){
                Callback callback = workspace.orgListener;
                // The long widget id is narrowed to int for deleteAppWidgetId, and orgListener
                // must be a HomeActivityCallback or the cast throws.
                int widgetId = (int)((AppPanelWidget)app).widgetId;
                AppWidgetHost widgetHost = ((HomeActivityCallback)callback).activity.appWidgetHost;
                if(widgetHost != null){
                    widgetHost.deleteAppWidgetId(widgetId);
                }
            }
        }
    }

    public RemoveAppAction(HomeLayout workspace, SizedItem app) {
        this.workspace = workspace;
        this.app = app;
    }
}
