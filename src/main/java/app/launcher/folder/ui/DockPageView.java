/*
 * DockPageView lays out app items as pages of nine icons stacked in one RelativeLayout and shifted
 * sideways with translationX, so that only the current page sits at zero. setAppList rebuilds the
 * pages from a list. applyMode and changeMode switch between default and ring mode; ring mode
 * appends an extra empty page, and removeEmptyPage drops empty pages again. Touches go through a
 * SwipeGestureDetector into swipeCallbacks, which move the pages with the finger in onDrag and
 * settle them through animatePages. currentPage, dragOffset and animDuration are shared: each
 * swipe callback sets animDuration and currentPage before calling animatePages, which reads them.
 */
package app.launcher.folder.ui;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.home.HomeLayout;
import app.home.PageMode;
import app.home.widget.PageDotsView;
import app.launcher.WidgetRenderer;
import app.launcher.card.AppIcon;
import app.launcher.card.AppWidgetCardView;
import app.launcher.card.FolderIcon;
import app.launcher.card.ItemTouchListener;
import app.widget.AppItem;
import app.widget.PlacedWidget;
import app.widget.SizedItem;

/**
 * The horizontally-paging grid view that hosts app-icon pages and coordinates swipe gestures,
 * mode toggles, drag-and-drop, and the page indicator.
 */
public class DockPageView extends RelativeLayout {

    // ---------------------------------------------------------------------------
    // Constants / layout
    // ---------------------------------------------------------------------------

    public final float destinationWidth;
    /**
     * The list order is the page order; setPageOffset stores each page's list position as its
     * pageIndex, and onDrag and animatePages match on that.
     */
    public final ArrayList<PageView> pages;

    // ---------------------------------------------------------------------------
    // Runtime state
    // ---------------------------------------------------------------------------

    public int     currentPage;
    /**
     * Set by each swipe callback just before animatePages, which raises anything under 200 ms to
     * 200.
     */
    public int     animDuration;
    /**
     * Last horizontal distance passed to onDrag, used to shorten or lengthen the settle animation
     * to match the distance still left.
     */
    public float   dragOffset;
    /**
     * Read by the eviction listeners; the ring-mode long-press drag sets it to false.
     */
    public boolean dragActive;
    public PageMode mode;
    public ArrayList<AppItem> allApps;
    /**
     * The icon last reported by onIconClick; onDrag and onLongPressEnd clear it, and onClick and
     * onLongPress3 branch on whether it is set.
     */
    public FolderIcon selectedView;

    public  PageDotsView indicator;
    public  PagerController controller;
    public  GestureSink  callbacks;

    // ---------------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------------

    public DockPageView(Context context) {
        super(context);
        // Field initializers run after super(context) and before this line, so swipeCallbacks is
        // already non-null here.
        setOnTouchListener(new SwipeGestureDetector(context, swipeCallbacks));
        pages = new ArrayList<>();
        // 85.7% of the screen width, the distance a neighbour page is offset; on a 1080 px screen
        // this is 925.56 px.
        destinationWidth = getResources().getDisplayMetrics().widthPixels * 85.7f / 100f;
    }

    // ---------------------------------------------------------------------------
    // Public rendering API
    // ---------------------------------------------------------------------------

