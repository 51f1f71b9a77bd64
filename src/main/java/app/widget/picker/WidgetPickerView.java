/*
 * Full-screen overlay that lists apps offering home-screen widgets, inside a rounded panel under a
 * search header. A dim layer and the panel sit in this RelativeLayout. Tapping the overlay,
 * swiping the list away or calling hide removes it from the host's root layout and restores the
 * host's saved status view. The adapter shows visibleApps, a filtered subset of its apps list
 * driven by the search callbacks. Picking a widget ends in addWidgetCard, and openPage opens the
 * built-in clock or weather pages. host and statusView are never set here, so they must be
 * assigned before any of these paths run.
 */
package app.widget.picker;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AppListAdapter;
import app.home.HomeLayout;
import app.home.PageMode;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.widget.AppItem;
import app.widget.themed.AppPanelWidget;
import app.home.widget.SearchBar;
import app.home.widget.SwipeToHideHelper;
import app.widget.color.ColorClockWidget;
import launcher.ui.widget.WidgetProviderGroup;
import launcher.ui.preview.SearchHeader;
import app.launcher.core.picker.appwidget.BindWidgetAction;
import app.widget.weather.WeatherWidget;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class WidgetPickerView extends RelativeLayout {
    public static final String TAG = WidgetPickerView.class.getSimpleName();

    /**
     * Translucent black layer over the whole view that starts fully transparent; hide fades it
     * back to alpha 0.
     */
    public final View dimView;
    public final RelativeLayout panel;
    public final SearchHeader searchView;
    public final AppListAdapter adapter;
    /**
     * Per-app widget provider groups, handed to the adapter at construction; WidgetListLoader
     * refills this list and puts a null at index 0.
     */
    public final ArrayList<WidgetProviderGroup> entries = new ArrayList<>();
    /**
     * Home layout that shows menus and owns the root layout this view is added to; it is not set
     * by the constructor, and hide dereferences it.
     */
    public HomeLayout host;
    /**
     * Status view handed back to the host whenever the overlay closes.
     */
    public PageMode statusView;

    @SuppressLint("ResourceType")
    public WidgetPickerView(Context context) {
        super(context);

        dimView = new View(context);
        dimView.setBackgroundColor(Color.parseColor("#20000000"));
        dimView.setAlpha(0.0f);
        addView(dimView, -1, -1);

        // Taps that reach the overlay itself close the picker.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        int width = getResources().getDisplayMetrics().widthPixels;

        panel = new RelativeLayout(context);
        // Pivot at the panel's top centre, so any scale grows from the top edge.
        panel.setPivotX((float) (width / 2));
        panel.setPivotY(0.0f);
        LayoutParams panelParams = new LayoutParams(-1, -1);
        // The panel starts 26% of the screen width below the top, using integer division; for
        // example, 1080 px gives 28080 / 100 = 280 px.
        panelParams.setMargins(0, (width * 26) / 100, 0, 0);
        addView(panel, panelParams);

        searchView = new SearchHeader(context);
        // The fixed id 22 lets the list be placed below the header, and the ResourceType
        // suppression allows this literal id.
        searchView.setId(22);
        searchView.setSearchResult(new SearchBar.SearchListener() {
            @Override
            public void onQueryChanged(String query) {
                AppListAdapter listAdapter = WidgetPickerView.this.adapter;
                listAdapter.visibleApps.clear();
                // An empty query leaves the visible list empty rather than showing all apps;
                // otherwise an entry matches when its app label contains the query, ignoring case,
                // and null entries are skipped.
                if (!query.isEmpty()) {
                    for (WidgetProviderGroup entry : listAdapter.apps) {
                        if (entry != null && entry.host.label.toLowerCase().contains(query.toLowerCase())) {
                            listAdapter.visibleApps.add(entry);
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSearchOpened() {
                AppListAdapter listAdapter = WidgetPickerView.this.adapter;
                // Opening search hides every row until something is typed.
                listAdapter.visibleApps.clear();
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSearchClosed() {
                AppListAdapter listAdapter = WidgetPickerView.this.adapter;
                listAdapter.visibleApps.clear();
                // Closing search restores the full, unfiltered list.
                listAdapter.visibleApps.addAll(listAdapter.apps);
                listAdapter.notifyDataSetChanged();
            }
        });

        WidgetPickerCallback widgetPickerHandler = new WidgetPickerCallback(this, width);

        adapter = new AppListAdapter(entries, widgetPickerHandler);
        float headerHeight = (float) width;
        // The header is 20.8% of the screen width high, truncated to int; for example, 1080 px
        // gives 224.64, which becomes 224 px.
        panel.addView(searchView, -1, (int) ((20.8f * headerHeight) / 100.0f));

        RecyclerView recyclerView = new RecyclerView(context, (AttributeSet) null);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        getContext();
        // The orientation 1 is vertical, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));

        LayoutParams recyclerParams = new LayoutParams(-1, -1);
        // The list goes below the view whose id is given, so the search header needs the id set
        // above.
        recyclerParams.addRule(RelativeLayout.BELOW, searchView.getId());
        panel.addView(recyclerView, recyclerParams);

        new SwipeToHideHelper(recyclerView, panel, true, new SwipeToHideHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The same guarded removal and status-view restore as at the end of hide; the
                // guard makes a repeat dismiss or an already detached view a no-op.
                if (host.getRlAll().indexOfChild(WidgetPickerView.this) != -1) {
                    host.getRlAll().removeView(WidgetPickerView.this);
                }
                host.setStatusView(statusView);
            }
        });
        refreshTheme();
    }

    /**
     * Builds a BindWidgetAction for the chosen provider and asks the host to show it over the
     * panel with false as the last argument. The action carries a 2x2 AppPanelWidget named after
     * the app and the app icon. It also shows the provider's preview image in three light grey
     * cards.
     */
    public static void addWidgetCard(WidgetPickerView widgetPickerView, WidgetProviderGroup widgetProviderGroup, AppWidgetProviderInfo appWidgetProviderInfo) {
        BindWidgetAction bindWidgetAction = new BindWidgetAction(widgetPickerView.getContext());
        bindWidgetAction.providerInfo = appWidgetProviderInfo;
        AppItem item = widgetProviderGroup.host;
        AppPanelWidget appPanelWidget = new AppPanelWidget(2, 2, item.label);
        bindWidgetAction.pageState = appPanelWidget;
        appPanelWidget.packageName = item.packageName;
        bindWidgetAction.setAppInfo(item.label, R.drawable.sel_add_widget_system);
        // The icon size is 12.5% of the screen width, truncated; for example, 1080 px gives 135
        // px.
        LauncherUtils.bindIcon(bindWidgetAction.appIcon, item, (int) (((float) bindWidgetAction.getContext().getResources().getDisplayMetrics().widthPixels) * 12.5f / 100.0f));

        bindWidgetAction.setTitles(new int[]{R.string.title_system}, new int[]{R.string.content_system});

        // The preview is loaded once at the screen density, and the same Drawable instance is set
        // on all three image views below.
        Drawable d = appWidgetProviderInfo.loadPreviewImage(bindWidgetAction.getContext(), bindWidgetAction.getResources().getDisplayMetrics().densityDpi);

        ImageView imageView = new ImageView(bindWidgetAction.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(d);
        bindWidgetAction.getCardAt(0).addView(imageView, -1, -1);
        bindWidgetAction.getCardAt(0).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        ImageView imageView2 = new ImageView(bindWidgetAction.getContext());
        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView2.setImageDrawable(d);
        bindWidgetAction.getCardAt(1).addView(imageView2, -1, -1);
        bindWidgetAction.getCardAt(1).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        ImageView imageView3 = new ImageView(bindWidgetAction.getContext());
        imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView3.setImageDrawable(d);
        bindWidgetAction.getCardAt(2).addView(imageView3, -1, -1);
        bindWidgetAction.getCardAt(2).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        widgetPickerView.host.showMenu(bindWidgetAction, widgetPickerView.panel, false);
    }

    public void refreshTheme() {
        int width = getResources().getDisplayMetrics().widthPixels;

        boolean enableTheme = AppPrefs.isLauncherThemeEnabled(getContext());

        // With the theme preference on, the panel is near-white, and with it off, dark grey. Both
        // have top corners rounded by 21% of the screen width, for example 226 px at 1080. The
        // adapter's darkTheme flag is set straight from the same preference.
        panel.setBackground(LauncherUtils.createTopRoundedDrawable(Color.parseColor(enableTheme ? "#faf7f7f7" : "#fa333333"), (width * 21) / 100));
        adapter.darkTheme = enableTheme;
        adapter.notifyDataSetChanged();
    }

    public void hide() {
        // The dim layer fades over 300 ms while the panel slides down by the host's height over
        // 350 ms, with its scale reset to 1; the overlay is removed only when the slide ends.
        dimView.animate().alpha(0.0f).setDuration(300).start();
        searchView.searchBar.closeSearch(false);
        panel.animate().scaleX(1.0f).scaleY(1.0f).translationY(host.getHeight()).setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The guard keeps removal a no-op if the overlay was already detached, for example
                // by a swipe-dismiss.
                if (host.getRlAll().indexOfChild(WidgetPickerView.this) != -1) {
                    host.getRlAll().removeView(WidgetPickerView.this);
                }
                host.setStatusView(statusView);
            }
        }).start();
    }

    /**
     * Maps a title string resource to a built-in page. The colour clock goes to showMenu with
     * false as the last argument, and weather with true. Any other id returns without showing
     * anything.
     */
    public final void openPage(int titleResId) {
        HomeLayout home;
        launcher.ui.widget.WidgetPickerView page;
        RelativeLayout panel;
        boolean fromBottom;

        if (titleResId == R.string.color_clock) {
            home = host;
            page = new ColorClockWidget(getContext());
            panel = this.panel;
            fromBottom = false;
        } else if (titleResId == R.string.weather) {
            home = host;
            page = new WeatherWidget(getContext());
            panel = this.panel;
            fromBottom = true;
        } else {
            return;
        }

        home.showMenu(page, panel, fromBottom);
    }

}
