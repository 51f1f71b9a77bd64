/*
 * Builds the top of a sliding sheet: a small grab handle, a SearchBar restyled with grey icons and
 * hint, black input text and a rounded light background, and a 1-px divider along the bottom edge.
 * Search callbacks go straight to the SearchBar through setSearchResult.
 */
package launcher.ui.preview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.launcher.LauncherUtils;
import app.home.widget.SearchBar;

import com.iphonelauncher.launcher.R;

public class SearchHeader extends RelativeLayout {

    public final SearchBar searchBar;

    public SearchHeader(final Context context) {
        super(context);
        int screenW = getResources().getDisplayMetrics().widthPixels;

        // Uses the same handle size and offset as the widget picker's panel: 9.6% by 1.3% of the
        // screen width, 2.4% from the top.
        View view1 = new View(context);
        view1.setBackgroundResource(R.drawable.bg_view_close);
        LayoutParams l1 = new LayoutParams((int) (9.6f * screenW / 100),
            (int) (1.3f * screenW / 100));
        l1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        l1.setMargins(0, (int) (2.4f * screenW / 100), 0, 0);
        addView(view1, l1);
        searchBar = new SearchBar(context);
        int colorClean = getResources().getColor(R.color.tv_cancel);
        int colorBg = Color.parseColor("#e1e1de");
        int colorIcon1 = Color.parseColor("#7e7e81");
        int colorIcon2 = Color.parseColor("#7e7e81");
        int colorHint = Color.parseColor("#7e7e81");
        searchBar.cancelButton.setTextColor(colorClean);
        // Corner radius is 17% of the screen width, read through the search bar's own resources.
        searchBar.searchContainer.setBackground(
            LauncherUtils.createRoundedDrawable(colorBg, (int) (17.0f * searchBar.getResources().getDisplayMetrics().widthPixels / 100.0f)));
        searchBar.clearButton.setColorFilter(colorIcon1);
        searchBar.searchIcon.setColorFilter(colorIcon2);
        searchBar.searchInput.setHintTextColor(colorHint);
        searchBar.searchInput.setTextColor(Color.BLACK);

        // No BELOW rule applies here. Only the 6% top margin keeps the bar clear of the handle,
        // and it exceeds the handle's 2.4% offset plus its 1.3% height.
        LayoutParams l2 = new LayoutParams(-1, -2);
        l2.setMargins(0, 3 * screenW / 50, 0, 0);
        addView(searchBar, l2);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#e0adadad"));

        // A 1-px divider pinned to the bottom edge across the full width.
        LayoutParams l3 = new LayoutParams(-1, 1);
        l3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(view, l3);
    }

    public void setSearchResult(SearchBar.SearchListener searchEndListener) {
        searchBar.setSearchResult(searchEndListener);
    }
}
