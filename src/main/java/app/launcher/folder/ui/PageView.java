package app.launcher.folder.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.home.PageMode;
import app.launcher.card.FolderIcon;
import app.launcher.card.FolderSingleIcon;
import app.launcher.card.ItemTouchListener;
import app.launcher.card.RotatingIconView;
import app.widget.AppItem;

/**
 * A page of icons laid out in a three-column grid, with all sizes taken from the screen width.
 */
public class PageView extends RelativeLayout {

    // ---------------------------------------------------------------------------
    // Inner types
    // ---------------------------------------------------------------------------

    /** Notified when an app icon has to be pushed off this page to make room. */
    public interface AppEvictionListener {
        void onAppEvicted(int pageIndex, FolderIcon evictedIcon);
    }

    // ---------------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------------

    public final ArrayList<FolderIcon> appViews = new ArrayList<>();
    /**
     * 85.7% of screen width; a 1080 px screen gives 925.56 px.
     */
    public final float pageWidth;

    /** Zero-based index of this page within the pager. */
    public int pageIndex;

    /** Total number of pages; used to calculate horizontal offsets. */
    public int pageCount;

    public ItemTouchListener touchListener;

    // ---------------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------------

    public PageView(Context context) {
        super(context);
        this.pageWidth = getResources().getDisplayMetrics().widthPixels * 85.7f / 100f;
    }

    // ---------------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------------

    /**
     * Adds an icon taken from elsewhere; when the page is full its last icon is
     * evicted and reported to {@code evictionListener}.
     */
    public void addAppView(FolderIcon incoming, AppEvictionListener evictionListener) {
        // A null icon is ignored, and no listener is called.
        if (incoming == null) return;

        // addView throws if the child still has a parent, so the icon is detached first.
        if (incoming.getParent() != null) {
            ((ViewGroup) incoming.getParent()).removeView(incoming);
        }

        // A full page drops its ninth icon to make room, so the count stays at nine.
        if (appViews.size() == 9) {
            FolderIcon evicted = appViews.get(8);
            removeView(evicted);
            appViews.remove(evicted);
            // Reports 0 as the page index, whichever page this is. The listener must be non-null
            // once the page is full.
            evictionListener.onAppEvicted(0, evicted);
        }

        appViews.add(incoming);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Cell size comes from screen width: a 1080 px screen gives 248 x 263 px.
        addView(incoming, (int) (23 * dm.widthPixels / 100f), (int) (24.4f * dm.widthPixels / 100f));
        relayoutApps();
    }

    /**
     * Binds an {@link AppItem} to a freshly created icon view and places it in the content area.
     */
    public final void bindAppView(AppItem info, FolderIcon iconView, PageMode mode) {
        // setItemTouchResult only stores the field, so icons already bound are not updated by
        // later calls.
        iconView.setItemTouchResult(touchListener);
        iconView.setApps(info);
        appViews.add(iconView);

        DisplayMetrics dm     = getResources().getDisplayMetrics();
        float startY          = 5.3f  * dm.widthPixels / 100f;
        float startX          = 4.0f  * dm.widthPixels / 100f;
        float colWidth        = 23.0f * dm.widthPixels / 100f;
        float rowHeight       = 24.4f * dm.widthPixels / 100f;

        addView(iconView, (int) colWidth, (int) rowHeight);

        if (mode == PageMode.RING) {
            iconView.enterRingMode();
        }

        // The slot comes from the icon's index: the fifth icon (index 4) lands in column 1, row 1.
        // No row limit is applied here.
        int col = (appViews.size() - 1) % 3;
        int row = (appViews.size() - 1) / 3;
        iconView.moveTo(startX + col * colWidth, startY + row * rowHeight, false);
    }

    /**
     * Repositions all icon views in a 3-column grid – called after an icon is added.
     */
    public final void relayoutApps() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float startY      = 5.3f  * dm.widthPixels / 100f;
        float startX      = 4.0f  * dm.widthPixels / 100f;
        float colWidth    = 23.0f * dm.widthPixels / 100f;
        float rowHeight   = 24.4f * dm.widthPixels / 100f;

        for (int i = 0; i < appViews.size(); i++) {
            FolderIcon icon = appViews.get(i);
            icon.moveTo(startX + (i % 3) * colWidth,
                    startY + (i / 3) * rowHeight,
                    true);
        }
    }

    /**
     * Records this page's position and places it left of, on, or right of the current page.
     */
    public void setPageOffset(int pageIndex, int totalPages, int currentPage) {
        this.pageIndex = pageIndex;
        this.pageCount = totalPages;

        // Every earlier page sits at -pageWidth and every later one at +pageWidth, however far
        // away it is.
        float tx = 0f;
        if (pageIndex < currentPage) {
            tx = -pageWidth;
        } else if (pageIndex > currentPage) {
            tx = pageWidth;
        }
        setTranslationX(tx);
    }

    public final FolderIcon createAppView(AppItem info) {
        switch (info.iconType) {
            // iconType 1 and 2 choose subclasses; any other value gives a plain FolderIcon.
            case 1 : return new RotatingIconView(getContext());
            case 2 : return new FolderSingleIcon(getContext());
            default: return new FolderIcon(getContext());
        }
    }

    public ArrayList<FolderIcon> getArrApps() { return appViews; }

    public void setItemTouchResult(ItemTouchListener l) { this.touchListener = l; }
}
