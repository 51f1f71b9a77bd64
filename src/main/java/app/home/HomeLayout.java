package app.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import c.b.a.m.x.c.y;
import common.helper.InlineHelper;
import common.util.FontScaleUtils;
import app.data.Contact;
import app.model2.ShortcutEntry;
import app.ui.dialog.ConfirmDialog;
import app.dialog.RemoveDialog;
import app.home.action.ActionMenuView;
import app.home.action.entry.MenuEntryView;
import app.home.dock.DockBackgroundView;
import app.home.dock.DockResult;
import app.home.dock.DockView;
import app.home.folder.FolderDrag;
import app.home.folder.FolderDragController;
import app.home.folder.FolderGridPage;
import app.home.folder.FolderPager;
import app.home.folder.FolderPopupListener;
import app.home.folder.FolderResult;
import app.launcher.folder.ui.FolderTitleView;
import app.launcher.widget.AppIconView;
import app.home.item.ClockWidgetView;
import app.home.item.ContactsWidgetView;
import app.home.item.GridIconView;
import app.home.item.ImageWidgetView;
import app.home.item.ItemTouchResult;
import app.home.item.ItemView;
import app.home.item.SlotIconView;
import app.home.item.TextWidgetView;
import app.home.item.WidgetHostItemView;
import app.home.item.WidgetLayoutRunnable;
import app.widget.host.WidgetTouchResult;
import app.home.item.WidgetView;
import app.home.library.LibraryPopup;
import app.home.library.ShowLibraryResult;
import app.home.page.AppPage;
import app.home.page.LibraryPage;
import app.home.page.PageHideRunnable;
import app.home.page.PageView;
import app.home.page.WidgetPage;
import app.home.page.library.LibraryCategoryView;
import app.home.page.library.LibraryIconView;
import app.home.search.SearchPanel;
import app.home.search.SearchResult;
import app.launcher.FolderIconCallback;
import app.launcher.FolderIconLoader;
import app.launcher.InterpolatorUtils;
import app.launcher.LauncherKeys;
import app.launcher.LauncherPermissions;
import app.launcher.LauncherUtils;
import app.launcher.PermissionHelper;
import app.widget.AppItem;
import app.model.FolderItem;
import app.model.Item;
import app.model.WidgetItem;
import app.model.widget.AppWidgetItem;
import app.model.widget.BatteryWidgetItem;
import app.model.widget.CalendarWidgetItem;
import app.model.widget.ClockWidgetItem;
import app.model.widget.ContactsWidgetItem;
import app.model.widget.DigitalClockWidgetItem;
import app.model.widget.ImageWidgetItem;
import app.model.widget.WeatherWidgetItem;
import app.view.BlurView;
import app.view.PageIndicator;
import app.view.WallpaperScrollView;
import app.widget.LauncherWidgetHostView;
import app.widget.clock.face.AnalogClockView;
import app.widget.edit.WidgetRenameView;
import app.widget.edit.WidgetStylePanel;
import app.widget.edit.host.AnalogClockEditView;
import app.widget.edit.host.ClockEditView;
import app.widget.edit.host.ContactsEditView;
import app.widget.edit.host.DefaultWidgetEditView;
import app.widget.edit.host.ImageWidgetEditView;
import app.widget.edit.host.RenameTarget;
import app.widget.edit.host.TextWidgetEditView;
import app.widget.edit.host.WidgetEditHost;
import app.widget.edit.host.WidgetEditResult;
import app.widget.edit.host.WidgetEditView;
import app.widget.edit.settings.BatterySettingsSheet;
import app.widget.edit.settings.CalendarSettingsSheet;
import app.widget.edit.settings.ClockSettingsSheet;
import app.widget.edit.settings.SettingsResult;
import app.widget.edit.settings.WidgetSettingsSheet;
import app.widget.menu.WidgetPickerView;
import app.widget.menu.callback.CallbackItemMenu;
import app.widget.menu.sheet.BottomMenuView;
import app.widget.menu.sheet.MenuShownRunnable;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.test.app.HomeActivity;
import com.test.app.HomeOrgResult;
import com.test.app.custom.TextB;
import com.test.app.rm.MyApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeLayout extends RelativeLayout implements OnSwipeTouchListener.SwipeResult {
    public static final String TAG = HomeLayout.class.getSimpleName();

    public static int scrollDuration = 400;

    public boolean visible;
    public boolean dropEnabled;
    public int animDuration;
    public WidgetSettingsSheet sheetView;
    public WidgetEditHost widgetOverlay;
    public WidgetRenameView dialogView;
    public WidgetStylePanel popupView;
    public WidgetPickerView overlayView;
    public LibraryPopup libraryPopup;
    public BottomMenuView appMenu;
    public float touchX;
    public float scrollOffset;
    public float touchY;
    public int clickState;
    public WidgetEditView widgetEditView;
    public Bitmap wallpaper;
    public boolean initialized;
    public ItemView selectedItem;
    public WidgetItem currentItem;
    public AppWidgetItem pendingItem;
    public Callback orgListener;
    public RelativeLayout rlAll;
    public int row;
    public ArrayList<AppItem> allApps = new ArrayList<>();

    public final ShowLibraryResult libraryListenerCallback = new ShowLibraryResult() {
        public void onHide() {
            libraryPage.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(300L).start();
            libraryPopup.animate().alpha(0.0F).setDuration(300L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    rlAll.removeView(libraryPopup);
                }
            }).start();
        }
    };

    public final CallbackItemMenu menuCallbackImpl = new CallbackItemMenu() {};

    public boolean statusEnabled = true;

    public final ItemTouchResult pageCallback = new ItemTouchResult() {
        @Override
        public void onUpdateBlur(AppIconView icon) {
            icon.updateBlur(wallpaper, pageIndex, pages.size(), 0.0F, 0);
        }

        @Override
        public void onSelect(ItemView item) {
            selectedItem = item;
        }

        @Override
        public void onBindWidget(WidgetHostItemView bh) {
            HomeOrgResult result = (HomeOrgResult) orgListener;
            if (result.activity.appWidgetHost != null) {
                AppWidgetItem apps = (AppWidgetItem) bh.getApps();
                int appWidgetId = (int) apps.id;
                AppWidgetProviderInfo appWidgetInfo = result.activity.appWidgetManager.getAppWidgetInfo(appWidgetId);
                HomeActivity activity = result.activity;
                LauncherWidgetHostView hostView = (LauncherWidgetHostView) activity.appWidgetHost.createView(activity.getApplicationContext(), appWidgetId, appWidgetInfo);
                hostView.setAppWidget(appWidgetId, appWidgetInfo);
                bh.hostView = hostView;
                hostView.setItemTouchResult(new WidgetTouchResult(bh));
                bh.content.addView(hostView, -1, -1);
                hostView.post(new WidgetLayoutRunnable(bh, hostView));
                int[] size = LauncherUtils.getWidgetSize(result.activity, apps.getSize());
                Bundle tmp = new Bundle();
                // Options report min as a quarter of max. Example: a 1000x500 px cell gives a min
                // of 250x125 and a max of 1000x500.
                tmp.putInt("appWidgetMinWidth", size[0] / 4);
                tmp.putInt("appWidgetMaxWidth", size[0]);
                tmp.putInt("appWidgetMinHeight", size[1] / 4);
                tmp.putInt("appWidgetMaxHeight", size[1]);
                result.activity.appWidgetManager.updateAppWidgetOptions(appWidgetId, tmp);

                bh.getAppWidgetHostView().setOnTouchListener(result.activity.workspace.getOnSwipeTouchListener());
            }
        }

        @Override
        public void onDrop(AppIconView dragLayout) {
            // Drops are ignored while a folder is open; the folder drag path in onFolderDrag
            // handles them.
            if (indexOfChild(folderView) != -1) return;

            ItemView dragged = selectedItem;
            // The dragged app is first removed from the dock and from all app pages so it is not
            // duplicated when it joins a folder.
            if (dragged != null && dropEnabled && dragged.getApps() instanceof AppItem) {
                dockView.removeApp(((AppItem) selectedItem.getApps()).packageName, ((AppItem) selectedItem.getApps()).className);
                for (PageView pageThis : pages) {
                    if (pageThis instanceof AppPage) {
                        ((AppPage) pageThis).removeApp((AppItem) selectedItem.getApps());
                    }
                }
            }
            ItemView current = selectedItem;
            if (current != null && current.getApps() instanceof AppItem) {
                // Grid and slot icons cannot hold folders in place. For them a new AppIconView
                // folder replaces the target at the same list index and translation.
                if (!(dragLayout instanceof GridIconView) && !(dragLayout instanceof SlotIconView)) {
                    AppItem items = (AppItem) selectedItem.getApps();
                    Item search = dragLayout.getApps();
                    if (search instanceof FolderItem) {
                        FolderItem folder = (FolderItem) search;
                        folder.apps.add(items);
                        dragLayout.updateFolder(folder);
                    } else if (search instanceof AppItem) {
                        FolderItem folder = new FolderItem((AppItem) search,
                                dragLayout.getContext().getString(R.string.new_folder));
                        folder.apps.add(items);
                        dragLayout.setApps(folder);
                        dragLayout.itemTouchResult.onUpdateBlur(dragLayout);
                    }
                    // In RING mode a freshly made folder shows its delete badge. The check for
                    // GONE avoids re-running the pop-in animation.
                    if (dragLayout.status == PageMode.RING && dragLayout.deleteButton.getVisibility() == View.GONE) {
                        dragLayout.deleteButton.setVisibility(View.VISIBLE);
                        dragLayout.deleteButton.animate().scaleX(1.0F).scaleY(1.0F).setDuration(200L).start();
                    }
                } else {
                    for (PageView pageThis : pages) {
                        if (pageThis instanceof AppPage) {
                            AppPage scrollerThis = (AppPage) pageThis;
                            ItemView item1 = (AppIconView) selectedItem;
                            if (scrollerThis.indexOfChild(dragLayout) != -1) {
                                AppIconView frg = new AppIconView(scrollerThis.getContext());
                                frg.setItemTouchResult(scrollerThis.itemTouchResult);
                                FolderItem folder = new FolderItem((AppItem) dragLayout.getApps(),
                                        scrollerThis.getContext().getString(R.string.new_folder));
                                AppItem item2 = (AppItem) item1.getApps();
                                folder.apps.add(item2);
                                frg.setApps(folder);
                                scrollerThis.addView(frg,
                                        (int) (scrollerThis.getResources().getDisplayMetrics().widthPixels * 23.0F / 100.0F),
                                        (int) (scrollerThis.getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F));
                                frg.moveTo(dragLayout.getTranslationX(), dragLayout.getTranslationY(), false);
                                frg.setEditMode(scrollerThis.editMode);
                                frg.refresh();
                                scrollerThis.itemTouchResult.onUpdateBlur(frg);
                                int indexFolder = scrollerThis.items.indexOf(dragLayout);
                                scrollerThis.items.remove(dragLayout);
                                scrollerThis.items.add(indexFolder, frg);
                                scrollerThis.removeView(dragLayout);
                            }
                        }
                    }
                }
                // The dragged source view is removed from every page and the dock after merging,
                // and the selection is cleared.
                for (PageView pageThis : pages) {
                    pageThis.removeItem(selectedItem);
                }
                dockView.removeItem(selectedItem);
                selectedItem = null;
            }
        }

        @Override
        public void onRelease() {
            // Only the widget page clears the selection on release. App pages keep it for the
            // following tap or drag.
            if (pageIndex == 0) {
                selectedItem = null;
            }
        }

        @Override
        public void onDeleteWidgetId(int widgetId) {
            AppWidgetHost mAppWidgetHost = ((HomeOrgResult) orgListener).activity.appWidgetHost;
            if (mAppWidgetHost != null) {
                mAppWidgetHost.deleteAppWidgetId(widgetId);
            }
        }

        @Override
        public void onEnterFolder(AppIconView item) {
            if (selectedItem != null && selectedItem.getApps() instanceof AppItem) {
                openFolder(item);
                folderView.setViewDrag((AppIconView) selectedItem);
            }
        }

        @Override
        public void onLeave(AppIconView height) {
            if (indexOfChild(folderView) != -1) return;
            height.restore();
        }

        @Override
        public void onHover(AppIconView item) {
            if (indexOfChild(folderView) != -1) return;
            if (selectedItem != null && selectedItem.getApps() instanceof AppItem) {
                // Hovering over a folder target cancels the pending edge page scroll so the drop
                // can land here.
                pageHandler.handler.removeCallbacks(pageHandler.scrollRunnable);
                item.highlight.setVisibility(View.VISIBLE);
                item.highlight.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).start();
            }
        }

        @Override
        public void onRemove(ItemView holder, Item apps) {
            if (apps instanceof AppItem) {
                FontScaleUtils.uninstallApp(getContext(), (AppItem) apps);
            } else {
                confirmRemoveFolder(HomeLayout.this, holder);
            }
        }

        @Override
        public void onRemoveWidget(WidgetItem item) {
            confirmRemoveWidget(HomeLayout.this, item);
        }
    };

    public final WallpaperScrollView scrollContainer;
    public final ImageView wallpaperView;
    public PageMode status;
    public final OnSwipeTouchListener swipeListenerImpl;
    public final int screenWidth;
    public int pageIndex;
    public final ArrayList<PageView> pages;
    public final WidgetPage widgetPage;
    public final PageDragHelper pageHandler;
    public final DockView dockView;
    public final DockBackgroundView bottomDock;
    public final LibraryPage libraryPage;
    public final BlurView viewBlur;
    public final PageIndicator indicator;
    public final TextB doneButton;
    public final SearchPanel searchView;
    public final ActionMenuView actionView;
    public final FolderDrag folderView;

    public HomeLayout(Context context) {
        super(context);
        setOnDragListener(new HomeDragListener(this));

        scrollContainer = new WallpaperScrollView(context);
        addView(scrollContainer, -1, -1);

        wallpaperView = new ImageView(context);
        wallpaperView.setAdjustViewBounds(true);
        scrollContainer.addView(wallpaperView, -2, -1);

        status = PageMode.DEFAULT;
        swipeListenerImpl = new OnSwipeTouchListener(context, this);
        setOnTouchListener(swipeListenerImpl);

        // re-enables scrolling inside hosted app widgets once the touch is released
        swipeListenerImpl.releaseListener = new OnSwipeTouchListener.ReleaseListener() {
            public void onRelease() {
                for (PageView page : pages) {
                    if (page instanceof AppPage) {
                        for (ItemView item : ((AppPage) page).items) {
                            if (item instanceof WidgetHostItemView) {
                                ((WidgetHostItemView) item).getAppWidgetHostView().setScrollEna(true);
                            }
                        }
                    }
                }
                for (WidgetView widget : widgetPage.widgets) {
                    if (widget instanceof WidgetHostItemView) {
                        ((WidgetHostItemView) widget).getAppWidgetHostView().setScrollEna(true);
                    }
                }
            }
        };

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        pageIndex = 0;
        pages = new ArrayList<>();

        widgetPage = new WidgetPage(context);
        widgetPage.setOnSwipeTouchListener(swipeListenerImpl);
        pages.add(widgetPage);

        HomeLayoutListener dragResult = new HomeLayoutListener(this);

        widgetPage.homeLayout = this;
        widgetPage.dragResult = dragResult;
        widgetPage.itemTouchResult = pageCallback;

        pageHandler = new PageDragHelper(this);
        pageHandler.result = new PageDragHelper.Result() {};

        dockView = new DockView(context);
        dockView.setId(2323);
        dockView.setResult(new DockResult() {});

        bottomDock = new DockBackgroundView(context);

        libraryPage = new LibraryPage(context);
        libraryPage.setPageLibraryResult(new HomeLayoutData2(this));
        libraryPage.setOnSwipeTouchListener(swipeListenerImpl);

        viewBlur = new BlurView(context);
        viewBlur.setOrg(this);
        viewBlur.setAlpha(0f);
        viewBlur.setVisibility(GONE);

        widgetPage.setViewBlur(viewBlur);
        libraryPage.setViewBlur(viewBlur);

        indicator = new PageIndicator(context);

        doneButton = new TextB(context);
        doneButton.setOnClickListener(new DoneClickListener(this));
        doneButton.setPivotX(7.5f * screenWidth / 100);
        doneButton.setPivotY(3.2f * screenWidth / 100);
        doneButton.setScaleX(0);
        doneButton.setScaleY(0);
        doneButton.setVisibility(GONE);
        doneButton.setText(R.string.done);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setTextColor(Color.parseColor("#90000000"));
        doneButton.setBackgroundResource(R.drawable.sel_tv_done);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.2f * screenWidth / 100);

        searchView = new SearchPanel(context);
        searchView.result = new SearchResult() {};
        searchView.blurView = viewBlur;

        actionView = new ActionMenuView(context);
        actionView.setActionResult(new ActionMenuView.ActionResult() {
            public void onDismiss() {
                if (rlAll.indexOfChild(actionView) != -1) rlAll.removeView(actionView);
                selectedItem = null;
                // The blur is hidden only when no other overlay still needs it, and never on the
                // widget page.
                if (pageIndex != 0 && indexOfChild(folderView) == -1 && rlAll.indexOfChild(widgetOverlay) == -1 && rlAll.indexOfChild(sheetView) == -1) viewBlur.setVisibility(GONE);
            }
        });

        folderView = new FolderDrag(context);
        folderView.setFolderResult(new FolderResult() {});
    }

    public static void confirmRemoveFolder(HomeLayout layout, ItemView item) {
        Context context = layout.getContext();
        new ConfirmDialog(context,
                InlineHelper.concat(new StringBuilder()
                        .append(layout.getContext().getString(R.string.remove)).append(" \""),
                        item.getApps().label, "\"?"),
                layout.getContext().getString(R.string.content_remove_folder),
                layout.getContext().getString(R.string.remove_from_home), new RemoveFolderAction(layout, item)).show();
    }

    public static void confirmRemoveWidget(HomeLayout layout, Item item) {
        Context context = layout.getContext();
        new RemoveDialog(context,
                InlineHelper.concat(new StringBuilder()
                        .append(layout.getContext().getString(R.string.remove)).append(" \""), item.label,
                        "\"?"), layout.getContext().getString(R.string.content_remove_widget),
                layout.getContext().getString(R.string.remove), new RemoveWidgetAction(layout, item)).show();
    }

    public void showMenu(BottomMenuView k, View cardToInit, boolean b) {
        appMenu = k;
        CallbackItemMenu callback = menuCallbackImpl;
        k.editable = b;
        k.callback = callback;
        k.homeLayout = this;
        k.anchor = cardToInit;
        if (getRlAll().indexOfChild(k) == -1) getRlAll().addView(k, -1, -1);

        cardToInit.animate().scaleX(0.9f).scaleY(0.9f)
                .translationY(-k.getResources().getDisplayMetrics().widthPixels / 25)
                .setDuration(300).start();
        k.panel.setTranslationY(cardToInit.getHeight());
        InlineHelper.overshoot(1.3F, k.panel.animate().translationY(0).setDuration(300));
        k.dim.animate().alpha(1).setDuration(300).withEndAction(new MenuShownRunnable(k)).start();
    }

    public void showLibrary() {
        dockView.animate().scaleX(1).scaleY(1).alpha(1).translationY(0).setDuration(550).setInterpolator(InterpolatorUtils.cubicBezier(0.0, 0.025, 0.14, 0.985)).start();
        RelativeLayout page = pages.get(pageIndex);
        ImageView wallpaperLayout = wallpaperView;
        Objects.requireNonNull(page);
        if (wallpaperLayout.getVisibility() == View.VISIBLE && wallpaperLayout.getScaleX() != 1.0F) {
            wallpaperLayout.animate().scaleX(1.0F).scaleY(1.0F).setDuration(550L).setInterpolator(InterpolatorUtils.cubicBezier(0.0, 0.025, 0.14, 0.985))
                    .start();
        }
        page.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).translationY(0.0F).setDuration(550L)
                .setInterpolator(InterpolatorUtils.cubicBezier(0.0, 0.025, 0.14, 0.985)).start();
    }

    public final void onFolderDrag(float ev_x, float ev_y) {
        this.touchX = ev_x;
        this.touchY = ev_y;

        if (indexOfChild(folderView) != -1) {
            FolderDrag frame = folderView;
            frame.touchX = ev_x;
            frame.touchY = ev_y;
            FolderDragController controller = frame.controller;
            float height = frame.height;
            float rw = frame.getResources().getDisplayMetrics().widthPixels;
            // The folder grid is a square 85.7% of screen width, centred vertically. The margins
            // are 11.5%..88.5% horizontally.
            float gridTop = (height - 85.7F * rw / 100.0F) / 2.0F;
            boolean inGrid = ev_x > 11.5F * rw / 100.0F && ev_x < 88.5F * rw / 100.0F && ev_y > gridTop && ev_y < height - gridTop;

            if (inGrid) {
                controller.handler.removeCallbacks(controller.closeRunnable);
                // States used here: 1 is just opened, 2 is pending close, 3 is pending previous
                // page, 4 is pending next page, 5 is dragging inside the grid.
                if (controller.state == 1 || controller.state == 2) {
                    FolderPopupListener listener = (FolderPopupListener) controller.listener;
                    FolderDrag folderDrag = listener.folder;
                    folderDrag.dragInside = true;
                    FolderPager drawer = folderDrag.pager;
                    ItemView dragItem = folderDrag.dragItem;
                    Objects.requireNonNull(drawer);
                    if (dragItem != null) {
                        drawer.dragging = true;
                        int a = 1;
                        // Looks for the dragged app already in the folder, by package and class.
                        // If it is found (a == 0), no new icon is created.
                        for (FolderGridPage h : drawer.pages) {
                            Iterator<AppIconView> hCIt = h.getArrApps().iterator();
                            while (hCIt.hasNext()) {
                                ItemView hCell = hCIt.next();
                                if (!((AppItem) hCell.getApps()).packageName.equals(((AppItem) dragItem.getApps()).packageName)
                                        || !((AppItem) hCell.getApps()).className.equals(((AppItem) dragItem.getApps()).className)) {
                                    break;
                                }
                                a = 0;
                            }
                            if (a == 0) {
                                break;
                            }
                        }
                        if (a != 0) {
                            FolderGridPage page = drawer.pages.get(drawer.currentPage);
                            AppItem i = (AppItem) dragItem.getApps();
                            PageMode p = drawer.status;
                            AppIconView card = page.createIcon(i);
                            card.setVisibility(View.INVISIBLE);
                            // Each folder page holds 9 icons. When the page is full, the last one
                            // is pushed out to make room for the dragged app.
                            if (page.icons.size() == 9) {
                                AppIconView last = page.icons.get(8);
                                if (drawer.dragging) {
                                    drawer.dragIcon = null;
                                }
                                page.removeView(last);
                                page.icons.remove(last);
                            }
                            page.addIcon(i, card, p);
                            drawer.dragIcon = card;
                        }
                    }
                    ItemView selected = listener.folder.dragItem;
                    if (selected != null) {
                        // the folder result set in the constructor reports back to this layout
                        dockView.removeItem(selected);
                        dockView.removeApp(((AppItem) selected.getApps()).packageName, ((AppItem) selected.getApps()).className);
                        for (PageView p : pages) {
                            if (p instanceof AppPage) {
                                p.removeItem(selected);
                                ((AppPage) p).removeApp((AppItem) selected.getApps());
                            }
                        }
                    }
                    controller.state = 5;
                }

                // The outer edge bands, below 18.5% and above 81.5%, arm a page flip after 650 ms.
                // The state check stops the flip being re-posted while the finger stays there.
                if (ev_x < rw * 18.5 / 100.0) {
                    if (controller.state == 3) return;
                    controller.state = 3;
                    controller.handler.postDelayed(controller.prevRunnable, 650);
                } else if (ev_x > 81.5F * rw / 100.0F) {
                    if (controller.state == 4) return;
                    controller.state = 4;
                    controller.handler.postDelayed(controller.nextRunnable, 650);
                } else {
                    int page;
                    controller.state = 5;
                    controller.handler.removeCallbacks(controller.prevRunnable);
                    controller.handler.removeCallbacks(controller.nextRunnable);

                    float offsetY = ev_y - gridTop;
                    // The three row bands within the grid span 15% of width each, starting at 8%,
                    // 32.4% and 55.8% of width from the grid top.
                    boolean isRow0 = offsetY > 8.0F * rw / 100.0F && offsetY < 23.0F * rw / 100.0F;
                    boolean isRow1 = offsetY > 32.4F * rw / 100.0F && offsetY < 47.4F * rw / 100.0F;
                    boolean isRow2 = offsetY > 55.8F * rw / 100.0F && offsetY < 70.8F * rw / 100.0F;

                    if (ev_x > 19.5F * rw / 100.0F && ev_x < 34.5F * rw / 100.0F
                            || ev_x > 42.5F * rw / 100.0F && ev_x < 57.5F * rw / 100.0F || !(ev_x > 65.5F * rw / 100.0F)
                            || !(ev_x < rw * 80.5F / 100.0F)) return;

                    // The computed slot index is the insertion position inside the current folder
                    // page. Indexes past the end append.
                    if (isRow0) page = 2;
                    else if (isRow1) page = 5;
                    else if (isRow2) page = 8;
                    else page = 1;
                    if (page != -1 && controller.targetIndex != page) {
                        controller.targetIndex = page;
                        FolderPager page2 = ((FolderPopupListener) controller.listener).folder.pager;
                        FolderGridPage activeCt = page2.pages.get(page2.currentPage);
                        AppIconView item = page2.dragIcon;
                        activeCt.icons.remove(item);
                        if (page < activeCt.icons.size()) activeCt.icons.add(page, item);
                        else activeCt.icons.add(item);
                        activeCt.relayout();
                    }
                }
            } else if (controller.state != 1) {
                controller.handler.removeCallbacks(controller.prevRunnable);
                controller.handler.removeCallbacks(controller.nextRunnable);
                // Leaving the grid arms a close after 500 ms, only once per exit.
                if (controller.state == 2) return;
                ((FolderPopupListener) controller.listener).folder.dragInside = false;
                controller.state = 2;
                controller.handler.postDelayed(controller.closeRunnable, 500);
            }
        }
    }

    public void placePending(int page) {
        // The page argument is stored into the item's id field before placing, whatever page is
        // actually chosen.
        pendingItem.id = page;
        WidgetItem item = pendingItem;
        boolean placed;
        if (pageIndex == 0) {
            widgetPage.addWidget(item);
            placed = true;
        } else if (pages.get(pageIndex) instanceof AppPage) {
            placed = ((AppPage) pages.get(pageIndex)).addWidget(pendingItem);
        } else {
            placed = false;
        }
        // If the current page has no room, or is not an AppPage, a fresh page is created and the
        // widget goes there instead. It is never dropped.
        if (!placed) {
            addNewPage();
            // The new page lands at size - 2, just before the library. scrollToPage and addWidget
            // both target that index.
            scrollToPage(pages.size() - 2);
            ((AppPage) pages.get(pages.size() - 2)).addWidget(pendingItem);
        }
        pendingItem = null;
    }

    @Override
    public void onVerticalScroll(float offsetY) {
        if (pageIndex == 0) return;
        if (selectedItem != null) {
            if (selectedItem instanceof ContactsWidgetView) {
                ((ContactsWidgetView) selectedItem).clearPress();
            }
            selectedItem = null;
        }
        if (libraryPage.isBusy()) return;
        // Pull-down search only runs on app pages in DEFAULT mode, never on the widget or library
        // page.
        if (status != PageMode.DEFAULT || pageIndex == 0 || pageIndex == pages.size() - 1) return;
        updatePages();
        if (viewBlur.getVisibility() == GONE) viewBlur.setVisibility(View.VISIBLE);

        SearchPanel search = searchView;
        // The search panel trails the finger at a third of the speed, and its alpha and the blur's
        // alpha clamp to 0..1 over maxOffset.
        search.setTranslationY((offsetY - search.maxOffset / 3) / 3);

        float alpha = offsetY;
        float max = search.maxOffset;
        if (alpha > max) alpha = max;
        if (alpha < 0) alpha = 0;
        search.setAlpha(alpha / max);
        search.blurView.setAlpha(alpha / search.maxOffset);
    }

    @Override
    public void onLongPress2() {
        PageMode defaultMode = PageMode.DEFAULT;
        PageMode ring = PageMode.RING;
        ItemView item;
        if (pageIndex != 0) {
            PageMode mode = status;
            if (mode != defaultMode) {
                if (mode != ring) {
                    return;
                }
                // In RING mode a long press picks up the selected item to drag. It comes from the
                // page if the page holds it, otherwise from the dock. With nothing selected the
                // press exits edit mode.
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (selectedItem != null) {
                    pageHandler.stop();
                    selectedItem.startDrag();
                    if (pages.get(pageIndex).indexOfChild(selectedItem) != -1) {
                        pages.get(pageIndex).pickUp(selectedItem);
                        return;
                    }
                    if (selectedItem.isInDock()) {
                        DockView dock = dockView;
                        dock.addItem(dock.dragItem = selectedItem, dock.items.size(), true);
                    }
                    return;
                }
                status = defaultMode;
                updateStatus();
                return;
            }
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // The library page ignores long presses beyond the haptic feedback.
            if (pageIndex == pages.size() - 1) {
                return;
            }
            item = selectedItem;
            if (item == null) {
                status = ring;
                updateStatus();
                return;
            }
        } else {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            if (selectedItem == null) {
                if (widgetPage.getStatus() == ring) {
                    widgetPage.stopEdit();
                    return;
                }
                widgetPage.startEdit();
                return;
            }
            if (widgetPage.getStatus() != defaultMode) {
                WidgetPage page = widgetPage;
                WidgetView widget = (WidgetView) selectedItem;
                Objects.requireNonNull(page);
                widget.startDrag();
                page.selectedWidget = widget;
                return;
            }
            item = selectedItem;
        }
        showItemMenu(item, viewBlur);
    }

    public void refreshLayout() {
        appMenu.hide(true);
        overlayView.hide();
        WidgetItem item = currentItem;
        if (item instanceof ContactsWidgetItem) {
            ContactsWidgetItem apps = (ContactsWidgetItem) item;
            // Size 4 keeps at most the first contact and size 8 keeps at most the first four.
            // Other sizes keep the list unchanged. Empty lists stay empty.
            if (apps.getSize() == 4) {
                if (apps.contacts.size() > 0) {
                    Contact first = apps.contacts.get(0);
                    apps.contacts.clear();
                    apps.contacts.add(first);
                }
            } else if (apps.getSize() == 8) {
                ArrayList<Contact> arrayList = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    if (i < apps.contacts.size())
                        arrayList.add((apps.contacts.get(i)));
                }
                apps.contacts.clear();
                apps.contacts.addAll(arrayList);
            }
        }
        WidgetItem cur = currentItem;
        if (cur instanceof CalendarWidgetItem || cur instanceof BatteryWidgetItem || cur instanceof ImageWidgetItem
                || cur instanceof DigitalClockWidgetItem || cur instanceof ClockWidgetItem || cur instanceof WeatherWidgetItem
                || cur instanceof ContactsWidgetItem) {
            if (pageIndex == 0) {
                widgetPage.addWidget(cur);
                return;
            }
            // Non-AppPage pages count as "no room", so the widget always ends up on a newly added
            // page.
            if (pages.get(pageIndex) instanceof AppPage ? !((AppPage) pages.get(pageIndex)).addWidget(currentItem) : true) {
                addNewPage();
                scrollToPage(pages.size() - 2);
                ((AppPage) pages.get(pages.size() - 2)).addWidget(currentItem);
            }
        }
    }

    public void updateBadgeCount(String str, int i) {
        for (PageView pg : pages) {
            if (pg instanceof AppPage) {
                for (ItemView launcher : ((AppPage) pg).items) {
                    if (launcher instanceof AppIconView) {
                        ((AppIconView) launcher).updateBadge(str, i);
                    }
                }
            }
        }
        for (ItemView launcher : dockView.items) {
            if (launcher instanceof AppIconView) {
                ((AppIconView) launcher).updateBadge(str, i);
            }
        }
    }

    public final void removePage(AppPage pg) {
        if (pg.isEmpty()) {
            pages.remove(pg);
            removeView(pg);
            // The page is already gone from the list here. If pageIndex now points at the library
            // (the new last index), it is pulled back one.
            if (pageIndex == pages.size() - 1) {
                pageIndex--;
            }
            indicator.update(pageIndex, pages.size());
            for (int i = 0; i < pages.size(); i++) {
                PageView page = pages.get(i);
                int pageCount = pages.size();
                page.position = i;
                page.total = pageCount;
            }
            // A page still offset to the right of the screen was not the visible one, so no
            // re-centering swipe is needed.
            if (pg.getTranslationX() > 1) return;
            // The index is nudged first, and the swipe call then moves it back, leaving the view
            // on a valid app page with animation.
            if (pageIndex >= pages.size() - 2) {
                pageIndex++;
                onSwipeRight();
                return;
            }
            pageIndex--;
            onSwipeLeft();
        }
    }

    public final void showWidgetDetail(WidgetView widget) {
        PageMode ring = PageMode.RING;
        Item apps = widget.getApps();
        boolean isCalendar = apps instanceof CalendarWidgetItem;
        // Calendar, battery and clock widgets open a settings sheet. Every other widget opens the
        // flip-in edit panel.
        if (!isCalendar && !(apps instanceof BatteryWidgetItem) && !(apps instanceof ClockWidgetItem)) {
            if (widgetOverlay == null) {
                WidgetEditHost hostView = new WidgetEditHost(getContext());
                widgetOverlay = hostView;
                BlurView bg = viewBlur;
                WidgetEditResult cb = new WidgetEditResult() {
                    public void onRename(RenameTarget target) {
                        if (dialogView == null) {
                            dialogView = new WidgetRenameView(getContext());
                        }
                        WidgetRenameView renameView = dialogView;
                        Objects.requireNonNull(renameView);
                        if (getRlAll().indexOfChild(renameView) == -1) {
                            getRlAll().addView(renameView, -1, -1);
                        }
                        renameView.homeLayout = HomeLayout.this;
                        renameView.target = target;
                        renameView.input.setText("");
                        renameView.panel.setTranslationY(getHeight());
                        InlineHelper.overshoot(1.3F, renameView.panel.animate().translationY(0.0F).setDuration(350L));
                    }
                };
                hostView.homeLayout = this;
                hostView.blurView = bg;
                hostView.result = cb;
            }
            if (rlAll.indexOfChild(widgetOverlay) == -1) {
                if (status == ring) {
                    FontScaleUtils.setDoneVisible(doneButton, false);
                }
                rlAll.addView(widgetOverlay, -1, -1);
            }
            WidgetEditHost imageHost = widgetOverlay;
            imageHost.widget = widget;
            widget.prepareEdit();
            widget.content.getLocationInWindow(imageHost.location);
            imageHost.size[0] = widget.content.getWidth();
            imageHost.size[1] = widget.content.getHeight();
            int screenH = imageHost.homeLayout.getHeight();
            int screenW = imageHost.getResources().getDisplayMetrics().widthPixels;
            if (widget instanceof ClockWidgetView) {
                imageHost.editView = ((ClockWidgetView) widget).getViewClock() instanceof AnalogClockView
                        ? new AnalogClockEditView(imageHost.getContext()) : new ClockEditView(imageHost.getContext());
            } else if (widget instanceof ImageWidgetView) {
                if (widget.getApps() instanceof ImageWidgetItem) {
                    imageHost.editView = new ImageWidgetEditView(imageHost.getContext());
                }
            } else {
                imageHost.editView = widget instanceof TextWidgetView ? new TextWidgetEditView(imageHost.getContext())
                        : widget instanceof ContactsWidgetView ? new ContactsEditView(imageHost.getContext())
                        : new DefaultWidgetEditView(imageHost.getContext());
            }
            WidgetEditView wLayout = imageHost.editView;
            HomeLayout home = imageHost.homeLayout;
            wLayout.result = imageHost.result;
            wLayout.homeLayout = home;
            wLayout.setViewWidget(widget);

            wLayout = imageHost.editView;
            int sc = imageHost.panelSize;
            imageHost.addView(wLayout, sc, sc);
            imageHost.editView.setPivotX(imageHost.panelSize / 2);
            imageHost.editView.setPivotY(imageHost.panelSize / 2);
            // The edit panel starts scaled and positioned exactly over the widget and flipped
            // -180°. It then turns to face front, centred, while the widget flips away.
            imageHost.editView.setScaleX((float) imageHost.size[0] / imageHost.panelSize);
            imageHost.editView.setScaleY((float) imageHost.size[1] / imageHost.panelSize);
            imageHost.editView.setTranslationX(imageHost.location[0] - (imageHost.panelSize - imageHost.size[0]) / 2);
            imageHost.editView.setTranslationY(imageHost.location[1] - (imageHost.panelSize - imageHost.size[1]) / 2);
            imageHost.editView.setRotationY(-180);
            imageHost.editView.setAlpha(0);

            InlineHelper.overshoot(1.5F,
                    widget.animate().translationX((screenW - widget.getWidth() / 2) / 2)
                            .translationY((screenH - widget.getHeight() / 2) / 2).rotationY(180.0F).alpha(0.0F).setDuration(600L)
                            .scaleX((float) imageHost.panelSize / imageHost.size[0]).scaleY((float) imageHost.panelSize / imageHost.size[0]));
            InlineHelper.overshoot(1.5F,
                    imageHost.editView.animate().translationX((screenW - imageHost.panelSize) / 2).translationY((screenH - imageHost.panelSize) / 2)
                            .rotationY(0.0F).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(600L));
            if (imageHost.homeLayout.getPageShow() != 0) {
                if (imageHost.blurView.getVisibility() == View.GONE) imageHost.blurView.setVisibility(VISIBLE);
                imageHost.blurView.setAlpha(0f);
                imageHost.blurView.animate().alpha(1).setDuration(600).start();
            }
            imageHost.dimView.animate().alpha(1).setDuration(600).start();
            return;
        }
        sheetView = apps instanceof BatteryWidgetItem ? new BatterySettingsSheet(getContext())
                : isCalendar ? new CalendarSettingsSheet(getContext()) : new ClockSettingsSheet(getContext());
        WidgetSettingsSheet sheet = sheetView;
        BlurView blur = viewBlur;
        SettingsResult cb = new SettingsResult() {};
        sheet.homeLayout = this;
        sheet.blurView = blur;
        sheet.result = cb;
        if (rlAll.indexOfChild(sheet) == -1) {
            if (status == ring) FontScaleUtils.setDoneVisible(doneButton, false);
            rlAll.addView(sheetView, -1, -1);
        }
        sheetView.show(widget);
    }

    @Override
    public void onClick() {
        PageMode ring = PageMode.RING;
        if (pageIndex == 0 && widgetPage.getStatus() == ring) {
            ItemView item = selectedItem;
            if (item != null) {
                showWidgetDetail((WidgetView) item);
                return;
            }
        }
        PageMode mode = status;
        PageMode defaultMode = PageMode.DEFAULT;
        if (mode == defaultMode) {
            ItemView item = selectedItem;
            if (item == null) {
                return;
            }
            if (!(item instanceof AppIconView) && !(item instanceof LibraryIconView)) {
                if (item instanceof LibraryCategoryView) {
                    LibraryCategoryView p = (LibraryCategoryView) item;
                    String title = p.getCategory();
                    ArrayList<AppItem> arrApp = p.getArr();
                    // Categories with three or fewer apps open no popup.
                    if (arrApp.size() > 3) {
                        if (libraryPopup == null) {
                            (libraryPopup = new LibraryPopup(getContext())).setOnShowLibraryResult(libraryListenerCallback);
                            libraryPage.setPivotX(libraryPage.getWidth() / 2.0F);
                            libraryPage.setPivotY(libraryPage.getHeight() / 2.0F);
                            libraryPopup.setAlpha(0f);
                        }
                        LibraryPopup popup = libraryPopup;
                        popup.titleView.setText(title);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popup.grid.getLayoutParams();
                        float rowHeight = popup.getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F;
                        float gridHeight = arrApp.size() * rowHeight / 4.0F;
                        // The popup grid has 4 columns of rows 24.4% of width tall. Example: 6
                        // apps at 1080px give 6*263.5/4 = 395.3 plus one row for the partial row,
                        // so 658px.
                        layoutParams.height = (int) (arrApp.size() % 4 != 0 ? gridHeight + rowHeight : gridHeight);
                        popup.grid.setArrApp(arrApp);
                        if (rlAll.indexOfChild(libraryPopup) == -1) rlAll.addView(libraryPopup, -1, -1);
                        libraryPopup.animate().alpha(1).setDuration(300).start();
                        libraryPage.animate().scaleX(0.9f).scaleY(0.9f).alpha(0).setDuration(300).start();
                    }
                } else if (item instanceof WidgetView) {
                    ItemView widget = (WidgetView) item;
                    WidgetItem apps = (WidgetItem) widget.getApps();
                    if (!(apps instanceof DigitalClockWidgetItem) && !(apps instanceof ClockWidgetItem)) {
                        if (apps instanceof BatteryWidgetItem) {
                            FontScaleUtils.openBatteryInfo(getContext());
                        } else if (apps instanceof CalendarWidgetItem) {
                            Context ctx = getContext();
                            try {
                                Intent agendaIntent = new Intent("android.intent.action.MAIN");
                                agendaIntent.addCategory("android.intent.category.APP_CALENDAR");
                                ctx.startActivity(agendaIntent);
                            } catch (ActivityNotFoundException ignored) {
                            }
                        } else if (widget instanceof ContactsWidgetView) {
                            ContactsWidgetView contacts = (ContactsWidgetView) widget;
                            String phoneClick = contacts.contactsView.getPhoneClick();
                            if (phoneClick != null && !phoneClick.isEmpty()) {
                                FontScaleUtils.dial(contacts.getContext(), phoneClick);
                                contacts.contactsView.phoneClick = null;
                            }
                        }
                    } else {
                        Context ctx = getContext();
                        try {
                            Intent agendaIntent = new Intent("android.intent.action.SHOW_ALARMS");
                            agendaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(agendaIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ctx, R.string.cancel_not_open, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Item apps = item.getApps();
                if (apps instanceof AppItem) {
                    clickState = 1;
                    launchApp((AppItem) apps);
                } else if (apps instanceof FolderItem) {
                    openFolder((AppIconView) selectedItem);
                    return;
                }
            }
        } else {
            if (mode != ring) {
                return;
            }
            ItemView item = selectedItem;
            if (item == null) {
                status = defaultMode;
                updateStatus();
                return;
            }
            if (item.getApps() instanceof FolderItem) {
                openFolder((AppIconView) selectedItem);
                return;
            }
            ItemView current = selectedItem;
            if (current instanceof WidgetView) {
                showWidgetDetail((WidgetView) current);
                return;
            }
        }
        selectedItem = null;
    }

    /**
     * Adds a page in front of the library page, after the last page.
     */
    public final AppPage addNewPage() {
        AppPage k = new AppPage(getContext());

        k.setOnSwipeTouchListener(swipeListenerImpl);
        k.setRow(row);
        k.setEditMode(true);
        k.marginTop = libraryPage.getMarTop();
        k.itemTouchResult = pageCallback;

        // Adding the page at the dock's child index places it under the dock in drawing order. It
        // starts one screen width to the right, off-screen.
        addView(k, indexOfChild(dockView), new RelativeLayout.LayoutParams(-1, -1));
        k.setTranslationX(getResources().getDisplayMetrics().widthPixels);

        libraryPage.pageCount += 1;
        // Insert before the library page so that it stays last in pages. The new page's position
        // is pages.size() - 2 after the insert.
        pages.add(pages.size() - 1, k);
        // Positions and totals are passed after the insert so the new page knows its final index
        // and count.
        k.init(k.marginTop, pages.size() - 2, pages.size(), pageIndex);

        for (PageView page : pages) {
            page.setAllPage(pages.size());
        }
        indicator.update(pageIndex, pages.size());

        return k;
    }

    public final void launchApp(AppItem item) {
        if (item != null) {
            try {
                if (item.packageName.equals("com.iphonelauncher.launcher")) {
                    ((MyApp) ((HomeActivity) getContext()).getApplication()).setItems(getArrAllApp());
                }
                // On API 26+ with a user handle, the app is launched through LauncherApps so that
                // work-profile apps start in their own user. Only an exact component match is
                // started.
                if (Build.VERSION.SDK_INT >= 26 && item.userHandle != null) {
                    LauncherApps mLauncher = (LauncherApps) getContext().getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    List<LauncherActivityInfo> appList = mLauncher.getActivityList(item.packageName, item.userHandle);
                    for (int j = 0; j < appList.size(); j++) {
                        if (new ComponentName(item.packageName, item.className).toString().equals(appList.get(j).getComponentName().toString())) {
                            mLauncher.startMainActivity(appList.get(j).getComponentName(), item.userHandle, null, null);
                        }
                    }
                } else {
                    Intent aimAppLaunch = new Intent(Intent.ACTION_MAIN);
                    aimAppLaunch.addCategory(Intent.CATEGORY_LAUNCHER);
                    aimAppLaunch.setComponent(new ComponentName(item.packageName, item.className));
                    aimAppLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    getContext().startActivity(aimAppLaunch);
                }
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(getContext(), R.string.not_app, Toast.LENGTH_SHORT).show();
            }
            libraryPage.history.addApp(item);
            // clickState 1 (set by a tap) triggers the shrink-away animation and moves to 2.
            // setEditMode(true) later reverses it and resets the state to 0.
            if (clickState == 1) {
                clickState = 2;
                PageView p = pages.get(pageIndex);
                ImageView wallpaperImage = wallpaperView;
                p.animate().scaleX(0.86f).scaleY(0.86f).setDuration(350).withEndAction(new PageHideRunnable(p)).start();
                if (wallpaperImage.getVisibility() == View.VISIBLE) {
                    wallpaperImage.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350).start();
                }
                RelativeLayout d = dockView;
                d.animate().scaleX(0.8f).scaleY(0.8f).translationY(-LauncherUtils.getScreenHeight(d.getContext()) / 50f).setDuration(350).start();
            }
        }
        if (selectedItem != null) selectedItem = null;
    }

    public void setEditMode(boolean isEdit) {
        if (!isEdit) {
            if (indexOfChild(folderView) != -1) folderView.close();
        }
        visible = isEdit;
        Iterator<ItemView> itEd = dockView.items.iterator();
        while (itEd.hasNext()) itEd.next().setEditMode(isEdit);
        Iterator<PageView> pageIt = pages.iterator();
        while (pageIt.hasNext()) pageIt.next().setEditMode(isEdit);
        // Leaving edit mode while in RING mode drops back to DEFAULT.
        if (isEdit || status != PageMode.RING) {
            if (isEdit) {
                if (clickState == 2) {
                    clickState = 0;
                    RelativeLayout wpl2 = pages.get(pageIndex);
                    wpl2.animate().scaleX(1).scaleY(1).setDuration(550).setInterpolator(InterpolatorUtils.cubicBezier(0.0, 0.025, 0.14, 0.985)).start();
                    if (wallpaperView.getVisibility() == View.VISIBLE) {
                        wallpaperView.animate().scaleX(1).scaleY(1).setDuration(650).setInterpolator(InterpolatorUtils.cubicBezier(0.0, 0.025, 0.14, 0.985)).start();
                    }
                    DockView d = dockView;
                    d.animate().scaleX(1).scaleY(1).alpha(1).translationY(0).setDuration(550).setInterpolator(new DecelerateInterpolator()).start();
                    int i = 0;
                    while (true) {
                        if (i >= pages.size()) break;
                        if (i != pageIndex) {
                            RelativeLayout wpl = pages.get(i);
                            if (wpl.getScaleX() != 1) {
                                wpl.setScaleX(1);
                                wpl.setScaleY(1);
                                wpl.setAlpha(1);
                                wpl.setTranslationY(0);
                            }
                        }
                        i += 1;
                    }
                } else if (clickState == 3) {
                    clickState = 0;
                    // clickState 3 shows the library again when default-home or notification
                    // access is still missing.
                    if (!LauncherPermissions.isSetHome(getContext()) || !PermissionHelper.hasNotificationAccess(getContext())) {
                        showLibrary();
                    }
                }
            }
        } else {
            status = PageMode.DEFAULT;
            updateStatus();
        }
    }

    public void reloadPages() {
        statusEnabled = true;
        int visited = 0;
        for (PageView page : pages) {
            page.reload();
            if (visited == 0 && page instanceof AppPage) {
                for (ItemView item : ((AppPage) page).getArrLauncher()) {
                    if (!(item.getApps() instanceof WeatherWidgetItem)
                            && (!(item.getApps() instanceof ClockWidgetItem) || ((ClockWidgetItem) item.getApps()).style != 7)) {
                        // Scans only the first page for a weather or style-7 clock widget. The
                        // result is not stored.
                        continue;
                    }
                    break;
                }
            } else if (visited == 0 && page instanceof WidgetPage) {
                Iterator<WidgetView> iterator = ((WidgetPage) page).getArrWidget().iterator();
                while (iterator.hasNext()) {
                    ItemView item = iterator.next();
                    if (item.getApps() instanceof WeatherWidgetItem
                            || item.getApps() instanceof ClockWidgetItem && ((ClockWidgetItem) item.getApps()).style == 7) {
                        break;
                    }
                }
            }
            visited = 1;
        }
        if (visited != 0) {
            Math.abs(getContext().getSharedPreferences("sharedpreferences", 0).getLong("time_weather", -1L)
                    - System.currentTimeMillis());
        }
    }

    public final void openFolder(AppIconView folderIcon) {
        if (indexOfChild(folderView) == -1) {
            // The folder is inserted at the index of the drag anchor so it stacks beneath the
            // views the drag helper keeps above it.
            addView(folderView, pageHandler.parent.indexOfChild(pageHandler.anchor), new RelativeLayout.LayoutParams(-1, -1));
        }
        FolderDrag folder = folderView;
        PageMode mode = status;
        BlurView blur = viewBlur;
        int height = getHeight();
        folder.dragInside = false;
        FolderDragController controller = folder.controller;
        controller.targetIndex = -1;
        // Resets the drag controller: state 1 (just opened) and no target slot.
        controller.state = 1;
        folder.height = height;
        folder.status = mode;
        folder.folderIcon = folderIcon;
        if (folder.blurView == null) {
            folder.blurView = blur;
        }
        if (folder.indexOfChild(folder.titleView) == -1) {
            (folder.titleView = new FolderTitleView(folder.getContext())).setAlpha(0.0F);
            int screenW = folder.getResources().getDisplayMetrics().widthPixels;
            float widthF = screenW;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (75.0F * widthF / 100.0F),
                    screenW * 3 / 20);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, (height - (int) (widthF * 85.7F / 100.0F)) / 4, 0, 0);
            folder.addView(folder.titleView, params);
        }
        if (folder.getAlpha() < 0.2F) {
            folder.setAlpha(1.0F);
        }
        blur.setAlpha(0.0F);
        folder.titleView.setTextTitle(folderIcon.getApps().label);
        FolderTitleView titleView = folder.titleView;
        PageMode ring = PageMode.RING;
        titleView.setStatus(mode == ring);
        int widthPixels = folder.getResources().getDisplayMetrics().widthPixels;
        folderIcon.getLocationInWindow(folder.location = new int[2]);
        int[] location = folder.location;
        float width = widthPixels;
        // The folder content starts over the tapped icon, offset by 24.6% and 28% of width, and
        // then animates to the centred grid.
        location[0] -= (int) (24.6F * width / 100.0F);
        location[1] -= widthPixels * 7 / 25;
        folder.content.setTranslationX(location[0]);
        folder.content.setTranslationY(folder.location[1]);
        FolderPager pager = folder.pager;
        ArrayList<AppItem> apps = ((FolderItem) folderIcon.getApps()).apps;
        pager.currentPage = 0;
        pager.apps = apps;
        pager.status = mode;
        pager.bind(apps);
        if (blur.getVisibility() == View.GONE) {
            blur.setVisibility(View.VISIBLE);
        }
        blur.animate().setDuration(250L).alpha(1.0F).start();
        float heightF = height;
        folder.content.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).translationX(11.5F * width / 100.0F)
                .translationY((heightF - 85.7F * width / 100.0F) / 2.0F).setDuration(250L).start();
        folder.titleView.animate().alpha(1.0F).setDuration(250L).start();
        boolean inDock = folderIcon.isInDock();
        ViewPropertyAnimator animator = folderIcon.animate().alpha(0.0F);
        (!inDock ? animator.scaleX(5.133333F).scaleY(5.133333F).translationX(38.7F * width / 100.0F)
                .translationY(heightF - width * 110.6F / 100.0F) : animator).setDuration(250L).start();
        if (status == ring) {
            FontScaleUtils.setDoneVisible(doneButton, false);
        }
    }

    public final void showItemMenu(ItemView v, BlurView viewBlur) {
        if (pageIndex == 0) {
            widgetPage.animate().alpha(0.0F).setDuration(300L).withEndAction(new WidgetPageFadeEnd(this)).start();
        }
        if (rlAll.indexOfChild(actionView) == -1) {
            rlAll.addView(actionView, -1, -1);
        }
        ActionMenuView v7 = actionView;
        int screenH = getHeight();
        int pageTmp = pageIndex;
        v7.page = pageTmp;
        v7.blurView = viewBlur;
        v7.item = v;
        v7.menuLayout.removeAllViews();
        int width = v7.getResources().getDisplayMetrics().widthPixels;
        LinearLayout menuLayout;
        String color;
        if (LauncherPermissions.isLightMode(v7.getContext())) {
            menuLayout = v7.menuLayout;
            color = "#e0ffffff";
        } else {
            menuLayout = v7.menuLayout;
            color = "#e0222222";
        }
        int parseColor = Color.parseColor(color);
        float widthF = width;
        menuLayout.setBackground(LauncherUtils.roundRect(parseColor, 4.0F * widthF / 25.0F));
        int size = width * 17 / 100;
        Item c = v.getApps();
        int iconSize;
        if (c instanceof WidgetItem) {
            v7.defaultSize = false;
            Item ch = (WidgetItem) c;
            iconSize = (int) (41.4F * widthF / 100.0F);
            // The scales shrink the menu icon slightly so that it can overshoot back to 1 when the
            // menu opens.
            v7.iconScale = 0.95169085F;
            if (ch.getSize() == 8) {
                v7.iconScale = 0.9770642F;
                iconSize = (int) (87.2F * widthF / 100.0F);
            } else if (ch.getSize() == 16) {
                iconSize = (int) (87.2F * widthF / 100.0F);
                v7.iconScale = 0.9770642F;
            }
            v7.iconView.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
            float pivot = iconSize / 2.0F;
            v7.iconView.setPivotX(pivot);
            v7.iconView.setPivotY(pivot);
            Drawable dthumb = v.getDrawableIm();
            if (dthumb != null) {
                c.b.a.b_2.f(v7.iconView).k().A(dthumb).a(c.b.a.q.f_2.t(c.b.a.m.v.k.a))
                        .a((c.b.a.q.f_2) ((c.b.a.q.f_2) InlineHelper.sizeOptions(iconSize, iconSize)).p(new y(width / 18), true)).z(v7.iconView);
            }
            v7.iconView.setBackgroundColor(0);
        } else {
            v7.iconScale = 0.88235295F;
            if (!v7.defaultSize) {
                v7.defaultSize = true;
                v7.iconView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
                float pivot = size / 2.0F;
                v7.iconView.setPivotX(pivot);
                v7.iconView.setPivotY(pivot);
            }
            iconSize = size;
        }
        v7.iconView.setScaleX(v7.iconScale);
        v7.iconView.setScaleY(v7.iconScale);

        int[] location = new int[2];
        v.getLocation(location);
        float onePercent = widthF / 100.0F;
        float x = location[0] - onePercent;
        float iconY = location[1] - onePercent;

        v7.iconView.setTranslationX(x);
        v7.iconView.setTranslationY(iconY);

        ArrayList<ShortcutEntry> t = new ArrayList<>();
        boolean isApp = c instanceof AppItem;
        ShortcutEntry last;
        if (isApp) {
            AppItem appsInfo1 = (AppItem) c;
            if (!"com.iphonelauncher.launcher".equals(appsInfo1.packageName)) {
                t.add(new ShortcutEntry(R.string.app_info, R.drawable.ic_info));
                t.add(new ShortcutEntry(R.string.hidden_app, R.drawable.ic_hide));
            }
            t.add(new ShortcutEntry(R.string.edit_home_screen, R.drawable.ic_edit_home));
            if (!appsInfo1.user) {
                t.add(new ShortcutEntry(R.string.share_app, R.drawable.ic_share));
                last = new ShortcutEntry(R.string.remove_app, R.drawable.ic_remove);
                t.add(last);
            }
        } else {
            if (c instanceof FolderItem) {
                t.add(new ShortcutEntry(R.string.rename, R.drawable.ic_rename));
                t.add(new ShortcutEntry(R.string.edit_home_screen, R.drawable.ic_edit_home));
                last = new ShortcutEntry(R.string.remove_folder, R.drawable.ic_remove);
            } else {
                if (v7.page != 0) {
                    t.add(new ShortcutEntry(R.string.rename, R.drawable.ic_rename));
                }
                t.add(new ShortcutEntry(R.string.edit_widget, R.drawable.ic_edit_widget));
                t.add(new ShortcutEntry(R.string.edit_home_screen, R.drawable.ic_edit_home));
                last = new ShortcutEntry(R.string.remove_widget, R.drawable.ic_remove);
            }
            t.add(last);
        }

        // each row is a tenth of the screen width, plus a 1px divider between rows
        int limit = width / 10;
        int total = t.size() * limit;
        int menuHeight = t.size() + total - 1 + 0;

        ArrayList<ShortcutEntry> iconCage;
        if (isApp) {
            AppItem app = (AppItem) c;
            Context context = v7.getContext();
            String packageName = app.packageName;
            UserHandle user = app.userHandle;
            String key = LauncherKeys.SHORTCUT_KEY;
            iconCage = new ArrayList<>();
            if (PermissionHelper.hasShortcutPermission(context) && (Build.VERSION.SDK_INT >= 25 && user != null)) {
                LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery().setPackage(packageName);
                // Flags 11 combine dynamic, manifest and pinned shortcuts in the LauncherApps
                // query flag bits.
                query.setQueryFlags(11);
                List<ShortcutInfo> shortcuts = ((LauncherApps) context.getSystemService("launcherapps"))
                        .getShortcuts(query, user);
                if (shortcuts != null && shortcuts.size() > 0) {
                    int index = shortcuts.size() - 1;
                    int count = 0;
                    for (; index >= 0; index--) {
                        ShortcutInfo info = shortcuts.get(index);
                        ShortcutInfo info1 = shortcuts.get(index);
                        Drawable drawable = Build.VERSION.SDK_INT >= 25
                                ? ((LauncherApps) context.getSystemService("launcherapps"))
                                .getShortcutIconDrawable(info1, context.getResources().getDisplayMetrics().densityDpi)
                                : null;
                        iconCage.add(new ShortcutEntry(info, drawable));
                        // At most four shortcuts are taken, read from the end of the returned
                        // list.
                        if (++count > 3) {
                            break;
                        }
                    }
                }
            }
            if (iconCage.size() > 0) {
                int gap = width / 50;
                int iconCaSize = iconCage.size() * limit + gap;
                // Shortcut rows add their rows and dividers plus a width/50 gap. Example: 2
                // shortcuts at 1080px add 2 + 216 + 21 - 1 = 238px.
                menuHeight += iconCage.size() + iconCaSize - 1;
            }
        } else {
            iconCage = null;
        }

        float y2;
        // The menu opens below the icon when the icon's centre is in the top half of the screen,
        // and above it otherwise. Shortcuts sit on the side nearest the icon, split off by a null
        // gap marker.
        if (v.getHeight() / 2 + iconY < screenH / 2) {
            y2 = iconY + iconSize + width / 50;
            v7.menuLayout.setPivotY(0.0F);
            if (iconCage != null && iconCage.size() > 0) {
                t.add(0, null);
                t.addAll(0, iconCage);
            }
        } else {
            float menuHeightF = menuHeight;
            y2 = iconY - width / 50 - menuHeightF;
            v7.menuLayout.setPivotY(menuHeightF);
            if (iconCage != null && iconCage.size() > 0) {
                t.add(null);
                t.addAll(iconCage);
            }
        }
        int half = width / 2;
        // Menus for icons in the right half are right-aligned. Wide widgets or icons past 35% of
        // width are pinned at 16.7%. Otherwise the menu uses the icon's own x.
        if (x >= half) {
            x = InlineHelper.percentOffset(widthF, 66.7F, 100.0F, x + iconSize);
            v7.menuLayout.setPivotX(widthF * 58.2F / 100.0F);
        } else if (iconSize <= half && !(x > width * 7 / 20)) {
            v7.menuLayout.setPivotX(widthF * 17.0F / 200.0F);
        } else {
            x = widthF * 16.7F / 100.0F;
            v7.menuLayout.setPivotX(widthF * 66.7F / 200.0F);
        }
        for (int i = 0; i < t.size(); i++) {
            if (t.get(i) != null) {
                Context context = v7.getContext();
                MenuEntryView view = new MenuEntryView(context);
                ShortcutEntry cMenuEntry = t.get(i);
                view.menu = v7;
                view.entry = cMenuEntry;
                boolean shown;
                // Built-in entries have neither a shortcut nor an icon. A missing resource leaves
                // them out, and then no divider is added either.
                if (cMenuEntry.icon == null && cMenuEntry.shortcut == null) {
                    shown = false;
                    try {
                        view.titleView.setText(cMenuEntry.titleRes);
                        view.iconView.setImageResource(cMenuEntry.iconRes);
                        if (cMenuEntry.iconRes == R.drawable.ic_remove) {
                            view.titleView.setTextColor(Color.parseColor("#ea4e3d"));
                        } else if (!LauncherPermissions.isLightMode(view.getContext())) {
                            view.iconView.setColorFilter(-1);
                        }
                        shown = true;
                    } catch (Resources.NotFoundException ignored) {
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 25) {
                        CharSequence shortLabel = cMenuEntry.shortcut.getShortLabel();
                        if (shortLabel != null) {
                            view.titleView.setText(shortLabel.toString());
                        } else {
                            view.titleView.setText(R.string.unknown);
                        }
                    }
                    Drawable icon = cMenuEntry.icon;
                    if (icon != null) {
                        view.iconView.setImageDrawable(icon);
                    } else {
                        view.iconView.setImageResource(R.drawable.icon_shortcut_null);
                    }
                    shown = true;
                }
                if (shown) {
                    v7.menuLayout.addView(view, -1, v7.getResources().getDisplayMetrics().widthPixels / 10);
                    // No divider after the final entry.
                    if (i < t.size() - 1) {
                        LinearLayout layout = v7.menuLayout;
                        View divider = new View(v7.getContext());
                        divider.setBackgroundColor(Color.parseColor("#70bfc2cc"));
                        layout.addView(divider, -1, 1);
                    }
                }
            } else {
                LinearLayout layout = v7.menuLayout;
                View gap = new View(v7.getContext());
                gap.setBackgroundColor(Color.parseColor("#e0bfc2cc"));
                layout.addView(gap, -1, v7.getResources().getDisplayMetrics().widthPixels / 50);
            }
        }

        v7.menuLayout.setTranslationX(x);
        v7.menuLayout.setTranslationY(y2);
        if (isApp) {
            v7.iconView.setBackgroundColor(0);
            Drawable dthumb = v.getDrawableIm();
            if (dthumb != null) {
                v7.iconView.setImageDrawable(dthumb);
            } else {
                LauncherUtils.loadIcon(v7.iconView, (AppItem) c, size);
            }
        } else if (c instanceof FolderItem) {
            Drawable dthumb = v.getDrawableIm();
            if (dthumb != null) {
                v7.iconView.setImageDrawable(dthumb);
            } else {
                ImageView iconView = v7.iconView;
                FolderItem folder = (FolderItem) c;
                FolderIconCallback callback = new FolderIconCallback(iconView);
                Handler mainH = new Handler(callback);
                FolderIconLoader sub = new FolderIconLoader(iconView, folder, mainH);
                // Folder previews are built off the UI thread and handed back through the Handler
                // callback.
                new Thread(sub).start();
            }
            v7.iconView.setBackground(((AppIconView) v).getBgFolder());
        }

        if (viewBlur != null && pageTmp != 0) {
            if (viewBlur.getVisibility() == GONE) {
                viewBlur.setVisibility(VISIBLE);
            }
            viewBlur.animate().alpha(1).setDuration(300).start();
        }
        v7.iconView.animate().scaleY(1).scaleX(1).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
        v7.menuLayout.animate().scaleX(1).scaleY(1).alpha(1).setInterpolator(new OvershootInterpolator()).setDuration(300).start();
    }

    public final void updatePages() {
        if (rlAll.indexOfChild(searchView) == -1) {
            searchView.setData(libraryPage.getArrLibraryView());
            rlAll.addView(searchView, -1, -1);
        }
    }

    public final void updateStatus() {
        PageMode mode = status;
        if (mode == PageMode.DEFAULT) {
            FontScaleUtils.setDoneVisible(doneButton, false);
            FontScaleUtils.updateWindow((Activity) getContext());
            removeEmptyPages();
            // Leaving edit mode removes empty pages and updates the window, then finishes the
            // default-state work after 250 ms.
            new Handler().postDelayed(new DefaultStatusRunnable(this), 250);
        } else if (mode == PageMode.RING) {
            if (indexOfChild(folderView) == -1) {
                FontScaleUtils.setDoneVisible(doneButton, true);
            }

            // Entering RING always appends a blank page, and removeEmptyPages drops it on exit if
            // it is still empty.
            addNewPage();
        }

        dockView.setStatus(status);
        for (PageView pg : pages) {
            pg.setStatus(status);
        }
    }

    @Override
    public void settle() {
        // Settling back to the current page takes a time proportional to how far the page was
        // dragged. Example: scrollDuration 400, offset 270 on a 1080px screen gives 100 ms.
        animDuration = (int) Math.abs(scrollDuration * scrollOffset / screenWidth);
        onSwipeRight2();
        if (rlAll.indexOfChild(searchView) != -1) {
            searchView.hide();
        }
    }

    @Override
    public void onHold() {
        if (selectedItem != null && selectedItem instanceof ContactsWidgetView) {
            ((ContactsWidgetView) selectedItem).clearPress();
        }

        if (pageIndex == 0 && selectedItem != null) {
            if (widgetPage.getStatus() == PageMode.DEFAULT) {
                selectedItem = null;
                return;
            } else if (sheetView != null && rlAll.indexOfChild(sheetView) != -1) return;
            else if (widgetOverlay != null && rlAll.indexOfChild(widgetOverlay) != -1) return;
            else selectedItem = null;
        }
    }

    @Override
    public void onSwipeDown() {
        if (status == PageMode.DEFAULT && pageIndex != 0 && pageIndex != pages.size() - 1) {
            updatePages();
            if (viewBlur.getVisibility() == GONE) {
                viewBlur.setVisibility(VISIBLE);
            }
            searchView.show(pageIndex);
        }
    }

    @Override
    public void onSwipeLeft() {
        if (pageIndex == 0 && widgetPage.getStatus() == PageMode.RING) return;
        if (libraryPage.isBusy()) return;
        // In RING mode the page before the library (size - 2) is the last editable page, so a left
        // swipe there is ignored and the library cannot be entered while editing.
        if (status != PageMode.RING || pageIndex != pages.size() - 2) {
            // Moving to the next page takes the time left for the unscrolled part of the screen.
            // Example: 400 ms, 1080px, offset -810 leaves 270px, which gives 100 ms.
            animDuration = (int) Math.abs((screenWidth - Math.abs(scrollOffset)) * scrollDuration / screenWidth);
            if (pageIndex < pages.size() - 1) pageIndex++;
            onSwipeRight2();
        }
    }

    @Override
    public void onSwipeUp() {
        if (status == PageMode.DEFAULT && pageIndex != 0 && pageIndex != pages.size() - 1) {
            if (rlAll.indexOfChild(searchView) != -1) {
                searchView.hide();
            }
        }
    }

    @Override
    public void onHorizontalScroll(float x) {
        if (pageIndex == 0 && widgetPage.getStatus() == PageMode.RING) return;
        if (selectedItem != null) {
            if (selectedItem instanceof ContactsWidgetView) {
                ((ContactsWidgetView) selectedItem).clearPress();
            }
            selectedItem = null;
        }
        if (libraryPage.isBusy()) return;
        if (status == PageMode.RING) {
            // In RING mode scrolling is blocked past the last app page and back onto the widget
            // page at index 0.
            if (pageIndex == pages.size() - 2 && x < 0) return;
            if (pageIndex == 1 && x > 0) return;
        }
        if (wallpaperView.getVisibility() == View.VISIBLE) {
            if (pageIndex > 0 && pageIndex < pages.size() - 1 && pages.size() > 3) {
                // Wallpaper scroll range is split evenly over the app pages, which sit between the
                // widget page at index 0 and the library page at the end, so the divisor is
                // pages.size() - 3 and needs more than three pages. Example: 5 pages, wallpaper
                // 1600px, container 1080px gives a range of 520; page 2 sits at 260, and a drag of
                // x = -540 adds another 130.
                scrollContainer.scrollTo((int) ((pageIndex - 1) * (wallpaperView.getWidth() - scrollContainer.getWidth()) / (pages.size() - 3) - (wallpaperView.getWidth() - scrollContainer.getWidth()) * x / (pages.size() - 3) / scrollContainer.getWidth()), 0);
            }
        }

        scrollOffset = x;
        for (PageView pg : pages) {
            pg.onScroll(x, pageIndex);
            if (pg instanceof AppPage) {
                ((AppPage) pg).updateBlur(this, wallpaper, pg.getTranslationX(), 0);
            }
        }
    }

    public ArrayList<AppItem> getArrAllApp() {
        return allApps;
    }

    public OnSwipeTouchListener getOnSwipeTouchListener() {
        return swipeListenerImpl;
    }

    public int getPageShow() {
        return pageIndex;
    }

    public RelativeLayout getRlAll() {
        return rlAll;
    }

    public PageMode getStatusView() {
        return status;
    }

    public SearchPanel getViewSearch() {
        return searchView;
    }

    public boolean getWallpaperNull() {
        return wallpaperView.getVisibility() == View.GONE;
    }

    @Override
    public void onSwipeRight() {
        if (libraryPage.isBusy()) return;
        if (status != PageMode.RING || pageIndex != 1) {
            // Mirrors onSwipeLeft: the duration covers only the distance still to travel, and
            // pageIndex stops at 0.
            animDuration = (int) Math.abs((screenWidth - Math.abs(scrollOffset)) * scrollDuration / screenWidth);
            if (pageIndex > 0) pageIndex--;
            onSwipeRight2();
        }
    }

    public void requestWallpaperPermission() {
        Dexter.withContext(getContext()).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new PermissionListener() {
            @Override
            public void onPermissionDenied(PermissionDeniedResponse arg0) {
                wallpaperView.setVisibility(VISIBLE);
                wallpaperView.setImageResource(R.drawable.im_bg_def);
                bottomDock.setImageRes(R.drawable.im_bg_def);
            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse arg0) {
                // peekDrawable can return null, and then the wallpaper and dock blur are turned
                // off.
                Drawable drawable = WallpaperManager.getInstance(getContext()).peekDrawable();
                if (drawable != null) {
                    wallpaperView.setVisibility(VISIBLE);
                    wallpaperView.setImageDrawable(drawable);
                    ExecutorService exe = Executors.newSingleThreadExecutor();
                    Handler h = new Handler(Looper.getMainLooper());
                    exe.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Blurring runs on a worker thread, and results are applied to views
                            // on the main looper.
                            wallpaper = LauncherUtils.blur(LauncherUtils.toBitmap(getContext(), drawable), 0.3f, 30);
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    bottomDock.setBlurBitmap(wallpaper);
                                    for (PageView page : pages) {
                                        if (page instanceof AppPage) {
                                            ((AppPage) page).updateBlur(HomeLayout.this, wallpaper, 0, (int) -page.getTranslationX());
                                        }
                                    }
                                }
                            });
                        }
                    });
                    return;
                }
                bottomDock.setBlurBitmap(null);
                wallpaperView.setVisibility(GONE);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest arg0, PermissionToken arg1) {
                arg1.continuePermissionRequest();
            }
        }).check();

    }

    /**
     * Steps one page per call and re-posts itself after 200 ms until the target is reached. It
     * then restores the 400 ms default duration used by swipes.
     */
    public void scrollToPage(int page) {
        if (pageIndex < page) {
            onSwipeLeft();
        } else if (pageIndex > page) {
            onSwipeRight();
        }
        if (pageIndex != page) {
            // Shorter steps while chaining so that multi-page jumps stay brisk. Note this changes
            // the static duration for every layout.
            scrollDuration = 200;
            new Handler(Looper.getMainLooper()).postDelayed(new ScrollToPageRunnable(this, page), scrollDuration);
            return;
        }
        scrollDuration = 400;
    }

    public final void onSwipeRight2() {
        if (wallpaperView.getVisibility() == View.VISIBLE) {
            if (pageIndex > 0 && pageIndex < pages.size() - 1 && pages.size() > 3) {
                WallpaperScrollView container = scrollContainer;
                int[] values = new int[1];
                int range = wallpaperView.getWidth() - scrollContainer.getWidth();
                // Same mapping as in onHorizontalScroll without the finger offset: (pageIndex - 1)
                // * range / (pages.size() - 3), so page 1 maps to scrollX 0 and the last app page
                // maps to the full range.
                values[0] = (pageIndex - 1) * range / (pages.size() - 3);
                ObjectAnimator.ofInt(container, "scrollX", values).setDuration(animDuration).start();
            }
        }
        indicator.setPageShow(pageIndex);
        for (PageView pg : pages) pg.moveTo(pageIndex, animDuration);
        for (PageView pg : pages) {
            if (pg instanceof AppPage) ((AppPage) pg).updateBlur(this, wallpaper, 0, (int) -pg.getTranslationX());
        }
    }

    public void setOrgResult(Callback Result) {
        this.orgListener = Result;
    }

    public void setRlAll(RelativeLayout rlAll) {
        this.rlAll = rlAll;
    }

    public void setStatusView(PageMode mode) {
        // When statusEnabled is false the mode is forced to DEFAULT, whatever is requested.
        status = !statusEnabled ? PageMode.DEFAULT : mode;
        updateStatus();
    }

    public void onBackPressed() {
        if (sheetView != null && rlAll.indexOfChild(sheetView) != -1) {
            sheetView.hide();
        } else if (dialogView != null && rlAll.indexOfChild(dialogView) != -1) {
            dialogView.hide();
        } else if (popupView != null && rlAll.indexOfChild(popupView) != -1) {
            popupView.hide();
        } else if (widgetOverlay != null && rlAll.indexOfChild(widgetOverlay) != -1) {
            widgetOverlay.hide();
        } else if (appMenu != null && rlAll.indexOfChild(appMenu) != -1) {
            appMenu.hide(false);
        } else if (rlAll.indexOfChild(overlayView) != -1) {
            overlayView.hide();
        } else if (rlAll.indexOfChild(searchView) != -1) {
            searchView.hide();
        } else if (pageIndex == pages.size() - 1 && pages.size() > 2) {
            if (!libraryPage.handleBack()) {
                if (libraryPopup != null && rlAll.indexOfChild(libraryPopup) != -1) {
                    libraryPopup.hide();
                } else {
                    onSwipeRight();
                }
            }
        } else if (rlAll.indexOfChild(actionView) != -1) {
            actionView.dismiss();
        } else if (indexOfChild(folderView) != -1) {
            folderView.close();
        } else if (status == PageMode.RING) {
            setStatusView(PageMode.DEFAULT);
        }
    }

    public final void removeEmptyPages() {
        for (PageView p : pages) {
            if (p instanceof AppPage) {
                AppPage aPag = (AppPage) p;
                if (aPag.isEmpty()) {
                    removePage(aPag);
                    // removePage changes the list, so iteration restarts from scratch after each
                    // removal instead of continuing the for-each, which would throw
                    // ConcurrentModificationException.
                    removeEmptyPages();
                    break;
                }
            }
        }
    }
}
