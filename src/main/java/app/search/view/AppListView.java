/*
 * Builds the "Apps" search section: a header with a title and a show more or show less toggle,
 * above a rounded container holding a fixed pool of ten app rows. setData reloads the hidden-app
 * categories and resets the section to collapsed. It then gathers apps from every page that has a
 * category and sorts them by label. updateShowMore keeps the first three rows on and shows the
 * rest only while expanded. Row clicks go through the listener given to setSearchResult, which
 * must be set before any row is tapped.
 */
package app.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model2.NamedCategory;
import app.home.HomeLayout.AppClickHandler;
import app.launcher.widget.LauncherPageView;
import app.home.search.SearchCallback;
import app.launcher.contact.AppItemView;
import app.widget.AppItem;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

import java.util.ArrayList;
import java.util.Collections;

public class AppListView extends RelativeLayout {

    /**
     * Fixed pool of ten rows built once in the constructor; rows are never added or removed later,
     * only toggled by updateShowMore.
     */
    public final ArrayList<AppItemView> appViews;
    public final TextM showMoreButton;
    public final LinearLayout appContainer;
    /**
     * Flipped by the header button and reset to false by setData.
     */
    public boolean expanded = false;
    /**
     * Cleared at the start of setData, so repeated calls do not pile up apps from earlier lists.
     */
    public final ArrayList<AppItem> apps = new ArrayList<>();
    public SearchCallback searchListener;
    public ArrayList<NamedCategory> hiddenApps;

    public AppListView(Context context) {
        super(context);

        int width = getResources().getDisplayMetrics().widthPixels;

        // Header
        showMoreButton = new TextM(context);
        showMoreButton.setTextColor(Color.parseColor("#aaffffff"));
        showMoreButton.setId(554);
        showMoreButton.setText(R.string.show_more);
        // Sizes scale with screen width: at 1080px wide this padding is 46px and the text size
        // below is 27px.
        int hp = (int) (width * 4.3f / 100f);
        showMoreButton.setPadding(hp, 0, hp, 0);
        showMoreButton.setGravity(Gravity.CENTER_VERTICAL);
        showMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 2.5f / 100f));
        showMoreButton.setOnClickListener(v -> {
            expanded = !expanded;
            updateShowMore();
        });

        LayoutParams params = new
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_END);
        // These rules point at id 555, the title added next; RelativeLayout resolves ids at layout
        // time, so the button matches the title's height even though it is added first.
        params.addRule(ALIGN_TOP, 555);
        params.addRule(ALIGN_BOTTOM, 555);
        addView(showMoreButton, params);

        TextView title = new TextB(context);
        title.setId(555);
        hp = (int) (width * 4.5f / 100f);
        int vp = (int) (width * 1.5f / 100f);
        title.setPadding(hp, vp, hp, width * 2 / 100);
        title.setTextColor(Color.WHITE);
        title.setText(R.string.apps);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 5 / 100);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params1 = new
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title takes the space before the button, so a long title ellipsizes instead of
        // running under it.
        params1.addRule(START_OF, showMoreButton.getId());
        addView(title, params1);


        // App list
        appContainer = new LinearLayout(context);
        appContainer.setOrientation(LinearLayout.VERTICAL);
        // Must come after appContainer is assigned, because applyTheme sets that container's
        // background.
        applyTheme(AppPrefs.isLauncherThemeEnabled(context));
        params = new
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, title.getId());
        int margin = width / 50;
        params.setMargins(margin, 0, margin, 0);
        addView(appContainer, params);

        // App views
        appViews = new ArrayList<>();
        int appCount = 10;
        for (int i = 0; i < appCount; i++) {
            AppItemView itemView = new AppItemView(context);
            // The row's app is read at click time, so a row rebound to another app launches the
            // new one, and an empty row does nothing; searchListener must be an AppClickHandler.
            itemView.setOnClickListener(v -> {
                AppItem application = itemView.getApp();
                if (application != null) ((AppClickHandler) searchListener).homeLayout.launchApp(application);
            });
            appContainer.addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            appViews.add(itemView);
        }
    }

    public void applyTheme(boolean enabled) {
        if (enabled) {
            // Corner radius is 3/25 of the width, e.g. 129px on a 1080px screen.
            appContainer.setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search),
                    getResources().getDisplayMetrics().widthPixels * 3 / 25));
        } else
            appContainer.setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search_dark),
                    getResources().getDisplayMetrics().widthPixels * 3 / 25));
    }

    public void updateShowMore() {
        showMoreButton.setText(expanded ? R.string.show_less : R.string.show_more);

        // The first three rows always get true; rows four to ten follow expanded.
        for (int i = 0; i < appViews.size(); i++) {
            if (i < 3) {
                appViews.get(i).setVisibility(true);
            } else {
                appViews.get(i).setVisibility(expanded);
            }
        }
    }

    public void setData(ArrayList<LauncherPageView> lst) {
        this.hiddenApps = AppPrefs.getAppCategories(getContext());
        // Collapses before loading, so each new result starts with only three rows shown.
        expanded = false;
        updateShowMore();
        setVisibility(GONE);
        apps.clear();

        for (LauncherPageView p : lst) {
            // Pages whose category is null contribute no apps.
            if (p.getItemCategory() != null)
                apps.addAll(p.getArrApps());
        }
        // Lowercasing both labels makes "maps" sort before "Notes", where a plain compare would
        // put "Notes" first because uppercase letters sort lower.
        Collections.sort(apps, (app1, app2) ->
                app1.label.toLowerCase().compareTo(app2.label.toLowerCase()));
    }

    public void setSearchResult(SearchCallback listener) {
        this.searchListener = listener;
    }
}
