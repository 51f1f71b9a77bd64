/*
 * Shows placed widget cards in a vertically scrolling column, under a blurred strip that holds a
 * search bar and, in edit mode, add and done buttons. The constructor builds the views, and
 * layoutPage then sizes them from the screen width and the top inset. relayout positions the cards
 * held in widgets: cards whose model area is 8 or 16 take a full row, and all others are paired
 * left and right. enterEditMode and exitEditMode switch status between RING and DEFAULT.
 * Additions, drag ends and removals are written out through LauncherCache.saveWidgets.
 */
package app.home.drawer;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import adapter.AppListAdapter;
import app.cache.LauncherCache;
import app.home.Callback;
import app.home.HideViewTask;
import app.home.HomeLayout;
import app.home.HomeLayoutListener;
import app.home.PageMode;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.card.AnimatedCardView;
import app.launcher.card.AdCardView;
import app.launcher.card.CardItemView;
import app.launcher.card.ClockCardView;
import app.launcher.card.ContactCardView;
import app.launcher.card.ItemDragListener;
import app.launcher.card.ItemTouchListener;
import app.launcher.card.PreviewCardView;
import app.launcher.touch.AppDragListener;
import app.launcher.touch.AppTouchHandler;
import app.widget.PlacedWidget;
import app.widget.picker.PickerMessageHandler;
import app.widget.picker.WidgetListLoader;
import app.widget.picker.WidgetPickerView;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.BlankWidget;
import app.widget.themed.CalendarWidget;
import app.widget.themed.ContactWidget;
import app.widget.themed.PhotoWidget;
import app.widget.themed.TimeShowWidget;
import app.widget.themed.WorldClockWidget;

import app.util.AnimUtils;
import app.util.AppUtils;
import app.util.ViewUtils;

import com.github.mmin18.widget.RealtimeBlurView;
import com.iphonelauncher.launcher.R;
import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

import java.util.ArrayList;
import java.util.List;

public class WidgetDrawer extends BlurOverlayPage {
    public final RelativeLayout widgetContainer;
    public final ImageView addButton;
    public final TextB doneButton;
    public final LinearLayout searchBar;
    /**
     * Container height last applied by relayout; when a new layout gives the same height, no new
     * layout params are set.
     */
    public int lastHeight;
    /**
     * Cards in display order. relayout rewrites this list so that a right-column card follows its
     * left partner, and this order is what gets saved.
     */
    public final ArrayList<CardItemView> widgets = new ArrayList<>();
    public HomeLayout controller;
    public AppDragListener listener;
    /**
     * Item touch result handed to each card by createWidgetView; its onCancel runs when a drag
     * ends over the search bar.
     */
    public ItemTouchListener dragCallback;
    public final AppTouchHandler callback = new DragCallback(this);
    public final View spacer;
    /**
     * Set in layoutPage to 12.8% of the screen width and used as both the search bar height and
     * its corner radius; it is 0 until layoutPage runs.
     */
    public int cornerRadius;
    /**
     * Card hidden while it is being dragged; the search bar's drag-end handler makes it visible
     * again and clears it.
     */
    public CardItemView pendingWidget;

    public ArrayList<CardItemView> getArrWidget() {
        return widgets;
    }

    /**
     * DEFAULT normally, RING while the cards are in edit mode.
     */
    public PageMode status = PageMode.DEFAULT;

    @Override
    public void setSwipeEnabled(boolean enabled) {
        // Forwards the flag to every card so each one learns the new state.
        swipeEnabled = enabled;
        for (CardItemView card : widgets) {
            card.onDragStateChanged(enabled);
        }
    }

