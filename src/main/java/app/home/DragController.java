/*
 * Runs the home-screen side of a drag. Two hidden drop-zone views and the registered drag views
 * are shown by showTargets and hidden again by finishDrag, while one Handler times the delayed
 * tasks. Entering a drag view, through ChildDragListener, posts dropRunnable after 200 ms.
 * Entering either zone posts autoScrollRunnable after 650 ms; it then changes page and re-posts
 * itself every 700 ms until another drag action on a zone cancels it. Drag locations are converted
 * to window coordinates and passed to the workspace's onFolderDrag. host must be set to a
 * PageDropHost before any drag event arrives, because every path casts it.
 */
package app.home;

import android.os.Handler;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.home.HomeLayout.PageDropHost;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.launcher.card.FolderIcon;
import app.launcher.folder.ui.DockPageView;
import app.launcher.folder.ui.FolderPopup;
import app.launcher.folder.ui.PageFlipper;
import app.widget.AppItem;
import app.widget.Folder;

import java.util.ArrayList;

public class DragController {

    public interface DragHost{}
    public final View targetView;
    public final View cancelView;
    /**
     * Picks the auto-scroll direction: true moves with onSwipeRight while pageIndex is above 0,
     * false moves with onSwipeLeft while pages remain ahead.
     */
    public boolean isOverTarget;
    /**
     * Views whose position is reported by ChildDragListener and passed to onPageChanged; their
     * visibility follows showTargets and finishDrag.
     */
    public final ArrayList<View> dragViews;
    public final RelativeLayout container;
    /**
     * Position in dragViews of the last drag view entered; dropRunnable reads it only when it
     * fires, so a later entry overwrites it first.
     */
    public int dragIndex;
    /**
     * Cast to PageDropHost on every use; a host of any other type makes the listeners and
     * runnables throw ClassCastException.
     */
    public DragHost host;
    public View anchor;
    /**
     * Created with the no-argument Handler, so it binds to the Looper of the thread running the
     * constructor; all delayed tasks here run on that thread.
     */
    public final Handler handler;

