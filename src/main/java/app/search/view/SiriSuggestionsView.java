/*
 * Shows a "Siri Suggestions" section: a title with an arrow button, above a rounded panel of eight
 * app icons in two rows of four. The second row appears only while expanded. setData binds apps to
 * icons by index and hides the whole section for an empty list. The arrow toggles expanded and
 * calls updateExpanded, which refuses to expand when there are four or fewer apps. displayedApps
 * is created only by setData with a non-empty list, and updateExpanded reads its size, so setData
 * must come first. Icon clicks launch through the listener set by setSearchResult.
 */
package app.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.home.HomeLayout.AppClickHandler;
import app.launcher.card.FolderIcon;
import app.home.search.SearchCallback;
import app.widget.AppItem;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;

import java.util.ArrayList;

public class SiriSuggestionsView extends RelativeLayout {

    /**
     * Eight icons; indices 0 to 3 sit in the first row and 4 to 7 in extraRow.
     */
    public final ArrayList<FolderIcon> appViews;
    public final ImageView showMoreButton;
    public final RelativeLayout rowsContainer;
    public final LinearLayout extraRow;
    public boolean expanded = false;
    /**
     * Holds the caller's list itself, while displayedApps keeps its own copy of the contents.
     */
    public ArrayList<AppItem> allApps;
    public ArrayList<AppItem> displayedApps;
    public SearchCallback searchListener;

    public SiriSuggestionsView(Context context) {
        super(context);
        appViews = new ArrayList<>();

        int width = getResources().getDisplayMetrics().widthPixels;

        // Phần trên
        showMoreButton = new ImageView(context);
        showMoreButton.setId(554);
        int hp = (int) (width * 4.3f / 100f);
        showMoreButton.setPadding(hp, 0, hp, 0);
        showMoreButton.setImageResource(R.drawable.ic_next);
        showMoreButton.setOnClickListener(v -> {
            // Pivot at the centre so the arrow spins in place.
            v.setPivotX(v.getWidth() / 2);
            v.setPivotY(v.getHeight() / 2);
            // Đổi trạng thái show more
            expanded = !expanded;
            // updateExpanded may force expanded back to false, and the rotation below reads the
            // final value, so with too few apps the arrow returns to 0.
            updateExpanded();

            // Xoay mũi tên
            v.animate().rotation(expanded ? 90 : 0).setDuration(300).start();
        });

        LayoutParams params = new
                LayoutParams((int) (width * 10.5f / 100f), LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_END);
        params.addRule(ALIGN_TOP, 555);
        params.addRule(ALIGN_BOTTOM, 555);
        addView(showMoreButton, params);

        TextView title = new TextB(context);
        title.setId(555);
        hp = (int) (width * 4.5f / 100f);
        int vp = (int) (width * 1.5f / 100f);
        title.setPadding(hp, vp, hp, width * 2 / 100);
        title.setTextColor(Color.WHITE);
        title.setText(R.string.siri_suggestions);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 5 / 100);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        params = new
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(START_OF, showMoreButton.getId());
        addView(title, params);

        // Phần chứa các hàng icon
        rowsContainer = new RelativeLayout(context);
        applyTheme(AppPrefs.isLauncherThemeEnabled(context));
        params = new
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, title.getId());
        int margin = width / 50;
        params.setMargins(margin, 0, margin, 0);
        addView(rowsContainer, params);

        // Hàng 1
        LinearLayout r1 = new LinearLayout(context);
        r1.setOrientation(LinearLayout.HORIZONTAL);
        r1.setId(556);
        params = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top margin of 2.3% of the width, 24px at 1080px, separates the first row from the panel
        // edge.
        params.setMargins(margin, (int) (width * 2.3f / 100f), 0, 0);
        rowsContainer.addView(r1, params);

        // Hàng thêm
        extraRow = new LinearLayout(context);
        extraRow.setOrientation(LinearLayout.HORIZONTAL);
        params = new
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Stacks under the first row through its id 556.
        params.addRule(BELOW, r1.getId());
        params.setMargins(margin, 0, 0, margin);
        rowsContainer.addView(extraRow, params);

        // Khởi tạo các icon
        int iconWidth = getResources().getDisplayMetrics().widthPixels * 23 / 100;
        // Each icon is 23% by 24.4% of the width, 248 by 263px on a 1080px screen, so four fill a
        // row.
        int iconHeight = (int) (getResources().getDisplayMetrics().widthPixels * 24.4f / 100f);

        for (int i = 0; i < 8; i++) {
            FolderIcon v = new FolderIcon(getContext());

            // The icon's app is read at click time and cast to AppItem; searchListener must be an
            // AppClickHandler.
            v.setOnClickListener(view -> ((AppClickHandler) searchListener).homeLayout.launchApp((AppItem) v.getApps()));

            if (i < 4) {
                r1.addView(v, iconWidth, iconHeight);
            } else {
                extraRow.addView(v, iconWidth, iconHeight);
            }
            appViews.add(v);
        }
    }

    public void applyTheme(boolean enabled) {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (enabled) {
            rowsContainer.setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search), width * 3 / 25));
        } else
            rowsContainer.setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search_dark), width * 3 / 25));
    }

    // Hàm cập nhật trạng thái hiển thị của hàng bổ sung và nút "show more"
    public final void updateExpanded() {
        // With four or fewer apps the extra row would be empty. It stays hidden, expanded is reset
        // and the arrow turned back; e.g. with three apps a tap sets expanded to true and this
        // clears it.
        if (displayedApps.size() <= 4) {
            extraRow.setVisibility(GONE); // Ẩn hàng bổ sung nếu không đủ icon
            if (expanded) {
                expanded = false;
                showMoreButton.animate().rotation(0).setDuration(300).start();
            }
        } else {
            if (expanded) {
                extraRow.setVisibility(VISIBLE); // Hiển thị hàng bổ sung
            } else {
                extraRow.setVisibility(GONE); // Ẩn hàng bổ sung
            }
        }
    }

    public void setData(ArrayList<AppItem> lst) {
        this.allApps = lst;

        // Kiểm tra nội dung, ẩn nếu không có icon nào
        if (allApps.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // The existing list is reused after the first call.
        if (displayedApps == null)
            displayedApps = new ArrayList<>(lst);
        else {
            displayedApps.clear();
            displayedApps.addAll(lst);
        }


        for (int i = 0; i < appViews.size(); i++) {
            // Icons past the end of the list get null, e.g. five apps leave icons 5 to 7 empty.
            appViews.get(i).setApps(i < lst.size() ? lst.get(i) : null);
        }

        // Applies the current expanded state as is; only updateExpanded collapses it for short
        // lists.
        if (expanded) {
            extraRow.setVisibility(VISIBLE);
        } else {
            extraRow.setVisibility(GONE);
        }
    }

    /**
     * Needed before any icon is tapped, since click handlers cast this listener.
     */
    public void setSearchResult(SearchCallback listener) {
        this.searchListener = listener;
    }
}
