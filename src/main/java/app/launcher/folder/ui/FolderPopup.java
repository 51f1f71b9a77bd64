/*
 * Builds a rounded card popup that shows a folder's contents in a paged grid. The card starts
 * shrunk and transparent, and closing animates it back toward a given origin. The owner must wire
 * it up before closing: setFolderResult supplies the listener that closeFolder later casts to
 * FolderResultHandler to reach the home layout, and titleView, overlay, appIcon and originLocation
 * must all be assigned. A click on the popup closes it, and a long press in DEFAULT mode switches
 * the grid into RING mode. When it closes, the home layout's selected item is renamed, cleared or
 * bound to a home page, depending on the home's mode and drop state.
 */
package app.launcher.folder.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;
import app.home.HomeLayout;
import app.home.HomeLayout.FolderResultHandler;
import app.home.PageMode;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.launcher.card.AppIcon;
import app.launcher.card.FolderIcon;
import app.launcher.AppPrefs;
import app.home.widget.BlurredWallpaperView;
import app.widget.AppItem;
import app.widget.Folder;
import app.widget.SizedItem;

import com.iphonelauncher.launcher.R;

public class FolderPopup extends RelativeLayout implements DockPageView.PagerController {

    public int downPosition;
    public float offsetX;
    public float offsetY;
    public boolean opening;
    public int height;

    public final PageFlipper touchCallback = new PageFlipper(new FolderPopupListener(this));

    public final CardView card;
    public final DockPageView contentGrid;

    public PageMode mode;

    public FolderIcon dragView;
    /**
     * Read as x at index 0 and y at index 1, and closeFolder translates the card there, so it must
     * hold at least two values before the popup is closed.
     */
    public int[] originLocation;
    public AppIcon appIcon;
    public FolderTitleView titleView;
    public GestureSink folderListener;
    public BlurredWallpaperView overlay;

