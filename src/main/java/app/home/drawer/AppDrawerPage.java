/*
 * Builds a drawer page from three layers: a vertical ScrollView holding the library tiles, a
 * search-result grid (libraryView) stacked over it, and a search bar added last so it sits on top.
 * The search bar's listener feeds queries to the grid's filter and cross-fades the two layers, and
 * an overscroll listener on the ScrollView opens the search. App removal, change, refresh and
 * background updates go out to every tile in libraryViews. layoutPage has to run once the page is
 * placed, because it positions the search bar and grid from the top margin and inserts the blur
 * view beneath the search bar.
 */
package app.home.drawer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.AppItem;
import app.launcher.widget.AppGridView;
import app.launcher.widget.LauncherPageView;
import app.launcher.widget.PageLibraryListener;
import app.home.widget.SearchBar;
import app.home.widget.SwipeToHideHelper;
import app.util.ViewUtils;

import com.github.mmin18.widget.RealtimeBlurView;
import com.iphonelauncher.launcher.R;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

import java.util.ArrayList;

/**
 * Trang show danh sách tất cả các app có trên máy
 * hoặc show kết quả khi search app
 * */
public class AppDrawerPage extends BlurOverlayPage {
    /**
     * Holds the search results; it starts GONE at alpha 0 and is shown only while a search is
     * open, which is what isSearchShowing and dismissSearch test.
     */
    public final AppGridView libraryView;

    public final SearchBar searchBar;
    public final ScrollView scrollView;
    public final RelativeLayout contentLayout;
    // library pages
    public final ArrayList<LauncherPageView> libraryViews = new ArrayList<>();
    public LauncherPageView pendingLibrary;
    /** The suggestions tile (category -2): the dock apps and the apps launched last, newest first. */
    public LauncherPageView history;

