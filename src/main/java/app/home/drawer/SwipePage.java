/*
 * Positions one page of a horizontal pager by translationX alone: -screenWidth parks it to the
 * left, 0 shows it, and +screenWidth parks it to the right. layoutPage records margin, index and
 * page count and places the page; onPageScrolled then moves it with a drag when it is at or beside
 * the scroll position, and animateToPage settles it in its final place. currentPage and pageCount
 * must be set, through layoutPage or setAllPage, before those calls use them. Most other methods
 * are empty hooks for subclasses.
 */
package app.home.drawer;

import android.content.Context;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import app.home.PageMode;
import app.home.TouchGestureHandler;
import app.launcher.card.AppIcon;
import app.launcher.WidgetRenderer;

public class SwipePage extends RelativeLayout {
    public int currentPage;
    public TouchGestureHandler swipeTouchListener;
    // margin top màn hình
    public int marginTop;
    /**
     * Set by animateToPage; not read in this class.
     */
    public int targetPage;
    public boolean swipeEnabled;
    public int pageCount;
    // listener trạng thái của page
    public PageMode statusListener;

    public SwipePage(Context context) {
        super(context);
    }

    public void resetPage() {
    }

    public void onAppChanged(String packageName, String className) {
    }

    public void onPageScrolled(float offset, int pos) {
        // Page 1 ignores position 0 and positive offsets at its own position, and page pageCount -
        // 2 mirrors that with the last position and negative offsets.
        if (currentPage == 1) {
            if (pos == 0) {
                return;
            }
            if (pos == this.currentPage && offset > 0) {
                return;
            }
        } else if (currentPage == pageCount - 2) {
            if (pos == pageCount - 1) {
                return;
            }
            if (pos == this.currentPage && offset < 0) {
                return;
            }
        }
        // This page is left of the scroll position: a positive offset slides it in from the left,
        // e.g. 300 on a 1080 px screen gives -780; otherwise it is parked at -1080.
        if (this.currentPage == pos - 1) {
            if (offset > 0) {
                setTranslationX(offset - getResources().getDisplayMetrics().widthPixels);
                return;
            }
            setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        } else if (this.currentPage == pos) {
            // On the first page positive offsets, and on the last page negative ones, move the
            // page a third as far, e.g. 300 becomes 100.
            if (currentPage == 0) {
                if (offset > 0) {
                    offset /= 3.0f;
                }
            } else if (currentPage == pageCount - 1) {
                if (offset < 0) {
                    offset /= 3.0f;
                }
            }
            setTranslationX(offset);
        } else if (this.currentPage == pos + 1) {
            if (offset < 0) {
                setTranslationX(getResources().getDisplayMetrics().widthPixels + offset);
                return;
            }
            setTranslationX(getResources().getDisplayMetrics().widthPixels);
        }
    }

    public void onPageChanged(int page) {

    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public int getMarTop() {
        return marginTop;
    }

    public void addApp(AppIcon item) {
    }

    public void removeApp(String packageName) {
    }

    public void refresh() {
    }

    // stores margin top, page index and page count, then places the page left of, on or right of the screen
    public void layoutPage(int param, int page, int count, int shownPage) {
        marginTop = param;
        currentPage = page;
        pageCount = count;
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // set page position
        if (page < shownPage) {
            setTranslationX(-screenWidth);
            return;
        } else if (page == shownPage) {
            setTranslationX(0);
            return;
        }
        setTranslationX(getResources().getDisplayMetrics().widthPixels);
    }

    public void onPageShown() {

    }

    public void onPageHidden() {

    }

    public void animateToPage(int toPage, int duration) {
        targetPage = toPage;
        // Moving from page 1 to 0, or from pageCount - 2 to the last page, brings this page back
        // to 0 instead of moving it off-screen, using the duration as given.
        if (toPage == 0 && currentPage == 1
                || currentPage == pageCount - 2 && toPage == pageCount - 1) {
            if (getTranslationX() != 0) {
                animate()
                        .translationX(0)
                        .setDuration(duration)
                        .setInterpolator(WidgetRenderer.createPathInterpolator(0.35, 0.525, 0.45, 0.875))
                        .start();
            }
            return;
        }
        // All other moves last at least 200 ms, e.g. a request of 120 runs for 200.
        if (duration < 200) {
            duration = 200;
        }
        ViewPropertyAnimator animator = animate();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A target at or next to this page gets an exact place; a farther target sends a page that
        // is still partly visible to the side it lies on (+screenWidth when currentPage >=
        // toPage), and a page already off-screen gets no translation target.
        if (Math.abs(currentPage - toPage) <= 1) {
            if (currentPage == toPage - 1) {
                animator.translationX(-screenWidth);
            } else if (currentPage == toPage) {
                animator.translationX(0);
            } else if (currentPage == toPage + 1) {
                animator.translationX(screenWidth);
            }
        } else {
            if (Math.abs(getTranslationX()) < screenWidth - 1) {
                animator.translationX(currentPage >= toPage ? screenWidth : -screenWidth);
            }
        }

        animator
                .setDuration(duration)
                .setInterpolator(WidgetRenderer.createPathInterpolator(0.35, 0.525, 0.45, 0.875))
                .start();
    }

    public void bindItem(AppIcon appIcon) {
    }


    public void setAllPage(int len) {
        this.pageCount = len;
    }

    public void setOnSwipeTouchListener(TouchGestureHandler listener) {
        this.swipeTouchListener = listener;
    }

    public void setStatus(PageMode listener) {
        this.statusListener = listener;
    }
}