    public DragController(RelativeLayout container){
        this.container = container;
        dragViews = new ArrayList<>();
        // Starts hidden; showTargets reveals it for the length of a drag.
        targetView = new View(container.getContext());
        targetView.setVisibility(View.GONE);

        // check đang kéo ở trong hay ra ngoài true = trong
        targetView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()){
                    case DragEvent.ACTION_DRAG_ENTERED :
                        isOverTarget = v == targetView;
                        // Hovering for 650 ms starts auto-scroll; returning here keeps it, and
                        // every other action apart from location cancels it below.
                        handler.postDelayed(autoScrollRunnable, 650);
                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Event coordinates are local to the zone view, so the view's window
                        // offset is added; e.g. x 30 in a view at window x 1000 gives 1030.
                        int[] pos = new int[2];
                        v.getLocationInWindow(pos);
                        float x = event.getX() + pos[0];
                        float y = event.getY() + pos[1];
                        ((PageDropHost)host).home.onFolderDrag(x, y);
                        return true;
                }
                handler.removeCallbacks(dropRunnable);
                handler.removeCallbacks(autoScrollRunnable);
                // ACTION_DRAG_ENDED is delivered to every view that accepted the drag, so limiting
                // finishDrag to targetView keeps it from running once per zone.
                if(v == targetView && event.getAction() == DragEvent.ACTION_DRAG_ENDED){
                    finishDrag();
                }
                return true;
            }
        });

        cancelView = new View(container.getContext());
        cancelView.setVisibility(View.GONE);

        cancelView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()){
                    case DragEvent.ACTION_DRAG_ENTERED :
                        // Always false for this listener, since it is only attached to the right
                        // edge (cancelView), so holding here turns to the next page.
                        isOverTarget = v == targetView;
                        handler.postDelayed(autoScrollRunnable, 650);
                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        int[] pos = new int[2];
                        targetView.getLocationInWindow(pos);
                        float x = event.getX() + pos[0];
                        float y = event.getY() + pos[1];
                        ((PageDropHost)host).home.onFolderDrag(x, y);
                        return true;
                }
                handler.removeCallbacks(dropRunnable);
                handler.removeCallbacks(autoScrollRunnable);
                // Always false here, so only the target listener calls finishDrag when the drag ends.
                if(v == targetView && event.getAction() == DragEvent.ACTION_DRAG_ENDED){
                    finishDrag();
                }
                return true;
            }
        });
        // Assigned last in the constructor; the listeners above only use it when drag events
        // arrive, which is after construction returns.
        handler = new Handler();
    }


    /**
     * Fires 200 ms after a drag view is entered, unless cancelled, and passes the chosen drag
     * view's position to the current page. It does nothing while the folder popup is attached to
     * the workspace (indexOfChild not -1).
     */
    public final Runnable dropRunnable = new Runnable() {
        @Override
        public void run() {
            int i = dragIndex;
            DragHost dragHost = host;
            PageDropHost dropHost = (PageDropHost)dragHost;

            if(dropHost.home.indexOfChild(dropHost.home.folderView) == -1){
                dropHost.home.pages.get(dropHost.home.pageIndex).onPageChanged(i);
            }
        }
    };

    /**
     * With the folder popup attached, no page change happens, yet the task still re-posts itself
     * at the end until it is cancelled.
     */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isOverTarget){
                PageDropHost drop = ((PageDropHost)host);
                // Forward moves need pageIndex below pages.size() - 2; with 5 pages, that means
                // they start only from index 0 to 2.
                if(drop.home.indexOfChild(drop.home.folderView) == -1 && drop.home.pageIndex < (drop.home.pages.size() - 1) - 1){
                    drop.home.onSwipeLeft();
                    // After the page change, the dragged item moves onto the new page only if that
                    // page has room for the item's area. If removeLauncher returns true, the item
                    // gets a fresh, invisible cell in ring mode on this page; otherwise addApp is
                    // called on every page. bindItem runs in both cases.
                    if(((AppGridLayout) drop.home.pages.get(drop.home.pageIndex)).hasSpaceFor(drop.home.selectedItem.getApps().area())){
                        if(drop.home.dockView.removeLauncher(drop.home.selectedItem)){
                            drop.home.selectedItem = ((AppGridLayout) drop.home.pages.get(drop.home.pageIndex)).createCell(drop.home.selectedItem.getApps());
                            drop.home.selectedItem.setVisibility(View.INVISIBLE);
                            drop.home.selectedItem.enterRingMode();
                        }else {
                            for (SwipePage swipePage : drop.home.pages) {
                                swipePage.addApp(drop.home.selectedItem);
                            }
                        }
                        drop.home.pages.get(drop.home.pageIndex).bindItem(drop.home.selectedItem);
                    }
                }
            }else {
                PageDropHost drop = ((PageDropHost)host);
                // Backward moves need pageIndex above 0; the rest mirrors the forward branch.
                if(drop.home.indexOfChild(drop.home.folderView) == -1 && drop.home.pageIndex > 0){
                    drop.home.onSwipeRight();
                    if(((AppGridLayout) drop.home.pages.get(drop.home.pageIndex)).hasSpaceFor(drop.home.selectedItem.getApps().area())){
                        if(drop.home.dockView.removeLauncher(drop.home.selectedItem)){
                            drop.home.selectedItem = ((AppGridLayout) drop.home.pages.get(drop.home.pageIndex)).createCell(drop.home.selectedItem.getApps());
                            drop.home.selectedItem.setVisibility(View.INVISIBLE);
                            drop.home.selectedItem.enterRingMode();
                        }else {
                            for (SwipePage swipePage : drop.home.pages) {
                                swipePage.addApp(drop.home.selectedItem);
                            }
                        }
                        drop.home.pages.get(drop.home.pageIndex).bindItem(drop.home.selectedItem);
                    }
                }
            }
            // Re-posting makes auto-scroll repeat every 700 ms while the pointer stays in a zone;
            // only removeCallbacks from a zone listener stops it.
            handler.postDelayed(autoScrollRunnable, 700);
        }
    };

    /**
     * Makes both zones and every drag view visible; finishDrag reverses each of these.
     */
    public void showTargets(){
        targetView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);
        for (View dragView : dragViews) {
            dragView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Settles the drop in one of two ways, depending on whether the folder popup is attached. It
     * then clears the drag state on the workspace and hides every view that showTargets showed.
     */
    public void finishDrag(){
        ((PageDropHost)host).home.initialized = false;
        if(((PageDropHost)host).home.indexOfChild(((PageDropHost)host).home.folderView) != -1){
            FolderPopup folderPopup = ((PageDropHost)host).home.folderView;
            FolderIcon folderIcon = ((FolderIcon) folderPopup.appIcon);
            ArrayList<AppItem> apps = folderPopup.contentGrid.getArrApp();
            // The popup grid's order replaces the folder's old list, so reordering inside the open
            // folder is kept; folders of other types are left unchanged.
            if(folderIcon.apps instanceof Folder){
                ((Folder)folderIcon.apps).apps.clear();
                ((Folder)folderIcon.apps).apps.addAll(apps);
                folderIcon.loadFolderIcons(((Folder) folderIcon.apps));
            }
            PageFlipper wracker = folderPopup.touchCallback;
            // The page flipper's pending scroll and reset tasks are cancelled so none of them
            // fires after the drag.
            wracker.handler.removeCallbacks(wracker.scrollBackTask);
            wracker.handler.removeCallbacks(wracker.scrollForwardTask);
            wracker.handler.removeCallbacks(wracker.resetTask);

            // move the dragged view to the drop point, then animate it back to its slot
            int[] pos = new int[2];
            folderPopup.card.getLocationInWindow(pos);
            DockPageView contentGrid = folderPopup.contentGrid;
            // offsetX and offsetY are in window coordinates, so the card's window position is
            // subtracted to get coordinates inside the card; e.g. offsetX 500 with the card at x
            // 100 gives x 400.
            float x = folderPopup.offsetX - pos[0];
            float y = folderPopup.offsetY - pos[1];
            RelativeLayout dragView = contentGrid.selectedView;
            if(dragView != null){
                // The view is centred on the drop point by subtracting half its width, then slides
                // over 300 ms to the slot given by getTranX and getTranY.
                dragView.setTranslationX(x - dragView.getWidth() / 2);
                RelativeLayout sameDragView = contentGrid.selectedView;
                sameDragView.setTranslationY(y - sameDragView.getWidth() / 2);
                contentGrid.selectedView.setVisibility(View.VISIBLE);
                contentGrid.selectedView.animate().translationX(contentGrid.selectedView.getTranX()).translationY(contentGrid.selectedView.getTranY()).setDuration(300).start();
            }
            // Without an accepted drop: while the popup is opening, the item goes through
            // dockView.removeLauncher and addApp on every page. Otherwise it is shown again at the
            // last touch point.
            if(!((PageDropHost)host).home.dropEnabled){
                if(((PageDropHost)host).home.folderView.opening){
                    ((PageDropHost)host).home.dockView.removeLauncher(((PageDropHost)host).home.selectedItem);
                    for (SwipePage swipePage : ((PageDropHost)host).home.pages) {
                        swipePage.addApp(((PageDropHost)host).home.selectedItem);
                    }
                    ((PageDropHost)host).home.selectedItem = null;
                }else if(((PageDropHost)host).home.selectedItem != null){
                    ((PageDropHost)host).home.selectedItem.showAt(((PageDropHost)host).home.touchX, ((PageDropHost)host).home.touchY);
                    ((PageDropHost)host).home.selectedItem = null;
                }
            }
        }else {
            // With no popup attached and a drop accepted, an attached item holding an AppItem has
            // that package removed from the dock. Each grid page then refreshes its folders for
            // that app, and the item is shown at the touch point; selectedItem is cleared either
            // way.
            if(((PageDropHost)host).home.dropEnabled){
                if(((PageDropHost)host).home.selectedItem != null){
                    if(((PageDropHost)host).home.selectedItem.getParent() != null && ((PageDropHost)host).home.selectedItem.getApps() instanceof AppItem){
                        AppItem userApp = (AppItem) ((PageDropHost)host).home.selectedItem.getApps();
                        ((PageDropHost)host).home.dockView.removePackage(userApp.packageName, userApp.className);
                        for (SwipePage swipePage : ((PageDropHost)host).home.pages) {
                            if(swipePage instanceof AppGridLayout){
                                ((AppGridLayout)swipePage).refreshFolder(userApp);
                            }
                        }
                        ((PageDropHost)host).home.selectedItem.showAt(((PageDropHost)host).home.touchX, ((PageDropHost)host).home.touchY);
                    }
                }
                ((PageDropHost)host).home.selectedItem = null;
            }else if (((PageDropHost)host).home.selectedItem != null){
                ((PageDropHost)host).home.selectedItem.showAt(((PageDropHost)host).home.touchX, ((PageDropHost)host).home.touchY);
                ((PageDropHost)host).home.selectedItem = null;
            }
        }
        ((PageDropHost)host).home.folderView.setViewDrag(null);
        ((PageDropHost)host).home.dropEnabled = false;
        ((PageDropHost)host).home.folderView.contentGrid.selectedView = null;
        // The zones and drag views are hidden again, so the next drag needs showTargets before
        // they take part.
        targetView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        for (View dragView : dragViews) {
            dragView.setVisibility(View.GONE);
        }
    }
}