    public AppDrawerPage(Context context) {
        super(context);

        RelativeLayout layout = new RelativeLayout(context);
        addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layout.addView(scrollView, lp);
        contentLayout = new RelativeLayout(context);
        scrollView.addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        libraryView = new AppGridView(context);
        RecyclerView rvApp = libraryView.getRvApp();
        new SwipeToHideHelper(rvApp, this, false, null);
        // Starting at alpha 0 lets the first onSearchOpened fade the grid in from invisible.
        libraryView.setVisibility(GONE);
        libraryView.setAlpha(0);
        layout.addView(libraryView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        searchBar = new SearchBar(context);
        searchBar.setId(222);
        searchBar.setHindEdt(R.string.app_library);
        // Text size is 4.7% of the screen width, e.g. 50.76 on a 1080 px wide screen.
        searchBar.setTextSize((float) getResources().getDisplayMetrics().widthPixels * 4.7f / 100f);
        searchBar.setSearchResult(new SearchBar.SearchListener() {
            @Override
            public void onQueryChanged(String query) {
                // Each query change re-filters only the grid through its controller; the scroll
                // view tiles are left as they are.
                libraryView.controller.filter(query);
            }

            @Override
            public void onSearchOpened() {
                libraryView.setVisibility(VISIBLE);
                libraryView.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .start();
                // The tiles shrink to 90% while fading out, and only after the 300 ms animation
                // ends do they go GONE and leave layout and touch handling.
                scrollView.animate()
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .alpha(0)
                        .setDuration(300)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.setVisibility(GONE);
                            }
                        })
                        .start();
            }

            @Override
            public void onSearchClosed() {
                // The scroll view is made visible before its animation so the scale and fade back
                // to full size can be seen; it has been GONE since the open animation ended.
                scrollView.setVisibility(VISIBLE);
                // The grid stays VISIBLE for the 300 ms fade, so isSearchShowing and dismissSearch
                // still report an open search until the end action sets it GONE.
                libraryView.animate()
                        .alpha(0)
                        .setDuration(300)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                libraryView.setVisibility(GONE);
                            }
                        })
                        .start();
                scrollView.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .alpha(1)
                        .setDuration(300)
                        .start();
            }
        });
        // Added after the layout, so the search bar is drawn above both the scroll view and the
        // grid.
        addView(searchBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        // The decorator that setupScrollView returns receives the state changes.
        IOverScrollDecor decor = ViewUtils.setupScrollView(scrollView);
        // Opens the search only on a change from state 1 to state 3 reported by the decorator, and
        // only while this page's translationX is below 10 px.
        decor.setOverScrollStateListener(new IOverScrollStateListener() {
            @Override
            public void onOverScrollStateChange(IOverScrollDecor swipeDrawer, int oldState, int s) {
                // kéo xuống + đang ở màn hình drawer => xổ search bar ra
                if (oldState == 1 && s == 3
                        && getTranslationX() < 10) {
                    searchBar.openSearch();
                }
            }
        });
    }

    @Override
    public void removeApp(String packageName) {
        // Removes at most the first matching app from each tile, then re-lays out that tile only
        // when the removed index was below 7: tiles without a category go through relayoutApps,
        // the others through layoutPreview. A match at index 3 re-lays the tile; one at index 9
        // only shrinks the list.
        for (LauncherPageView page : libraryViews) {
            AppItem re = null;
            int idx = -1;
            for (int i = 0; i < page.apps.size(); i++) {
                AppItem item = page.apps.get(i);
                if (item.packageName.equals(packageName)) {
                    re = item;
                    page.apps.remove(i);
                    idx = i;
                    break;
                }
            }
            if (re != null) {
                // a removal past the first 7 apps leaves the layout as is
                if (idx < 7) {
                    if (page.category == null) {
                        page.relayoutApps();
                    } else {
                        page.layoutPreview();
                    }
                }
            }
        }
    }

    @Override
    public void refresh() {
        for (LauncherPageView pageView : libraryViews) {
            // Only tiles that have a bigCell or specialCell set are re-laid out; the rest are
            // skipped.
            if (pageView.bigCell != null || pageView.specialCell != null) {
                if (pageView.category == null) {
                    pageView.relayoutApps();
                } else {
                    pageView.layoutPreview();
                }
            }
        }
    }

    @Override
    public void layoutPage(int param, int page, int count, int shownPage) {
        super.layoutPage(param, page, count, shownPage);
        // The grid's pageIndex is 25.5% of the screen width plus the top margin, e.g. 275.4 + 60 =
        // 335 on a 1080 px screen with param 60.
        libraryView.pageIndex = (int) (25.5f
                * libraryView.getResources().getDisplayMetrics().widthPixels / 100
                + param);
        float deviceWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        // Top margin is 9.1% of width plus param and bottom margin is 3% of width in integer math,
        // e.g. 98 + 60 = 158 and 3240 / 100 = 32 at 1080 px. The cast holds because the search bar
        // was added to this RelativeLayout.
        lp.setMargins(0, (int) (9.1f * deviceWidth / 100 + param), 0, getResources().getDisplayMetrics().widthPixels * 3 / 100);
        LayoutInflater mLayoutInFlater = LayoutInflater.from(getContext());
        // A new blur view is inflated on each call and stored in the inherited blurView field.
        blurView = (RealtimeBlurView) mLayoutInFlater.inflate(R.layout.layout_blur, null);
        blurView.setOverlayColor(Color.TRANSPARENT);
        // Inserting at the search bar's index puts the blur behind the search bar in drawing
        // order; its height is 28% of width plus param, e.g. 302 + 60 = 362 at 1080 px.
        addView(blurView, indexOfChild(searchBar),
                new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (28f * (deviceWidth) / 100 + param)));
    }

    @Override
    public void resetPage() {
        searchBar.updateBackground();
        for (LauncherPageView page : libraryViews) {
            page.updateBackground();
        }
    }

    @Override
    public void onAppChanged(String packageName, String className) {
        // Forwards the package and class to removeApp on every tile; nothing is re-added here.
        for (LauncherPageView view : libraryViews) {
            view.removeApp(packageName, className);
        }
    }

    /**
     * Closes the search only when the grid is visible, and returns whether it was, so a caller can
     * tell if anything was dismissed.
     */
    public boolean dismissSearch() {
        boolean b = libraryView.getVisibility() == View.VISIBLE;
        if (b) {
            searchBar.closeSearch(true);
        }
        return b;
    }

    /**
     * Returns the live list itself, so changes made through it affect this page's loops.
     */
    public ArrayList<LauncherPageView> getArrLibraryView() {
        return libraryViews;
    }

    public void setPageLibraryResult(PageLibraryListener listener) {
        libraryView.setPageLibraryResult(listener);
    }

    public boolean isSearchShowing() {
        return libraryView.getVisibility() == View.VISIBLE;
    }
}