    /**
     * Flushes the existing pages and rebuilds them from the given list.
     */
    public final void setAppList(ArrayList<AppItem> apps) {
        // The old indicator is removed because a fresh one is created below whenever more than one
        // page results.
        if (indicator != null && indexOfChild(indicator) != -1) {
            removeView(indicator);
        }

        if (pages.size() > 0) {
            for (PageView p : pages) removeView(p);
            pages.clear();
        }

        // A page starts at every ninth item: 20 apps give pages at i = 0, 9 and 18, so three pages
        // with 9, 9 and 2 icons; an empty list gives no pages.
        for (int i = 0; i < apps.size(); i++) {
            // Create a new page every 9 apps
            if (i % 9 == 0) {
                PageView newPage = new PageView(getContext());
                newPage.setItemTouchResult(appTouchListener);
                addView(newPage, -1, -1);
                pages.add(newPage);

                // Pages past currentPage start off to the right and earlier ones to the left; the
                // setPageOffset loop at the end sets the same positions again.
                if (pages.size() - 1 > currentPage) {
                    newPage.setTranslationX(destinationWidth);
                } else if (pages.size() - 1 < currentPage) {
                    newPage.setTranslationX(-destinationWidth);
                }
            }

            PageView lastPage = pages.get(pages.size() - 1);
            AppItem   info    = apps.get(i);
            FolderIcon iconView = lastPage.createAppView(info);
            lastPage.bindAppView(info, iconView, mode);
        }

        // Ring mode adds one empty page at the end.
        if (mode == PageMode.RING) {
            PageView r = new PageView(getContext());
            r.setItemTouchResult(appTouchListener);
            addView(r, -1, -1);
            pages.add(r);
            r.setTranslationX(destinationWidth);
        }

        if (pages.size() > 1) {
            indicator = new PageDotsView(getContext());
            // The dot strip is 10% of the screen width tall, 108 px on a 1080 px screen, pinned to
            // the bottom edge.
            int indicatorHeight = getResources().getDisplayMetrics().widthPixels * 10 / 100;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, indicatorHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(indicator, lp);
            indicator.setupDots(currentPage, pages.size());
        } else {
            indicator = null;
        }

        // Clamps currentPage after the list shrank; with no pages this sets it to 0.
        if (currentPage >= pages.size()) {
            // With 2 pages left and currentPage 3, currentPage becomes 1.
            currentPage = Math.max(pages.size() - 1, 0);
            if (indicator != null) indicator.setPageShowFolder(currentPage);
        }

        // Stores each page's index and the total count, which onDrag needs for its edge damping.
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setPageOffset(i, pages.size(), currentPage);
        }
    }

    /** Returns a flat list of all app items across every page. */
    public ArrayList<AppItem> getArrApp() {
        // Items come out page by page in icon order, each icon's getApps cast to AppItem.
        ArrayList<AppItem> result = new ArrayList<>();
        for (PageView p : pages) {
            for (FolderIcon v : p.getArrApps()) {
                result.add((AppItem) v.getApps());
            }
        }
        return result;
    }

    /** Returns the icon currently being touched / dragged. */
    public FolderIcon getViewAppTouch() {
        return selectedView;
    }

    // ---------------------------------------------------------------------------
    // Mode management
    // ---------------------------------------------------------------------------

    /**
     * Applies a new mode to the pages and their icons.
     */
    public void applyMode(PageMode newMode) {
        mode = newMode;

        // Each call in ring mode appends another page at the right; leaving ring mode goes through
        // removeEmptyPage, which drops pages that have no icons.
        if (mode == PageMode.RING) {
            PageView widgetPage = new PageView(getContext());
            widgetPage.setItemTouchResult(appTouchListener);
            addView(widgetPage, -1, -1);
            pages.add(widgetPage);
            widgetPage.setTranslationX(destinationWidth);

            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).setPageOffset(i, pages.size(), currentPage);
            }

            if (indicator == null) {
                indicator = new PageDotsView(getContext());
                int indicatorHeight = getResources().getDisplayMetrics().widthPixels * 10 / 100;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, indicatorHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addView(indicator, params);
            }
            // Called even when the indicator already existed, so the dot count includes the page
            // just added.
            indicator.setupDots(currentPage, pages.size());

        } else {
            removeEmptyPage();
        }

        // Every icon on every page is switched to match the new mode.
        for (PageView p : pages) {
            for (FolderIcon v : p.getArrApps()) {
                if (mode == PageMode.RING) {
                    v.enterRingMode();
                } else {
                    v.resetMode();
                }
            }
        }
    }

    /**
     * Changes mode through the {@link FolderPopup} that is the controller, then applies it to this view.
     */
    public void changeMode(PageMode newMode) {
        // controller must be a FolderPopup, or this line throws ClassCastException.
        FolderPopup ctrl = (FolderPopup) controller;
        // Sets the controller's mode and title status and tells its folderListener before the
        // pages are updated.
        ctrl.mode = newMode;
        ctrl.titleView.setStatus(newMode == PageMode.RING);

        GestureSink cb = ctrl.folderListener;
        cb.onModeChanged(newMode);

        applyMode(newMode);
    }

    // ---------------------------------------------------------------------------
    // Page management
    // ---------------------------------------------------------------------------

    public final void removeEmptyPage() {
        // Only the first empty page is removed per call; the method then calls itself and returns,
        // because removing from pages inside this for-each would make the next iteration throw
        // ConcurrentModificationException.
        for (PageView item : pages) {
            if (item.getArrApps().size() != 0) continue;

            pages.remove(item);
            removeView(item);

            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).setPageOffset(i, pages.size(), currentPage);
            }
            // If the removed page was the one shown, currentPage now equals the size: with 3
            // pages, currentPage 2 and page 2 empty, the size drops to 2 and onSwipePrevious moves
            // to page 1 and animates.
            if (currentPage == pages.size()) {
                swipeCallbacks.onSwipePrevious();
            }

            // With one page or none, the indicator is taken out of the view and cleared rather
            // than updated.
            if (pages.size() > 1) {
                indicator.setupDots(currentPage, pages.size());
            } else {
                if (indexOfChild(indicator) != -1) removeView(indicator);
                indicator = null;
            }

            removeEmptyPage();
            return;
        }
    }

    // ---------------------------------------------------------------------------
    // Touch listeners
    // ---------------------------------------------------------------------------

    public final ItemTouchListener appTouchListener = new ItemTouchListener() {
        @Override public void onIconClick(AppIcon appView) {
            // Records the touched icon so the swipe callbacks can act on it; the cast assumes
            // every icon here is a FolderIcon.
            selectedView = (FolderIcon) appView;
        }

        /** Tap on a regular app icon → launch the app. */
        @Override public void onItemClick(AppIcon appView, SizedItem info) {
            // A click on an item is passed to the host as an app launch.
            callbacks.onAppLaunch((AppItem) info);
        }

        // The drag and folder callbacks below are received but do nothing in this view.
        @Override public void onDragExit(FolderIcon icon) {
        }

        @Override public void onItemMoved(AppWidgetCardView card) {
        }

        @Override public void onDragEnd(FolderIcon icon) {
        }

        @Override public void onItemDropped(PlacedWidget widget) {
        }

        @Override public void onCancel() {
        }

        @Override public void onPageSelected(int page) {
        }

        @Override public void onFolderOpen(FolderIcon icon) {
        }

        @Override public void onFolderMoved(FolderIcon icon) {
        }

        @Override public void onDragEnter(FolderIcon icon) {
        }
    };

    // ---------------------------------------------------------------------------
    // Gesture handling  (SwipeListener from SwipeGestureDetector)
    // ---------------------------------------------------------------------------

    public final SwipeGestureDetector.SwipeListener swipeCallbacks = new SwipeGestureDetector.SwipeListener() {

        @Override
        public void onSwipePrevious() {
            // The duration scales with the distance still to travel: with destinationWidth 925.56
            // and dragOffset 462.78 it is half of HomeLayout.scrollDuration.
            animDuration = (int) Math.abs(
                    HomeLayout.scrollDuration * (destinationWidth - Math.abs(dragOffset)) / destinationWidth);
            // Stays on page 0 when already there, but still animates so the pages settle back.
            if (currentPage > 0) currentPage--;
            animatePages(DockPageView.this);
        }

        @Override
        public void onSwipeNext() {
            animDuration = (int) Math.abs(
                    HomeLayout.scrollDuration * (destinationWidth - Math.abs(dragOffset)) / destinationWidth);
            // Stays on the last page when already there, still animating back into place.
            if (currentPage < pages.size() - 1) currentPage++;
            animatePages(DockPageView.this);
        }

        @Override
        public void onSnapBack() {
            // Snapping back takes time in proportion to how far the page was dragged.
            animDuration = (int) Math.abs(HomeLayout.scrollDuration * dragOffset / destinationWidth);
            animatePages(DockPageView.this);
        }

        @Override
        public void onDrag(float distX) {
            // Any drag cancels the touched icon, so a later tap or long press acts as if on empty
            // space.
            if (selectedView != null) {
                //un-set.
                selectedView = null;
            }

            dragOffset = distX;

            // Only the current page and its two neighbours follow the finger; others keep their
            // offsets.
            for (PageView page : pages) {
                if (page.pageIndex == currentPage - 1) {
                    // The previous page follows only a rightward drag: distX 100 places it at 100
                    // − 925.56 = −825.56, and a leftward drag leaves it at −destinationWidth.
                    float tx = distX > 0f ? distX - destinationWidth : -destinationWidth;
                    page.setTranslationX(tx);
                } else if (page.pageIndex == currentPage) {
                    // Dragging past the first or last page moves at a third of the finger speed.
                    float tx = page.pageIndex == 0
                            ? (distX > 0f || page.pageIndex == page.pageCount - 1 ? distX / 3f : distX)
                            : (page.pageIndex == page.pageCount - 1
                               ? (distX < 0f ? distX / 3f : distX)
                               : distX);
                    page.setTranslationX(tx);
                } else if (page.pageIndex == currentPage + 1) {
                    // The next page follows only a leftward drag and otherwise stays at
                    // +destinationWidth.
                    float tx = distX < 0f ? distX + destinationWidth : destinationWidth;
                    page.setTranslationX(tx);
                }
            }
        }

        /**
         * Single tap → open the touched app, or leave ring mode.
         */
        @Override
        public void onClick() {
            // A tap on an icon opens it only in default mode; in ring mode it does nothing, while
            // a tap on empty space in ring mode returns to default mode.
            if (selectedView != null) {
                if (mode == PageMode.DEFAULT) {
                    // normal
                    AppIcon touchedIcon = selectedView;
                    callbacks.openApp((AppItem) touchedIcon.getApps());
                }
            } else {
                if (mode == PageMode.RING) {
                    changeMode(PageMode.DEFAULT);
                }
            }
        }

        @Override
        public void onLongPress3() {
            // A long press on empty space enters ring mode; on an icon, default mode hands it to
            // the host, while ring mode gives haptic feedback, tells the host a drag starts and
            // hides the icon for dragging.
            if (selectedView == null) {
                if (mode != PageMode.RING) {
                    changeMode(PageMode.RING);
                }
            } else {
                if (mode == PageMode.DEFAULT) {
                    callbacks.onLongPress0(selectedView);
                } else {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    callbacks.onDragStart();
                    selectedView.hideAndDrag();
                    dragActive = false;
                }
            }
        }

        @Override
        public void onLongPressEnd() {
            // Reached from the detector's release timer after a touch ends.
            selectedView = null;
        }
    };

    // ---------------------------------------------------------------------------
    // Animation helper
    // ---------------------------------------------------------------------------

    public static void animatePages(DockPageView dock) {
        // The dots are moved to the new page before the page animations start.
        if (dock.indicator != null) {
            dock.indicator.setPageShowFolder(dock.currentPage);
        }

        for (PageView page : dock.pages) {
            int pageTarget = dock.currentPage;
            // Durations under 200 ms are raised: an animDuration of 50 becomes 200.
            int dur = dock.animDuration < 200 ? 200 : dock.animDuration;

            ViewPropertyAnimator animator = page.animate();
            int screenWidth = page.getResources().getDisplayMetrics().widthPixels;

            // The target page and its direct neighbours move to their slots: left by a full screen
            // width, on screen, or right.
            if (Math.abs(page.pageIndex - pageTarget) <= 1) {
                if      (page.pageIndex == pageTarget - 1) animator.translationX(-screenWidth);
                else if (page.pageIndex == pageTarget)     animator.translationX(0f);
                else if (page.pageIndex == pageTarget + 1) animator.translationX(screenWidth);
            } else {
                // Farther pages animate off screen only if not already there (within 1 px), on the
                // side their index puts them.
                if (Math.abs(page.getTranslationX()) < screenWidth - 1) {
                    float tx = page.pageIndex < pageTarget ? -screenWidth : screenWidth;
                    animator.translationX(tx);
                }
            }

            // Every page gets the same duration and the same cubic path interpolator, so all pages
            // move together.
            animator.setDuration(dur)
                    .setInterpolator(WidgetRenderer.createPathInterpolator(0.35, 0.525, 0.45, 0.875))
                    .start();
        }
    }

    // ---------------------------------------------------------------------------
    // Controller abstraction
    // ---------------------------------------------------------------------------

    public interface PagerController {
    }
}