    public FolderPopup(Context context) {
        super(context);
        Resources res = getResources();
        int w = res.getDisplayMetrics().widthPixels;

        // Sizes follow screen width: at 1080 px wide the card is 831 by 925 px, because 831.6 and
        // 925.56 are truncated by the int casts.
        int width = (int) (w * 77 / 100f);
        int height = (int) (w * 85.7f / 100f);

        card = new CardView(context, null);
        card.setId(8889);
        updateCardColor();
        card.setCardElevation(0);
        // Integer division: with an 831 px card the radius is 831 * 29 / 180 = 133 px.
        card.setRadius(width * 29 / 180);

        addView(card, new RelativeLayout.LayoutParams(width, height));

        contentGrid = new DockPageView(context);
        card.addView(contentGrid, -1, -1);

        // Putting the pivot at the centre makes the card shrink and grow about its middle.
        card.setPivotX(width / 2);
        card.setPivotY(height / 2);
        // Start shrunk down to the folder icon's size, fully transparent
        card.setScaleX(0.19480519f);
        card.setScaleY(0.17502917f);
        card.setAlpha(0);

        setHapticFeedbackEnabled(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFolder();
            }
        });
        // The long press is consumed in every mode, so no click follows it; only DEFAULT mode
        // switches the grid to RING.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mode != PageMode.DEFAULT) {
                    return true;
                }
                contentGrid.changeMode(PageMode.RING);
                return true;
            }
        });
    }

    /**
     * Passes the listener to the grid as its callbacks and makes this popup the grid's controller.
     * closeFolder casts this listener to FolderResultHandler, so it must be such an instance.
     */
    public void setFolderResult(GestureSink resultListener){
        folderListener = resultListener;
        contentGrid.callbacks = resultListener;
        contentGrid.controller = this;
    }

    /**
     * Stores the dragged icon, then removes from each page the first icon whose package name and
     * label both match it. A null icon is stored and nothing is removed.
     */
    public void setViewDrag(FolderIcon viewDrag) {
        dragView = viewDrag;
        if (dragView == null) {
            return;
        }
        for (PageView folderPage : contentGrid.pages) {
            String pkName = ((AppItem) viewDrag.getApps()).packageName;
            String name = viewDrag.getApps().label;
            for (FolderIcon icon : folderPage.appViews) {
                // Requires every compared item to be an AppItem, since the casts throw otherwise.
                if (((AppItem) icon.getApps()).packageName.equals(pkName) && icon.getApps().label.equals(name)) {
                    folderPage.appViews.remove(icon);
                    folderPage.removeView(icon);
                    // Stopping right after the removal avoids iterating a list that has just
                    // changed, and it leaves later duplicates on the same page in place.
                    break;
                }
            }
        }
    }

    /**
     * Reads the theme preference on every call, so calling it again reapplies the matching
     * background color.
     */
    public void updateCardColor() {
        if (AppPrefs.isLauncherThemeEnabled(getContext())) {
            card.setCardBackgroundColor(getResources().getColor(R.color.bg_layout));
        } else {
            card.setCardBackgroundColor(getResources().getColor(R.color.bg_layout_dark));
        }
    }

    /**
     * Hides the keyboard and starts four 250 ms animations at once: the overlay fades, the card
     * fades and shrinks, the app icon fades in, and the title fades.
     */
    public void closeFolder() {
        AppUtils.hideKeyboard(getContext(), titleView.getEdtTitle());

        overlay.animate().setDuration(250).alpha(0).start();

        int x = originLocation[0];
        int y = originLocation[1];
        // These are the same scale values the constructor uses, so the closed card returns to its
        // starting size while it slides to originLocation.
        card.animate().alpha(0).scaleX(0.19480519f).scaleY(0.17502917f).translationX(x).translationY(y).setDuration(250).start();

        // animate() returns the view's one animator, so the duration and start on the next line
        // apply to whatever either branch queued.
        if (appIcon.isLabelHidden()) {
            appIcon.animate().alpha(1);
        } else {
            appIcon.animate().alpha(1).scaleX(1).scaleY(1).translationX(appIcon.getTranX()).translationY(appIcon.getTranY());
        }
        appIcon.animate().setDuration(250).start();

        // Everything in the end action runs only after the title fade finishes.
        titleView.animate().setDuration(250).alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                overlay.setVisibility(View.GONE);
                String title = titleView.getTitle();
                HomeLayout home = ((FolderResultHandler) folderListener).home;

                // Rename the folder after the edited title
                if (home.selectedItem != null && title != null && !title.isEmpty()) {
                    AppIcon icon = home.selectedItem;
                    SizedItem item = icon.getApps();
                    if (item instanceof Folder) {
                        item.label = title;
                        icon.label.setText(title);
                    }
                }

                home.removeView(home.folderView);
                // In RING status the done and add buttons come back, and the selection survives
                // only when the home is initialized; in any other status it is always cleared.
                if (home.status == PageMode.RING) {
                    AppUtils.animateShow(home.doneButton, true);
                    AppUtils.animateShow(home.addButton, true);
                    if (!home.initialized) {
                        home.selectedItem = null;
                    }
                } else {
                    home.selectedItem = null;
                }

                // Put an icon dragged out of the folder onto a home page
                SwipePage target;
                // When drop is enabled, the icon dragged inside the folder is turned into a new,
                // invisible cell on the current page. The method gives up if that cell has no
                // parent and the current page has no empty box.
                if (home.dropEnabled) {
                    if (home.folderView.getAppDragInFolder() == null) {
                        return;
                    }
                    home.selectedItem = ((AppGridLayout) home.pages.get(home.pageIndex)).createUnplacedCell(home.folderView.getAppDragInFolder().getApps());
                    home.selectedItem.setVisibility(View.INVISIBLE);
                    if (home.selectedItem.getParent() == null
                            && ((AppGridLayout) home.pages.get(home.pageIndex)).getEmptyBox() <= 0) {
                        return;
                    }
                    target = home.pages.get(home.pageIndex);
                } else {
                    // Because of the clearing above, this path can bind only when status is RING
                    // and home is initialized, and only if the selected item is not already
                    // attached.
                    if (home.selectedItem == null || home.selectedItem.getParent() != null) {
                        return;
                    }
                    if (((AppGridLayout) home.pages.get(home.pageIndex)).getEmptyBox() <= 0) {
                        // When the current page is full, the target is the second-to-last page;
                        // with 5 pages that is index 3.
                        target = home.pages.get(home.pages.size() - 2);
                    } else {
                        target = home.pages.get(home.pageIndex);
                    }
                }
                target.bindItem(home.selectedItem);
            }
        }).start();
    }

    public FolderIcon getAppDragInFolder() {
        return contentGrid.getViewAppTouch();
    }

}