    @Override
    public void onPageHidden() {
        // Only AnimatedCardView cards have an animation to pause; the other cards are left alone.
        for (CardItemView card : widgets) {
            if (card instanceof AnimatedCardView) {
                ((AnimatedCardView) card).animatedView.pause();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public WidgetDrawer(Context context) {
        super(context);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 8% of the width, e.g. 86 px on a 1080 px screen.
        int margin = 8 * screenWidth / 100;

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        ViewUtils.setupScrollView(scrollView);
        // -1 is MATCH_PARENT, so the scroll view fills the page; the content below uses -2
        // (WRAP_CONTENT) for its height so it grows with the cards.
        addView(scrollView, -1, -1);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(content, -1, -2);

        // Placeholder at the top of the scroll content; layoutPage gives it a height close to the
        // blurred strip's so the first card starts near the strip's lower edge.
        spacer = new View(context);
        content.addView(spacer, -1, 2);

        widgetContainer = new RelativeLayout(getContext());
        content.addView(widgetContainer);
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps the container
        // receiving the rest of each drag.
        widgetContainer.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View p1, DragEvent p2) {
                return true;
            }
        });

        int smallMargin = margin / 2;
        int tinyMargin = margin / 10;

        searchBar = new LinearLayout(context);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode is left first so the cards and buttons are back in DEFAULT before the
                // page fades.
                exitEditMode();
                // listener must be a HomeLayoutListener here, or the cast throws
                // ClassCastException.
                HomeLayoutListener callback = (HomeLayoutListener) listener;
                callback.homeLayout.showLibrary();
                if (callback.homeLayout.viewBlur.getVisibility() == View.GONE) {
                    callback.homeLayout.viewBlur.setVisibility(View.VISIBLE);
                }
                callback.homeLayout.searchView.show(0);
                // The widget page fades out over 400 ms, and HideViewTask runs once the fade ends.
                callback.homeLayout.widgetPage.animate()
                        .alpha(0.0F)
                        .setDuration(400L)
                        .withEndAction(new HideViewTask(callback))
                        .start();
            }
        });
        // 0 is LinearLayout.HORIZONTAL, so the icon and the text sit on one line.
        searchBar.setOrientation(0);
        searchBar.setGravity(Gravity.CENTER);

        ImageView searchIcon = new ImageView(context);
        searchIcon.setImageResource(R.drawable.ic_search);
        // 4.9% of the width, e.g. 52 px at 1080 px.
        int iconSize = (int) (4.9F * (float) screenWidth / 100.0F);
        searchBar.addView(searchIcon, iconSize, iconSize);

        TextView searchText = new TextM(context);
        // -1 is 0xFFFFFFFF, opaque white; size unit 0 is pixels, so the text is 4.3% of the width
        // (46.4 px at 1080 px).
        searchText.setTextColor(-1);
        searchText.setTextSize(0, 4.3F * (float) screenWidth / 100.0F);
        searchText.setText(R.string.search);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-2, -2);
        searchParams.setMargins(margin / 3, 0, 0, 0);
        searchBar.addView(searchText, searchParams);
        addView(searchBar);

        addButton = new ImageView(context);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // controller must be set before this button is tapped.
                HomeLayout page = controller;

                // The picker panel is built once and kept on the controller for later taps.
                if (page.overlayView == null) {
                    page.overlayView = new WidgetPickerView(page.getContext());
                }
                Callback listener = page.orgListener;
                WidgetPickerView panel = page.overlayView;

                // orgListener must be a HomeActivityCallback; the panel attaches to the activity's
                // workspace, not necessarily to controller.
                HomeActivity activity = ((HomeActivityCallback) listener).activity;
                HomeLayout host = activity.workspace;
                List<AppWidgetProviderInfo> providers = activity.appWidgetManager.getInstalledProviders();

                panel.host = host;
                // Starts the panel one host height below its slot so the animation below slides it
                // up into view.
                panel.panel.setTranslationY(host.getHeight());
                // The current status view is kept on the panel before the host is reset to
                // DEFAULT.
                panel.statusView = host.getStatusView();
                host.setStatusView(PageMode.DEFAULT);

                // The panel is attached only when it is not already a child, so repeated taps
                // reuse the same panel view.
                if (host.getRlAll().indexOfChild(panel) == -1) {
                    host.getRlAll().addView(panel, -1, -1);
                }

                AnimUtils.startWithDeceleration(1.3F, panel.panel.animate().translationY(0.0F).setDuration(350L));
                panel.dimView.animate().alpha(1.0F).setDuration(300L).start();

                // When getPageShow() is not 0, the providers are handled on a new thread and
                // results come back through a Handler on this thread to PickerMessageHandler;
                // otherwise the existing adapter list is reset without reloading.
                if (host.getPageShow() != 0) {
                    Thread widgetLoaderThread = new Thread(new WidgetListLoader(panel, providers, host, new Handler(new PickerMessageHandler(panel))));
                    widgetLoaderThread.start();
                } else {
                    // Entries are emptied, a single null is placed at index 0, and visibleApps is
                    // refilled from the adapter's full apps list.
                    panel.entries.clear();
                    panel.entries.add(0, null);
                    AppListAdapter widgetAdapter = panel.adapter;
                    widgetAdapter.visibleApps.clear();
                    widgetAdapter.visibleApps.addAll(widgetAdapter.apps);
                    widgetAdapter.notifyDataSetChanged();
                }
            }
        });

        addButton.setBackgroundResource(R.drawable.sel_tv_done);
        addButton.setImageResource(R.drawable.ic_add);
        addButton.setVisibility(View.GONE);

        // layoutPage makes the buttons 15% of the width wide and 6.4% tall, so 7.5% and 3.2% put
        // the pivot at their centre and scaling from 0 grows them from the middle.
        float pivotX = 7.5F * (float) screenWidth / 100.0F;
        addButton.setPivotX(pivotX);
        float pivotY = 3.2F * (float) screenWidth / 100.0F;
        addButton.setPivotY(pivotY);
        addButton.setScaleX(0.0F);
        addButton.setScaleY(0.0F);

        doneButton = new TextB(context);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitEditMode();
            }
        });

        doneButton.setPivotX(pivotX);
        doneButton.setPivotY(pivotY);
        doneButton.setScaleX(0.0F);
        doneButton.setScaleY(0.0F);
        doneButton.setVisibility(View.GONE);
        doneButton.setText(R.string.done);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setTextColor(Color.parseColor("#90000000"));
        doneButton.setBackgroundResource(R.drawable.sel_tv_done);
        // Unit 0 is pixels, so the label is 3.2% of the width, which is half the button height.
        doneButton.setTextSize(0, pivotY);

        searchBar.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View p1, DragEvent dragEvent) {
                // Only ACTION_DRAG_ENDED is handled here; every other event returns true so the
                // bar keeps receiving drag events.
                if (dragEvent.getAction() != DragEvent.ACTION_DRAG_ENDED) {
                    return true;
                }
                // Restoring the hidden card is posted to the card's queue, so it runs after the
                // current drag event has been dispatched.
                RelativeLayout pending = pendingWidget;
                if (pending != null) {
                    pending.post(new Runnable() {
                        @Override
                        public void run() {
                            pendingWidget.setVisibility(View.VISIBLE);
                            dragCallback.onCancel();
                            pendingWidget = null;
                        }
                    });
                }
                // The save runs 300 ms later, after the posted restore, so the stored list
                // reflects the result of the drag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LauncherCache.saveWidgets(getContext(), widgets);
                    }
                }, 300L);
                return true;
            }
        });
    }

    @Override
    public void resetPage() {
        // The theme flag picks the fill, bg_layout when enabled and bg_layout_dark otherwise, and
        // the fill is rounded by cornerRadius.
        boolean isDarkTheme = AppPrefs.isLauncherThemeEnabled(getContext());
        searchBar.setBackground(LauncherUtils.createRoundedDrawable(
                getResources().getColor(isDarkTheme ? R.color.bg_layout : R.color.bg_layout_dark),
                cornerRadius
        ));

        // Contact cards are the only cards told the theme.
        for (CardItemView card : widgets) {
            if (card instanceof ContactCardView) {
                ((ContactCardView) card).setContactTheme(isDarkTheme);
            }
        }
    }

    public PageMode getStatus() {
        return status;
    }

    @Override
    public void refresh() {
        for (CardItemView card : widgets) {
            card.reset();
        }
    }

    @Override
    public void layoutPage(int top, int left, int right, int bottom) {
        super.layoutPage(top, left, right, bottom);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // At 1080 px the margin is 79 px and cornerRadius is 138 px.
        int margin = (int) (7.4F * (float) screenWidth / 100.0F);
        cornerRadius = (int) (12.8F * (float) screenWidth / 100.0F);

        // The bar spans the full width minus a margin on each side, is cornerRadius tall, and sits
        // one margin below the top inset.
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(-1, cornerRadius);
        barParams.setMargins(margin, top + margin, margin, 0);
        searchBar.setLayoutParams(barParams);

        // Runs after cornerRadius is set, so the bar's rounded background uses the final radius.
        resetPage();

        blurView = (RealtimeBlurView) LayoutInflater.from(getContext()).inflate(R.layout.layout_blur, null);
        blurView.setOverlayColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams blurParams = new RelativeLayout.LayoutParams(
                -1, top + margin * 5 / 2 + cornerRadius
        );
        // Inserted at the search bar's index, so it draws beneath the bar. With top 0 at 1080 px
        // its height is 0 + 197 + 138 = 335 px.
        addView(blurView, indexOfChild(searchBar), blurParams);

        // With top 0 at 1080 px the spacer is 0 + 184 + 138 = 322 px, 13 px shorter than the
        // blurred strip.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
                -1, top + margin * 7 / 3 + cornerRadius
        ));

        // At 1080 px the buttons are 162 by 69 px with a 43 px side margin; add sits at the start,
        // done at the end, both at the top inset.
        int buttonWidth = screenWidth * 3 / 20;
        int buttonHeight = (int) (6.4F * (float) screenWidth / 100.0F);

        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        int sideMargin = screenWidth / 25;
        addParams.setMargins(sideMargin, top, 0, 0);
        // addView throws for a child that already has a parent, so this method is expected to run
        // once per drawer.
        addView(addButton, addParams);

        RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        doneParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        doneParams.setMargins(0, top, sideMargin, 0);
        addView(doneButton, doneParams);
    }

    @Override
    public void onPageShown() {
        // Cards are reset when the page is shown only while swipe is enabled.
        if (swipeEnabled) {
            for (CardItemView card : widgets) {
                card.onReset();
            }
        }
    }

    public void addApp(PlacedWidget app) {
        // Only the model types createWidgetView knows produce a card; for any other type null
        // comes back and nothing is added or saved.
        CardItemView slot = createWidgetView(app);
        if (slot != null) {
            widgets.add(slot);
            // Laid out without animation so the new card takes its place at once, then put into
            // ring mode and saved.
            relayout(false);
            // 0 is HapticFeedbackConstants.LONG_PRESS.
            performHapticFeedback(0);
            slot.enterRingMode();
            slot.setOnDragListener(new ItemDragListener(slot));
            saveWidgets();
        }
    }

    public final CardItemView createWidgetView(PlacedWidget app) {
        // Every card class chosen below is assignable to AdCardView, so the setters after the
        // branch apply to whichever card was made.
        AdCardView slot = null;
        if (app instanceof CalendarWidget ||
                app instanceof AvatarClockWidget ||
                app instanceof PhotoWidget ||
                app instanceof TimeShowWidget) {
            // Calendar, avatar clock, photo and time-show models all use the preview card.
            slot = new PreviewCardView(getContext());
        } else if (app instanceof WorldClockWidget) {
            slot = new ClockCardView(getContext());
        } else if (app instanceof BlankWidget) {
            slot = new AnimatedCardView(getContext());
        } else if (app instanceof ContactWidget) {
            slot = new ContactCardView(getContext());
        }
        if (slot != null) {
            // Each card gets the drawer's touch and drag results and its model, and has drag
            // handling enabled, before it is returned.
            slot.setItemTouchResult(dragCallback);
            slot.setItemWidgetDragResult(callback);
            slot.setApps(app);
            slot.onDragStateChanged(true);
            return slot;
        }
        return null;
    }

    public final void relayout(boolean animate) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int pageHeight = 0;
        // At 1080 px the margin is 43.2 px and a cell is 248.4 by 263.5 px.
        float margin = 4.0F * (float) screenWidth / 100.0F;
        float cellWidth = 23.0F * (float) screenWidth / 100.0F;
        float cellHeight = 24.4F * (float) screenWidth / 100.0F;
        ArrayList<CardItemView> placedWidgets = new ArrayList<>();
        // -1 means no left-column card is waiting for a partner; otherwise this is the position
        // just after the waiting card in placedWidgets.
        int leftColumnSize = -1;

        for (CardItemView widgetView : widgets) {
            int type = widgetView.getApps().area();
            //如果widget view没有被加入container，把它加入
            int index = widgetContainer.indexOfChild(widgetView);
            // Cards not yet in the container are added at spanX cells wide and spanY cells tall;
            // cards already there keep their size.
            if (index == -1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (widgetView.getApps().spanX * cellWidth), (int) (widgetView.getApps().spanY * cellHeight));
                widgetContainer.addView(widgetView, params);
            }
            // Areas 8 and 16 take a full row; every other area is paired into two columns.
            if (type != 8 && type != 16) {
                //两列
                if (leftColumnSize == -1) {
                    // A left card opens a row at the current height, and pageHeight moves past it
                    // plus a gap from AnimUtils.addPercent with 1.5. The right partner never moves
                    // pageHeight, so only the left card's height counts for the row.
                    widgetView.moveTo(margin, pageHeight, animate);
                    placedWidgets.add(widgetView);
                    leftColumnSize = placedWidgets.size();
                    pageHeight = (int) AnimUtils.addPercent((float) screenWidth, 1.5F, 100.0F, (int) ((float) pageHeight + widgetView.getApps().spanY * cellHeight));
                } else {
                    // x = margin + 2 cells, which is 540 px at 1080 px, the middle of the screen;
                    // left cards are therefore expected to span two cells.
                    float nowRootX = margin + 2.0F * cellWidth;
                    //获取左边最后一个view
                    CardItemView lastLeftView = placedWidgets.get(leftColumnSize - 1);

                    widgetView.moveTo(nowRootX, lastLeftView.getTranY(), animate);
                    // The right card is inserted directly after its left partner. With A (small),
                    // B (full row) and C (small), C lands beside A and the list becomes A, C, B,
                    // which keeps widgets in visual order.
                    placedWidgets.add(leftColumnSize, widgetView);
                    leftColumnSize = -1;
                }
            } else {
                // Full-row cards start at x = margin below the current height; area 16 gets an
                // extra addPercent step with 3.2 before the common 1.5 gap.
                widgetView.moveTo(margin, pageHeight, animate);
                pageHeight = (int) ((float) pageHeight + widgetView.getApps().spanY * cellHeight);
                if (type == 16) {
                    pageHeight = (int) AnimUtils.addPercent((float) screenWidth, 3.2F, 100.0F, pageHeight);
                }

                placedWidgets.add(widgetView);
                pageHeight = (int) AnimUtils.addPercent((float) screenWidth, 1.5F, 100.0F, pageHeight);
            }
        }

        // Bottom pad of width/50, 21 px at 1080 px.
        pageHeight += screenWidth / 50;
        widgets.clear();
        widgets.addAll(placedWidgets);
        // The new order is already stored in widgets even when the height is unchanged and the
        // method returns here.
        if (lastHeight == pageHeight) {
            return;
        }

        lastHeight = pageHeight;
        android.widget.LinearLayout.LayoutParams contentParams = new android.widget.LinearLayout.LayoutParams(-1, pageHeight);
        // Without animation the new height is applied at once; with animation it is applied after
        // 350 ms.
        if (!animate) {
            widgetContainer.setLayoutParams(contentParams);
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    widgetContainer.setLayoutParams(contentParams);
                }
            }, 350L);
        }
    }

    public void exitEditMode() {
        status = PageMode.DEFAULT;
        AppUtils.animateShow(addButton, false);
        AppUtils.animateShow(doneButton, false);
        for (CardItemView widget : widgets) {
            widget.resetMode();
        }
    }

    public void enterEditMode() {
        status = PageMode.RING;
        AppUtils.animateShow(addButton, true);
        AppUtils.animateShow(doneButton, true);
        for (CardItemView widget : widgets) {
            widget.enterRingMode();
        }
    }

    public void saveWidgets() {
        // Stores the current order of widgets, so it should be called after relayout whenever the
        // order may have changed.
        LauncherCache.saveWidgets(getContext(), widgets);
    }

    /**
     * Drag listener given to the drawer's cards; ItemDragListener reaches the drawer through it.
     */
    public static class DragCallback implements AppTouchHandler {
        public final WidgetDrawer drawer;

        public DragCallback(WidgetDrawer drawer) {
            this.drawer = drawer;
        }
    }
}
