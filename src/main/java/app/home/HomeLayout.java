/*
 * Builds and drives the launcher home screen. It is a RelativeLayout holding a list of pages: the
 * widget page at index 0, app grid pages in the middle, and a last page on which library search
 * and popups are handled. It also holds the dock, a parallax wallpaper strip and several overlay
 * views. Its own TouchGestureHandler reports gestures back through the SwipeListener methods
 * below, which switch pageIndex, reveal search, open menus and folders, or move status between
 * DEFAULT and the RING edit mode. selectedItem is the shared hand-off: page and folder callbacks
 * set it on touch, and the gesture methods read it and mostly clear it. Overlays are added to
 * rlAll, so setRlAll must run before any of them is shown.
 */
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.util.AnimUtils;
import app.util.AppUtils;
import app.model2.ContactInfo;
import app.model2.ShortcutEntry;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DestructiveDialog;
import app.launcher.menu.ActionBubble;
import app.ui.item.IconTextRow;
import c.g.a.q.dock.RoundedIconView;
import c.g.a.q.dock.DockLayout;
import app.launcher.folder.ui.FolderPopup;
import app.launcher.folder.ui.PageFlipper;
import app.launcher.folder.ui.DockPageView;
import app.launcher.folder.ui.FolderPopupListener;
import app.launcher.folder.ui.FolderTitleView;
import app.launcher.card.FolderIcon;
import app.launcher.card.ClockCardView;
import app.launcher.card.ContactCardView;
import app.launcher.card.RotatingIconView;
import app.launcher.card.PreviewCardView;
import app.launcher.card.ItemTouchListener;
import app.launcher.card.AppIcon;
import app.launcher.card.FolderSingleIcon;
import app.launcher.card.AnimatedCardView;
import app.launcher.card.AppWidgetCardView;
import app.launcher.card.WidgetOptionsUpdater;
import app.launcher.card.WidgetHostListener;
import app.launcher.card.CardItemView;
import c.g.a.q.popup.AppPopupView;
import app.home.drawer.AppGridLayout;
import app.home.drawer.AppDrawerPage;
import app.home.drawer.IdleTask;
import app.home.drawer.SwipePage;
import app.home.drawer.WidgetDrawer;
import app.launcher.widget.AppFolderView;
import app.launcher.widget.AppIconView;
import app.home.search.SearchPanel;
import app.home.cards.CardActionListener;
import app.home.panel.PanelListener;
import app.home.search.SearchCallback;
import app.launcher.folder.ui.GestureSink;
import c.g.a.q.dock.DockCallback;
import c.g.a.q.popup.PopupCallback;
import app.launcher.IconGridRenderer;
import app.launcher.ImageViewUpdater;
import app.launcher.WidgetRenderer;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.PermissionUtils;
import app.widget.AppItem;
import app.widget.Folder;
import app.widget.SizedItem;
import app.widget.PlacedWidget;
import app.widget.themed.AppPanelWidget;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.CalendarWidget;
import app.widget.themed.TimeShowWidget;
import app.widget.themed.ContactWidget;
import app.widget.themed.WorldClockWidget;
import app.widget.themed.PhotoWidget;
import app.widget.themed.BlankWidget;
import app.home.widget.BlurredWallpaperView;
import app.home.widget.PageDotsView;
import app.home.widget.ToggleHorizontalScrollView;
import app.widget.host.TouchWidgetHostView;
import app.launcher.core.picker.clock.view.AnimatedClockView;
import app.country.picker.CountryPickerView;
import app.country.picker.ContactsPickerView;
import app.home.cards.ClockCard;
import app.home.cards.CitiesCard;
import app.home.cards.ContactsCard;
import app.home.cards.AppSettingWidget;
import app.home.cards.PhotosCard;
import app.home.cards.TextRowCard;
import app.home.cards.WeatherWidget;
import app.home.cards.WidgetCollapseView;
import app.home.cards.WidgetCardView;
import app.home.panel.BatteryPanel;
import app.home.panel.CalendarPanel;
import app.home.panel.ColorClockPanel;
import app.home.panel.WidgetEditPanel;
import app.widget.picker.WidgetPickerView;
import launcher.ui.preview.ActionCallback;
import launcher.ui.widget.PageResetTask;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;
import com.test.app.custom.TextB;
import com.test.app.rm.MyApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the gesture callbacks of its own TouchGestureHandler, such as onSwipeLeft,
 * onHorizontalScroll and onLongPress2, and turns them into page switches, search reveal, menus and
 * mode changes.
 */
public class HomeLayout extends RelativeLayout implements TouchGestureHandler.SwipeListener {
    public static final String TAG = HomeLayout.class.getSimpleName();

    /**
     * Base duration in ms for one full screen-width page turn. Swipe handlers scale it by the
     * distance still to cover. scrollToPage lowers it to 200 while stepping across several pages
     * and restores 400 on arrival.
     */
    public static int scrollDuration = 400;

    /**
     * Mirrors the last flag given to setEditMode.
     */
    public boolean visible;
    /**
     * Set by FolderResultHandler.onDragStart when an icon is dragged out of an open folder.
     * onDragEnd then first strips that app, by package name, from the dock and every grid page
     * before placing it again.
     */
    public boolean dropEnabled;
    /**
     * Duration of the next onSwipeRight2 animation, proportional to how far the pages still have
     * to move. Example: screenWidth 1080, scrollOffset -270 and scrollDuration 400 give (1080 -
     * 270) * 400 / 1080 = 300 ms.
     */
    public int animDuration;
    public WidgetEditPanel sheetView;
    public WidgetCollapseView widgetOverlay;
    public CountryPickerView dialogView;
    public ContactsPickerView popupView;
    public WidgetPickerView overlayView;
    public AppPopupView libraryPopup;
    public launcher.ui.widget.WidgetPickerView appMenu;
    /**
     * Last drag coordinates passed to onFolderDrag.
     */
    public float touchX;
    /**
     * Horizontal drag distance last passed to onHorizontalScroll. settle and the swipe handlers
     * derive animDuration from it.
     */
    public float scrollOffset;
    public float touchY;
    /**
     * Launch-animation state. onClick sets 1 before launchApp, and launchApp moves 1 to 2 while it
     * shrinks the page. setEditMode(true) undoes the shrink for 2 and calls showLibrary for 3,
     * resetting either value to 0.
     */
    public int clickState;
    public WidgetCardView widgetEditView;
    /**
     * Blurred copy of the system wallpaper, produced on a background thread by
     * requestWallpaperPermission. It is null until that work finishes, and is passed as it stands
     * to folder recolouring and drag previews.
     */
    public Bitmap wallpaper;
    public boolean initialized;
    /**
     * Icon under the current touch, set by pageCallback.onIconClick or by FolderResultHandler.
     * Gesture handlers read it to decide what a tap, hold or drag acts on, and most of them clear
     * it afterwards.
     */
    public AppIcon selectedItem;
    /**
     * Widget that refreshLayout trims and places.
     */
    public PlacedWidget currentItem;
    /**
     * Widget waiting for its id. placePending consumes it and sets it back to null, so it must be
     * set again before every call.
     */
    public AppPanelWidget pendingItem;
    /**
     * Cast to HomeActivityCallback by pageCallback to reach the activity's widget host and
     * manager, so only that type works here.
     */
    public Callback orgListener;
    /**
     * Container that menus, pickers, search and popups are added to. No method checks it for null,
     * so setRlAll must run first.
     */
    public RelativeLayout rlAll;
    /**
     * Row count handed to every grid page made by addNewPage.
     */
    public int row;
    /**
     * List returned by getArrAllApp. launchApp hands it to the application object before opening
     * this launcher's own package.
     */
    public ArrayList<AppItem> allApps = new ArrayList<>();

    /**
     * Passed to the library category popup when onClick first creates it.
     */
    public final PopupCallback libraryListenerCallback = new PopupListener(this);

    /**
     * Set as the action listener of each widget picker opened through showMenu.
     */
    public final ActionCallback menuCallbackImpl = new WidgetPickerListener(this);

    /**
     * While false, setStatusView ignores the requested mode and forces DEFAULT. reloadPages turns
     * it back on.
     */
    public boolean statusEnabled = true;

    /**
     * Shared by the widget page and every grid page from addNewPage. The pages report taps, drops
     * onto folders, hosted widgets and delete badges through it.
     */
    public final ItemTouchListener pageCallback = new ItemTouchListener() {
        @Override
        public void onFolderMoved(FolderIcon icon) {
            // Recolours the folder from the blurred wallpaper, passing the current page index and
            // the page count.
            icon.updateColorFromBitmap(wallpaper, pageIndex, pages.size(), 0.0F, 0);
        }

        @Override
        public void onIconClick(AppIcon item) {
            // A touch on a page item selects it for the gesture that follows.
            selectedItem = item;
        }

        @Override
        public void onItemMoved(AppWidgetCardView bh) {
            HomeActivityCallback result = (HomeActivityCallback) orgListener;
            // Without an app widget host, the card gets no host view at all.
            if (result.activity.appWidgetHost != null) {
                AppPanelWidget apps = (AppPanelWidget) bh.getApps();
                int appWidgetId = (int) apps.widgetId;
                AppWidgetProviderInfo appWidgetInfo = result.activity.appWidgetManager.getAppWidgetInfo(appWidgetId);
                HomeActivity activity = result.activity;
                // A fresh host view is created for the saved widget id and fills the card.
                // WidgetOptionsUpdater is posted to the view's own queue.
                TouchWidgetHostView hostView = (TouchWidgetHostView) activity.appWidgetHost.createView(activity.getApplicationContext(), appWidgetId, appWidgetInfo);
                hostView.setAppWidget(appWidgetId, appWidgetInfo);
                bh.widgetHostView = hostView;
                hostView.setItemTouchResult(new WidgetHostListener(bh));
                bh.cardView.addView(hostView, -1, -1);
                hostView.post(new WidgetOptionsUpdater(bh, hostView));
                // Size options: the maximum is the pixel size for the widget's cell area, and the
                // minimum is a quarter of it. Example: getIconSize returning {800, 400} gives
                // widths 200 to 800 and heights 100 to 400.
                int[] size = LauncherUtils.getIconSize(result.activity, apps.area());
                Bundle tmp = new Bundle();
                tmp.putInt("appWidgetMinWidth", size[0] / 4);
                tmp.putInt("appWidgetMaxWidth", size[0]);
                tmp.putInt("appWidgetMinHeight", size[1] / 4);
                tmp.putInt("appWidgetMaxHeight", size[1]);
                result.activity.appWidgetManager.updateAppWidgetOptions(appWidgetId, tmp);

                // With the workspace swipe listener on the host view, horizontal swipes that start
                // on the widget still reach the gesture handler.
                bh.getAppWidgetHostView().setOnTouchListener(result.activity.workspace.getOnSwipeTouchListener());
            }
        }

        @Override
        public void onDragEnd(FolderIcon dragLayout) {
            // While a folder popup is attached, drops onto page folders are ignored, because the
            // popup handles the drag.
            if (indexOfChild(folderView) != -1) return;

            AppIcon dragged = selectedItem;
            // An app dragged out of a folder is first removed from the dock and from every grid
            // page by package name; below, it is added again.
            if (dragged != null && dropEnabled && dragged.getApps() instanceof AppItem) {
                dockView.removePackage(((AppItem) selectedItem.getApps()).packageName, ((AppItem) selectedItem.getApps()).className);
                for (SwipePage pageThis : pages) {
                    if (pageThis instanceof AppGridLayout) {
                        ((AppGridLayout) pageThis).removeApp(((AppItem) selectedItem.getApps()).packageName);
                    }
                }
            }
            AppIcon current = selectedItem;
            if (current != null && current.getApps() instanceof AppItem) {
                // Grid and slot icons cannot hold folders in place. For them a new FolderIcon
                // folder replaces the target at the same list index and translation.
                if (!(dragLayout instanceof RotatingIconView) && !(dragLayout instanceof FolderSingleIcon)) {
                    AppItem items = (AppItem) selectedItem.getApps();
                    SizedItem search = dragLayout.getApps();
                    // Dropping onto an existing folder appends the app and redraws the folder's
                    // content.
                    if (search instanceof Folder) {
                        Folder folder = (Folder) search;
                        folder.apps.add(items);
                        dragLayout.refreshContent();
                    } else if (search instanceof AppItem) {
                        Folder folder = new Folder((AppItem) search,
                                dragLayout.getContext().getString(R.string.new_folder));
                        folder.apps.add(items);
                        dragLayout.setApps(folder);
                        // The new folder is reported through the target's own touch listener, so
                        // it is recoloured like any moved folder.
                        dragLayout.touchListener.onFolderMoved(dragLayout);
                    }
                    // In RING mode, a folder made here shows its hidden delete badge at once,
                    // scaling it in over 200 ms.
                    if (dragLayout.mode == PageMode.RING && dragLayout.deleteButton.getVisibility() == View.GONE) {
                        dragLayout.deleteButton.setVisibility(View.VISIBLE);
                        dragLayout.deleteButton.animate().scaleX(1.0F).scaleY(1.0F).setDuration(200L).start();
                    }
                } else {
                    for (SwipePage pageThis : pages) {
                        if (pageThis instanceof AppGridLayout) {
                            AppGridLayout scrollerThis = (AppGridLayout) pageThis;
                            AppIcon item1 = (FolderIcon) selectedItem;
                            if (scrollerThis.indexOfChild(dragLayout) != -1) {
                                FolderIcon frg = new FolderIcon(scrollerThis.getContext());
                                frg.setItemTouchResult(scrollerThis.touchHandler);
                                Folder folder = new Folder((AppItem) dragLayout.getApps(),
                                        scrollerThis.getContext().getString(R.string.new_folder));
                                AppItem item2 = (AppItem) item1.getApps();
                                folder.apps.add(item2);
                                frg.setApps(folder);
                                // The folder's size is a share of screen width: on a 1080 px
                                // screen, 23% and 24.4% give 248 x 263 px.
                                scrollerThis.addView(frg,
                                        (int) (scrollerThis.getResources().getDisplayMetrics().widthPixels * 23.0F / 100.0F),
                                        (int) (scrollerThis.getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F));
                                frg.moveTo(dragLayout.getTranslationX(), dragLayout.getTranslationY(), false);
                                frg.onDragStateChanged(scrollerThis.swipeEnabled);
                                frg.refreshContent();
                                scrollerThis.touchHandler.onFolderMoved(frg);
                                // The folder takes the target's position in cells, so the grid
                                // order is unchanged.
                                int indexFolder = scrollerThis.cells.indexOf(dragLayout);
                                scrollerThis.cells.remove(dragLayout);
                                scrollerThis.cells.add(indexFolder, frg);
                                scrollerThis.removeView(dragLayout);
                            }
                        }
                    }
                }
                // After the merge, the dragged icon is passed to every page's addApp and removed
                // from the dock, and the selection ends.
                for (SwipePage pageThis : pages) {
                    pageThis.addApp(selectedItem);
                }
                dockView.removeLauncher(selectedItem);
                selectedItem = null;
            }
        }

        @Override
        public void onCancel() {
            // A cancelled touch clears the selection only on the widget page; grid pages keep it.
            if (pageIndex == 0) {
                selectedItem = null;
            }
        }

        @Override
        public void onPageSelected(int widgetId) {
            // Frees the widget id with the activity's AppWidgetHost, if there is one.
            AppWidgetHost mAppWidgetHost = ((HomeActivityCallback) orgListener).activity.appWidgetHost;
            if (mAppWidgetHost != null) {
                mAppWidgetHost.deleteAppWidgetId(widgetId);
            }
        }

        @Override
        public void onFolderOpen(FolderIcon item) {
            if (selectedItem != null && selectedItem.getApps() instanceof AppItem) {
                // Holding a dragged app over a folder opens the folder and hands it the dragged
                // icon, cast to FolderIcon, so the drag continues inside the popup.
                openFolder(item);
                folderView.setViewDrag((FolderIcon) selectedItem);
            }
        }

        @Override
        public void onDragExit(FolderIcon height) {
            if (indexOfChild(folderView) != -1) return;
            height.hideHighlight();
        }

        @Override
        public void onDragEnter(FolderIcon item) {
            // Hover feedback is off while a folder popup is attached.
            if (indexOfChild(folderView) != -1) return;
            if (selectedItem != null && selectedItem.getApps() instanceof AppItem) {
                // Cancels DragController's pending auto-scroll so the page does not flip while the
                // icon rests over a folder, then grows the highlight in 150 ms.
                pageHandler.handler.removeCallbacks(pageHandler.autoScrollRunnable);
                item.highlightView.setVisibility(View.VISIBLE);
                item.highlightView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).start();
            }
        }

        @Override
        public void onItemClick(AppIcon holder, SizedItem apps) {
            // Delete badge: an app is uninstalled, and anything else gets the folder removal
            // dialog.
            if (apps instanceof AppItem) {
                AppUtils.uninstallApp(getContext(), (AppItem) apps);
            } else {
                confirmRemoveFolder(HomeLayout.this, holder);
            }
        }

        @Override
        public void onItemDropped(PlacedWidget item) {
            // A reported widget is offered for removal through the destructive confirmation
            // dialog.
            confirmRemoveWidget(HomeLayout.this, item);
        }
    };

    /**
     * Horizontal strip holding the wallpaper image. onHorizontalScroll and onSwipeRight2 scroll it
     * for parallax.
     */
    public final ToggleHorizontalScrollView scrollContainer;
    public final ImageView wallpaperView;
    /**
     * DEFAULT or RING; updateStatus pushes it to the dock and to every page.
     */
    public PageMode status;
    /**
     * Touch listener of this layout and of each page. Its SwipeListener calls come back to this
     * class.
     */
    public final TouchGestureHandler swipeListenerImpl;
    /**
     * Screen width in px, read once here and used for animation timing.
     */
    public final int screenWidth;
    /**
     * Index into pages of the page in view. 0 is the widget page, and pages.size() - 1 is the last
     * page.
     */
    public int pageIndex;
    /**
     * Ordered pages: the widget page first, then grid pages. addNewPage inserts each new grid just
     * before the last entry.
     */
    public final ArrayList<SwipePage> pages;
    public final WidgetDrawer widgetPage;
    /**
     * Drag controller: shows drop targets during drags and runs page auto-scroll. Its container
     * and anchor also fix where openFolder inserts the popup.
     */
    public final DragController pageHandler;
    public final DockLayout dockView;
    public final RoundedIconView bottomDock;
    public final AppDrawerPage libraryPage;
    public final BlurredWallpaperView viewBlur;
    public final PageDotsView indicator;
    public final TextB doneButton;
    public final ImageView addButton;
    public final SearchPanel searchView;
    public final ActionBubble actionView;
    public final FolderPopup folderView;

    public HomeLayout(Context context) {
        super(context);
        setOnDragListener(new DragPositionListener(this));

        // Added first, so it sits behind all pages and the dock.
        scrollContainer = new ToggleHorizontalScrollView(context);
        // The wallpaper strip only follows the pages; touches go to the home layout's gestures.
        scrollContainer.setTouchDis(false);
        addView(scrollContainer, -1, -1);

        wallpaperView = new ImageView(context);
        wallpaperView.setAdjustViewBounds(true);
        // Wrap width and full height with adjusted bounds, so a wallpaper wider than the screen
        // can scroll inside the strip.
        scrollContainer.addView(wallpaperView, -2, -1);

        // The gesture handler must exist before the pages are created, because each page is given
        // it as its swipe listener.
        status = PageMode.DEFAULT;
        swipeListenerImpl = new TouchGestureHandler(context, this);
        setOnTouchListener(swipeListenerImpl);

        // re-enables scrolling inside hosted app widgets once the touch is released
        swipeListenerImpl.releaseListener = new TouchGestureHandler.ReleaseListener() {
            public void onRelease() {
                for (SwipePage page : pages) {
                    if (page instanceof AppGridLayout) {
                        for (AppIcon item : ((AppGridLayout) page).cells) {
                            if (item instanceof AppWidgetCardView) {
                                ((AppWidgetCardView) item).getAppWidgetHostView().setScrollEna(true);
                            }
                        }
                    }
                }
                // Same for hosted widgets on the widget page.
                for (CardItemView widget : widgetPage.widgets) {
                    if (widget instanceof AppWidgetCardView) {
                        ((AppWidgetCardView) widget).getAppWidgetHostView().setScrollEna(true);
                    }
                }
            }
        };

        // pageIndex 0 shows the widget page first.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        pageIndex = 0;
        pages = new ArrayList<>();

        widgetPage = new WidgetDrawer(context);
        widgetPage.setOnSwipeTouchListener(swipeListenerImpl);
        pages.add(widgetPage);

        HomeLayoutListener dragResult = new HomeLayoutListener(this);

        // The widget page reports back to this layout through these three references.
        widgetPage.controller = this;
        widgetPage.listener = dragResult;
        widgetPage.dragCallback = pageCallback;

        // PageDropHost gives the DragController a reference back to this layout.
        pageHandler = new DragController(this);
        pageHandler.host = new PageDropHost(this);

        dockView = new DockLayout(context);
        dockView.setId(2323);
        // DockListener gives the dock a reference back to this layout.
        dockView.setResult(new DockListener(this));

        bottomDock = new RoundedIconView(context);

        libraryPage = new AppDrawerPage(context);
        libraryPage.setPageLibraryResult(new WorkspaceRef(this));
        libraryPage.setOnSwipeTouchListener(swipeListenerImpl);

        // Shared blur backdrop behind menus, folders and search. It starts hidden and fully
        // transparent, and each view that needs it fades it in.
        viewBlur = new BlurredWallpaperView(context);
        viewBlur.setOrg(this);
        viewBlur.setAlpha(0f);
        viewBlur.setVisibility(GONE);

        widgetPage.setViewBlur(viewBlur);
        libraryPage.setViewBlur(viewBlur);

        indicator = new PageDotsView(context);

        doneButton = new TextB(context);
        doneButton.setOnClickListener(new DefaultModeClickListener(this));
        // The pivot sits at 7.5% and 3.2% of screen width, so the scale-in grows from that point.
        // The button starts at scale 0 and hidden until RING mode shows it.
        doneButton.setPivotX(7.5f * screenWidth / 100);
        doneButton.setPivotY(3.2f * screenWidth / 100);
        doneButton.setScaleX(0);
        doneButton.setScaleY(0);
        doneButton.setVisibility(GONE);
        doneButton.setText(R.string.done);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setTextColor(Color.parseColor("#90000000"));
        doneButton.setBackgroundResource(R.drawable.sel_tv_done);
        // Text size is 3.2% of screen width in px, for example 34.56 px on a 1080 px screen.
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.2f * screenWidth / 100);

        // The app pages' Add runs the widget page's Add, which lists the system widgets for the
        // page shown.
        addButton = new ImageView(context);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetPage.addButton.callOnClick();
            }
        });
        addButton.setPivotX(7.5f * screenWidth / 100);
        addButton.setPivotY(3.2f * screenWidth / 100);
        addButton.setScaleX(0);
        addButton.setScaleY(0);
        addButton.setVisibility(GONE);
        addButton.setBackgroundResource(R.drawable.sel_tv_done);
        addButton.setImageResource(R.drawable.ic_add);

        // Search shares the blur backdrop, so the pull-down in onVerticalScroll can fade both
        // together.
        searchView = new SearchPanel(context);
        searchView.listener = new AppClickHandler(this);
        searchView.blurredWallpaper = viewBlur;

        actionView = new ActionBubble(context);
        actionView.setActionResult(new AppDialogHost(this));

        // FolderResultHandler routes launches, menus, drags and mode changes from the folder popup
        // back to this layout.
        folderView = new FolderPopup(context);
        folderView.setFolderResult(new FolderResultHandler(this));
    }

    /**
     * The title is built from the remove string, the item's label in quotes and a question mark.
     * MoveItemsAction is passed as the dialog's action.
     */
    public static void confirmRemoveFolder(HomeLayout layout, AppIcon item) {
        Context context = layout.getContext();
        new ConfirmDialog(context,
                AnimUtils.appendAll(new StringBuilder()
                        .append(layout.getContext().getString(R.string.remove)).append(" \""),
                        item.getApps().label, "\"?"),
                layout.getContext().getString(R.string.content_remove_folder),
                layout.getContext().getString(R.string.remove_from_home), new MoveItemsAction(layout, item)).show();
    }

    /**
     * Same title form as confirmRemoveFolder, but in a destructive dialog whose action is
     * RemoveAppAction for the widget.
     */
    public static void confirmRemoveWidget(HomeLayout layout, SizedItem item) {
        Context context = layout.getContext();
        new DestructiveDialog(context,
                AnimUtils.appendAll(new StringBuilder()
                        .append(layout.getContext().getString(R.string.remove)).append(" \""), item.label,
                        "\"?"), layout.getContext().getString(R.string.content_remove_widget),
                layout.getContext().getString(R.string.remove), new RemoveAppAction(layout, item)).show();
    }

    /**
     * Opens a widget picker over the given card. It wires the picker to this layout, attaches it
     * to rlAll only if it is not already there, and reuses it on later calls.
     */
    public void showMenu(launcher.ui.widget.WidgetPickerView k, View cardToInit, boolean b) {
        appMenu = k;
        ActionCallback callback = menuCallbackImpl;
        k.ready = b;
        k.actionListener = callback;
        k.host = this;
        k.contentView = cardToInit;
        if (getRlAll().indexOfChild(k) == -1) getRlAll().addView(k, -1, -1);

        // The card shrinks to 90% and lifts by a 25th of screen width (43 px at 1080, by integer
        // division). Meanwhile the panel slides up from one card height below, over 300 ms.
        cardToInit.animate().scaleX(0.9f).scaleY(0.9f)
                .translationY(-k.getResources().getDisplayMetrics().widthPixels / 25)
                .setDuration(300).start();
        k.panel.setTranslationY(cardToInit.getHeight());
        AnimUtils.startWithDeceleration(1.3F, k.panel.animate().translationY(0).setDuration(300));
        // PageResetTask runs when the dim fade ends.
        k.dimView.animate().alpha(1).setDuration(300).withEndAction(new PageResetTask(k)).start();
    }

    public void showLibrary() {
        // Brings the dock, the current page and a scaled wallpaper back to rest over 550 ms,
        // undoing the launch zoom of launchApp.
        dockView.animate().scaleX(1).scaleY(1).alpha(1).translationY(0).setDuration(550).setInterpolator(WidgetRenderer.createPathInterpolator(0.0, 0.025, 0.14, 0.985)).start();
        RelativeLayout page = pages.get(pageIndex);
        ImageView wallpaperLayout = wallpaperView;
        // Throws if the current page slot holds null.
        Objects.requireNonNull(page);
        if (wallpaperLayout.getVisibility() == View.VISIBLE && wallpaperLayout.getScaleX() != 1.0F) {
            wallpaperLayout.animate().scaleX(1.0F).scaleY(1.0F).setDuration(550L).setInterpolator(WidgetRenderer.createPathInterpolator(0.0, 0.025, 0.14, 0.985))
                    .start();
        }
        page.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).translationY(0.0F).setDuration(550L)
                .setInterpolator(WidgetRenderer.createPathInterpolator(0.0, 0.025, 0.14, 0.985)).start();
    }

    /**
     * Tracks a drag while the folder popup is attached, driving its PageFlipper phase. Phase 1 is
     * set by openFolder, 2 while outside the grid waiting to reset, 3 and 4 while waiting to flip
     * back or forward, and 5 while reordering inside. Positions are tested against a grid box
     * sized from screen width rw.
     */
    public final void onFolderDrag(float ev_x, float ev_y) {
        this.touchX = ev_x;
        this.touchY = ev_y;

        if (indexOfChild(folderView) != -1) {
            FolderPopup frame = folderView;
            frame.offsetX = ev_x;
            frame.offsetY = ev_y;
            PageFlipper controller = frame.touchCallback;
            float height = frame.height;
            float rw = frame.getResources().getDisplayMetrics().widthPixels;
            // The grid square is 85.7% of width and centred vertically. Example: rw 1080 and
            // height 2200 give gridTop (2200 - 925.56) / 2 = 637.22. So y must lie between 637.22
            // and 1562.78, and x between 124.2 and 955.8.
            float gridTop = (height - 85.7F * rw / 100.0F) / 2.0F;
            boolean inGrid = ev_x > 11.5F * rw / 100.0F && ev_x < 88.5F * rw / 100.0F && ev_y > gridTop && ev_y < height - gridTop;

            if (inGrid) {
                // Moving back inside cancels any pending reset.
                controller.handler.removeCallbacks(controller.resetTask);
                // On the first move inside after opening or after leaving, the dragged app joins
                // the folder.
                if (controller.phase == 1 || controller.phase == 2) {
                    FolderPopupListener listener = (FolderPopupListener) controller.pager;
                    FolderPopup folderDrag = listener.folder;
                    folderDrag.opening = true;
                    DockPageView drawer = folderDrag.contentGrid;
                    AppIcon dragItem = folderDrag.dragView;
                    Objects.requireNonNull(drawer);
                    if (dragItem != null) {
                        drawer.dragActive = true;
                        boolean missing = true;
                        // Looks for the dragged app already in the folder, by package and class.
                        // If it is found, no new icon is created.
                        for (app.launcher.folder.ui.PageView folderPage : drawer.pages) {
                            Iterator<FolderIcon> icons = folderPage.getArrApps().iterator();
                            while (icons.hasNext()) {
                                AppIcon icon = icons.next();
                                if (((AppItem) icon.getApps()).packageName.equals(((AppItem) dragItem.getApps()).packageName)
                                        && ((AppItem) icon.getApps()).className.equals(((AppItem) dragItem.getApps()).className)) {
                                    missing = false;
                                    break;
                                }
                            }
                            if (!missing) {
                                break;
                            }
                        }
                        // A missing app gets a hidden card on the folder page in view. That card
                        // becomes selectedView and is the one reordered later.
                        if (missing) {
                            app.launcher.folder.ui.PageView page = drawer.pages.get(drawer.currentPage);
                            AppItem item = (AppItem) dragItem.getApps();
                            PageMode mode = drawer.mode;
                            FolderIcon card = page.createAppView(item);
                            card.setVisibility(View.INVISIBLE);
                            // A folder page holds at most 9 icons. When it is full, the ninth one
                            // (index 8) is removed to make room.
                            if (page.appViews.size() == 9) {
                                FolderIcon last = page.appViews.get(8);
                                if (drawer.dragActive) {
                                    drawer.selectedView = null;
                                }
                                page.removeView(last);
                                page.appViews.remove(last);
                            }
                            page.bindAppView(item, card, mode);
                            drawer.selectedView = card;
                        }
                    }
                    AppIcon selected = listener.folder.dragView;
                    if (selected != null) {
                        // the folder result set in the constructor reports back to this layout
                        dockView.removeLauncher(selected);
                        dockView.removePackage(((AppItem) selected.getApps()).packageName, ((AppItem) selected.getApps()).className);
                        // The app now lives in the folder, so it is removed from the dock and from
                        // every grid page.
                        for (SwipePage p : pages) {
                            if (p instanceof AppGridLayout) {
                                p.addApp(selected);
                                ((AppGridLayout) p).removeApp(((AppItem) selected.getApps()).packageName);
                            }
                        }
                    }
                    // Inside the grid, later moves skip the join step until the drag leaves again.
                    controller.phase = 5;
                }

                // Edge zones: within 18.5% of the left edge a backward flip is posted after 650
                // ms, and beyond 81.5% a forward flip. The early returns keep a repeat move in the
                // same zone from posting it again.
                if (ev_x < rw * 18.5 / 100.0) {
                    if (controller.phase == 3) return;
                    controller.phase = 3;
                    controller.handler.postDelayed(controller.scrollBackTask, 650);
                } else if (ev_x > 81.5F * rw / 100.0F) {
                    if (controller.phase == 4) return;
                    controller.phase = 4;
                    controller.handler.postDelayed(controller.scrollForwardTask, 650);
                } else {
                    // Middle zone: pending flips are cancelled, and the target slot comes from the
                    // row and column bands.
                    int page;
                    controller.phase = 5;
                    controller.handler.removeCallbacks(controller.scrollBackTask);
                    controller.handler.removeCallbacks(controller.scrollForwardTask);

                    float offsetY = ev_y - gridTop;
                    // Row bands are 15% of width tall, measured from gridTop: 8–23%, 32.4–47.4%
                    // and 55.8–70.8%.
                    boolean isRow0 = offsetY > 8.0F * rw / 100.0F && offsetY < 23.0F * rw / 100.0F;
                    boolean isRow1 = offsetY > 32.4F * rw / 100.0F && offsetY < 47.4F * rw / 100.0F;
                    boolean isRow2 = offsetY > 55.8F * rw / 100.0F && offsetY < 70.8F * rw / 100.0F;

                    // Only x between 65.5% and 80.5% of width goes on; other positions return here
                    // with no reorder.
                    if (ev_x > 19.5F * rw / 100.0F && ev_x < 34.5F * rw / 100.0F
                            || ev_x > 42.5F * rw / 100.0F && ev_x < 57.5F * rw / 100.0F || !(ev_x > 65.5F * rw / 100.0F)
                            || !(ev_x < rw * 80.5F / 100.0F)) return;

                    // Rows map to slots 2, 5 and 8, and a position between rows gives slot 1.
                    // Example: rw 1080, gridTop 637 and y 1100 give offsetY 463, inside the second
                    // band, so slot 5.
                    if (isRow0) page = 2;
                    else if (isRow1) page = 5;
                    else if (isRow2) page = 8;
                    else page = 1;
                    // Reorders only when the slot changes, so small moves within one slot cause no
                    // relayout.
                    if (page != -1 && controller.pageIndex != page) {
                        controller.pageIndex = page;
                        DockPageView page2 = ((FolderPopupListener) controller.pager).folder.contentGrid;
                        app.launcher.folder.ui.PageView activeCt = page2.pages.get(page2.currentPage);
                        FolderIcon item = page2.selectedView;
                        activeCt.appViews.remove(item);
                        // Moves the dragged card to the slot, or to the end when the page has
                        // fewer icons than that.
                        if (page < activeCt.appViews.size()) activeCt.appViews.add(page, item);
                        else activeCt.appViews.add(item);
                        activeCt.relayoutApps();
                    }
                }
            } else if (controller.phase != 1) {
                // Outside the grid after the first inside move, flips are cancelled. Once per
                // exit, the popup is marked not opening and a reset is posted 500 ms later. Right
                // after openFolder (phase 1), outside moves do nothing.
                controller.handler.removeCallbacks(controller.scrollBackTask);
                controller.handler.removeCallbacks(controller.scrollForwardTask);
                if (controller.phase == 2) return;
                ((FolderPopupListener) controller.pager).folder.opening = false;
                controller.phase = 2;
                controller.handler.postDelayed(controller.resetTask, 500);
            }
        }
    }

    /**
     * Places pendingItem after storing the argument as its widget id. The widget page takes it
     * directly; a grid page takes it only if addDroppedItem reports room.
     */
    public void placePending(int page) {
        pendingItem.widgetId = page;
        PlacedWidget item = pendingItem;
        boolean placed;
        if (pageIndex == 0) {
            widgetPage.addApp(item);
            placed = true;
        } else if (pages.get(pageIndex) instanceof AppGridLayout) {
            placed = ((AppGridLayout) pages.get(pageIndex)).addDroppedItem(pendingItem);
        } else {
            placed = false;
        }
        // If the current page has no room, or is not an AppGridLayout, a fresh page is created and the
        // widget goes there instead. It is never dropped.
        if (!placed) {
            addNewPage();
            // pages.size() - 2 is the grid addNewPage just inserted, since that grid goes before
            // the last page.
            scrollToPage(pages.size() - 2);
            ((AppGridLayout) pages.get(pages.size() - 2)).addDroppedItem(pendingItem);
        }
        pendingItem = null;
    }

    /**
     * A vertical drag pulls the search panel in. Example: search.width 900 and offsetY 450 give
     * translationY (450 - 300) / 3 = 50 and alpha 0.5. Offsets past 900 give alpha 1, and negative
     * ones give 0.
     */
    @Override
    public void onVerticalScroll(float offsetY) {
        if (pageIndex == 0) return;
        // Any vertical move ends the selection, and a contact card's chosen contact is cleared as
        // well.
        if (selectedItem != null) {
            if (selectedItem instanceof ContactCardView) {
                ((ContactCardView) selectedItem).clearContact();
            }
            selectedItem = null;
        }
        if (libraryPage.isSearchShowing()) return;
        // Search works only in DEFAULT on middle pages, not on the widget page or the last page.
        if (status != PageMode.DEFAULT || pageIndex == 0 || pageIndex == pages.size() - 1) return;
        // updatePages attaches the search panel on first use.
        updatePages();
        if (viewBlur.getVisibility() == GONE) viewBlur.setVisibility(View.VISIBLE);

        SearchPanel search = searchView;
        search.setTranslationY((offsetY - search.width / 3) / 3);

        float alpha = offsetY;
        float max = search.width;
        if (alpha > max) alpha = max;
        if (alpha < 0) alpha = 0;
        search.setAlpha(alpha / max);
        search.blurredWallpaper.setAlpha(alpha / search.width);
    }

    /**
     * Long press. On the widget page, it toggles edit mode when nothing is selected, lifts the
     * selected widget while editing, and otherwise opens the menu. On other pages in DEFAULT, the
     * last page ignores it, no selection enters RING, and a selection opens the menu. In RING, a
     * selection starts a drag, and no selection returns to DEFAULT.
     */
    @Override
    public void onLongPress2() {
        PageMode defaultMode = PageMode.DEFAULT;
        PageMode ring = PageMode.RING;
        AppIcon item;
        if (pageIndex != 0) {
            PageMode mode = status;
            if (mode != defaultMode) {
                if (mode != ring) {
                    return;
                }
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // Starts a drag: drop targets are shown and the item is lifted. An item on the
                // current page goes to that page's bindItem. An item with a hidden label is put
                // back at the end of the dock as its dragged item.
                if (selectedItem != null) {
                    pageHandler.showTargets();
                    selectedItem.hideAndDrag();
                    if (pages.get(pageIndex).indexOfChild(selectedItem) != -1) {
                        pages.get(pageIndex).bindItem(selectedItem);
                        return;
                    }
                    if (selectedItem.isLabelHidden()) {
                        DockLayout dock = dockView;
                        dock.insertView(dock.draggedItem = selectedItem, dock.launchers.size(), true);
                    }
                    return;
                }
                status = defaultMode;
                updateStatus();
                return;
            }
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // In DEFAULT, the last page ignores a long press.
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
                    widgetPage.exitEditMode();
                    return;
                }
                widgetPage.enterEditMode();
                return;
            }
            // On the widget page in edit mode, the widget starts a drag and is parked as
            // pendingWidget.
            if (widgetPage.getStatus() != defaultMode) {
                WidgetDrawer page = widgetPage;
                CardItemView widget = (CardItemView) selectedItem;
                Objects.requireNonNull(page);
                widget.hideAndDrag();
                page.pendingWidget = widget;
                return;
            }
            item = selectedItem;
        }
        // Both DEFAULT paths with a selection end here, with the blur behind the menu.
        showItemMenu(item, viewBlur);
    }

    /**
     * Finishes a widget pick: closes the picker and overlay, fits a ContactWidget's list to its
     * size, then places the chosen widget. appMenu and overlayView must already be set.
     */
    public void refreshLayout() {
        appMenu.dismiss(true);
        overlayView.hide();
        PlacedWidget item = currentItem;
        if (item instanceof ContactWidget) {
            ContactWidget apps = (ContactWidget) item;
            // Area 4 keeps the first contact and area 8 the first four; for example, 6 contacts at
            // area 8 keep indices 0 to 3. Other areas are left as they are.
            if (apps.area() == 4) {
                if (apps.contacts.size() > 0) {
                    ContactInfo first = apps.contacts.get(0);
                    apps.contacts.clear();
                    apps.contacts.add(first);
                }
            } else if (apps.area() == 8) {
                ArrayList<ContactInfo> arrayList = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    if (i < apps.contacts.size())
                        arrayList.add((apps.contacts.get(i)));
                }
                apps.contacts.clear();
                apps.contacts.addAll(arrayList);
            }
        }
        PlacedWidget cur = currentItem;
        // Only these widget types are placed, and on page 0 the widget goes to the widget page.
        if (cur instanceof CalendarWidget || cur instanceof AvatarClockWidget || cur instanceof PhotoWidget
                || cur instanceof WorldClockWidget || cur instanceof TimeShowWidget || cur instanceof BlankWidget
                || cur instanceof ContactWidget) {
            if (pageIndex == 0) {
                widgetPage.addApp(cur);
                return;
            }
            // Non-AppGridLayout pages count as "no room", so the widget always ends up on a newly added
            // page.
            if (pages.get(pageIndex) instanceof AppGridLayout ? !((AppGridLayout) pages.get(pageIndex)).addDroppedItem(currentItem) : true) {
                addNewPage();
                scrollToPage(pages.size() - 2);
                ((AppGridLayout) pages.get(pages.size() - 2)).addDroppedItem(currentItem);
            }
        }
    }

    /**
     * Passes the badge key and count to each folder on grid pages and in the dock. Plain icons are
     * left alone.
     */
    public void updateBadgeCount(String str, int i) {
        for (SwipePage pg : pages) {
            if (pg instanceof AppGridLayout) {
                for (AppIcon launcher : ((AppGridLayout) pg).cells) {
                    if (launcher instanceof FolderIcon) {
                        ((FolderIcon) launcher).updateAppCount(str, i);
                    }
                }
            }
        }
        for (AppIcon launcher : dockView.launchers) {
            if (launcher instanceof FolderIcon) {
                ((FolderIcon) launcher).updateAppCount(str, i);
            }
        }
    }

    /**
     * Removes a grid page only when it is empty, then fixes pageIndex, the dots, and every page's
     * index and count.
     */
    public final void removePage(AppGridLayout pg) {
        if (pg.isEmpty()) {
            pages.remove(pg);
            removeView(pg);
            // If the index now points at the last page, it steps back one.
            if (pageIndex == pages.size() - 1) {
                pageIndex--;
            }
            indicator.setupInnerDots(pageIndex, pages.size());
            for (int i = 0; i < pages.size(); i++) {
                SwipePage page = pages.get(i);
                int pageCount = pages.size();
                page.currentPage = i;
                page.pageCount = pageCount;
            }
            // A page that sat to the right (translationX above 1) needs no scroll.
            if (pg.getTranslationX() > 1) return;
            // Otherwise pageIndex is nudged by one, and the opposite swipe brings it back,
            // re-running onSwipeRight2 at the same index. Example: with 5 pages left and pageIndex
            // 3, 3 >= 3, so the index becomes 4 and onSwipeRight returns it to 3 with animation.
            if (pageIndex >= pages.size() - 2) {
                pageIndex++;
                onSwipeRight();
                return;
            }
            pageIndex--;
            onSwipeLeft();
        }
    }

    /**
     * Opens a widget's detail view. Calendar, avatar-clock and time-show widgets get an edit
     * panel; all others get a card that flips out of the widget.
     */
    public final void showWidgetDetail(CardItemView widget) {
        PageMode ring = PageMode.RING;
        SizedItem apps = widget.getApps();
        boolean isCalendar = apps instanceof CalendarWidget;
        if (!isCalendar && !(apps instanceof AvatarClockWidget) && !(apps instanceof TimeShowWidget)) {
            // The overlay is created once and reused.
            if (widgetOverlay == null) {
                WidgetCollapseView hostView = new WidgetCollapseView(getContext());
                widgetOverlay = hostView;
                BlurredWallpaperView bg = viewBlur;
                CardActionListener cb = new CardClickListener(this);
                hostView.homeScreen = this;
                hostView.pageView = bg;
                hostView.callback = cb;
            }
            // Attached once; in RING, the Done and Add buttons first go through animateShow with
            // false.
            if (rlAll.indexOfChild(widgetOverlay) == -1) {
                if (status == ring) {
                    AppUtils.animateShow(doneButton, false);
                    AppUtils.animateShow(addButton, false);
                }
                rlAll.addView(widgetOverlay, -1, -1);
            }
            WidgetCollapseView imageHost = widgetOverlay;
            imageHost.sourceWidget = widget;
            widget.reset();
            widget.cardView.getLocationInWindow(imageHost.startLocation);
            imageHost.endSize[0] = widget.cardView.getWidth();
            imageHost.endSize[1] = widget.cardView.getHeight();
            int screenH = imageHost.homeScreen.getHeight();
            int screenW = imageHost.getResources().getDisplayMetrics().widthPixels;
            // The card type follows the widget view: ClockCard for AnimatedClockView clocks and
            // CitiesCard for other clocks. Photo previews get PhotosCard, animated cards
            // WeatherWidget, contact cards ContactsCard, and anything else AppSettingWidget.
            if (widget instanceof ClockCardView) {
                imageHost.cardView = ((ClockCardView) widget).getViewClock() instanceof AnimatedClockView
                        ? new ClockCard(imageHost.getContext()) : new CitiesCard(imageHost.getContext());
            } else if (widget instanceof PreviewCardView) {
                if (widget.getApps() instanceof PhotoWidget) {
                    imageHost.cardView = new PhotosCard(imageHost.getContext());
                }
            } else {
                imageHost.cardView = widget instanceof AnimatedCardView ? new WeatherWidget(imageHost.getContext())
                        : widget instanceof ContactCardView ? new ContactsCard(imageHost.getContext())
                        : new AppSettingWidget(imageHost.getContext());
            }
            WidgetCardView wLayout = imageHost.cardView;
            HomeLayout home = imageHost.homeScreen;
            wLayout.listener = imageHost.callback;
            wLayout.homeLayout = home;
            wLayout.setViewWidget(widget);

            wLayout = imageHost.cardView;
            int sc = imageHost.cardWidth;
            // Added as a cardWidth square with centre pivots.
            imageHost.addView(wLayout, sc, sc);
            imageHost.cardView.setPivotX(imageHost.cardWidth / 2);
            imageHost.cardView.setPivotY(imageHost.cardWidth / 2);
            // The start state sits exactly over the source. Scale is source size over cardWidth,
            // and translation is the source location minus half the size difference. Example:
            // cardWidth 900 and a 400 x 400 source at (100, 500) give scale 0.444 and translation
            // (-150, 250), so the shrunk card spans 100 to 500 horizontally.
            imageHost.cardView.setScaleX((float) imageHost.endSize[0] / imageHost.cardWidth);
            imageHost.cardView.setScaleY((float) imageHost.endSize[1] / imageHost.cardWidth);
            imageHost.cardView.setTranslationX(imageHost.startLocation[0] - (imageHost.cardWidth - imageHost.endSize[0]) / 2);
            imageHost.cardView.setTranslationY(imageHost.startLocation[1] - (imageHost.cardWidth - imageHost.endSize[1]) / 2);
            // The card starts turned away and transparent, so the flip reveals it.
            imageHost.cardView.setRotationY(-180);
            imageHost.cardView.setAlpha(0);

            // Over 600 ms the source turns to 180 degrees and fades. The card turns to 0 degrees,
            // grows to full size and centres at ((screenW - cardWidth) / 2, (screenH - cardWidth)
            // / 2).
            AnimUtils.startWithDeceleration(1.5F,
                    widget.animate().translationX((screenW - widget.getWidth() / 2) / 2)
                            .translationY((screenH - widget.getHeight() / 2) / 2).rotationY(180.0F).alpha(0.0F).setDuration(600L)
                            .scaleX((float) imageHost.cardWidth / imageHost.endSize[0]).scaleY((float) imageHost.cardWidth / imageHost.endSize[0]));
            AnimUtils.startWithDeceleration(1.5F,
                    imageHost.cardView.animate().translationX((screenW - imageHost.cardWidth) / 2).translationY((screenH - imageHost.cardWidth) / 2)
                            .rotationY(0.0F).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(600L));
            // The blur fades in only off the widget page.
            if (imageHost.homeScreen.getPageShow() != 0) {
                if (imageHost.pageView.getVisibility() == View.GONE) imageHost.pageView.setVisibility(VISIBLE);
                imageHost.pageView.setAlpha(0f);
                imageHost.pageView.animate().alpha(1).setDuration(600).start();
            }
            imageHost.dimView.animate().alpha(1).setDuration(600).start();
            return;
        }
        // The panel is picked by widget type: AvatarClockWidget gets BatteryPanel, CalendarWidget
        // gets CalendarPanel, and TimeShowWidget gets ColorClockPanel. A new panel is built on
        // each call to this path.
        sheetView = apps instanceof AvatarClockWidget ? new BatteryPanel(getContext())
                : isCalendar ? new CalendarPanel(getContext()) : new ColorClockPanel(getContext());
        WidgetEditPanel sheet = sheetView;
        BlurredWallpaperView blur = viewBlur;
        PanelListener cb = new HomeLayoutCallback(this);
        sheet.home = this;
        sheet.overlay = blur;
        sheet.host = cb;
        if (rlAll.indexOfChild(sheet) == -1) {
            if (status == ring) AppUtils.animateShow(doneButton, false);
            if (status == ring) AppUtils.animateShow(addButton, false);
            rlAll.addView(sheetView, -1, -1);
        }
        // Once attached, the panel is filled from the widget through applyConfig.
        sheetView.applyConfig(widget);
    }

    /**
     * Tap on the selected item; in RING, a tap with nothing selected leaves edit mode.
     */
    @Override
    public void onClick() {
        PageMode ring = PageMode.RING;
        // On the widget page in edit mode, a tap opens the widget's detail.
        if (pageIndex == 0 && widgetPage.getStatus() == ring) {
            AppIcon item = selectedItem;
            if (item != null) {
                showWidgetDetail((CardItemView) item);
                return;
            }
        }
        PageMode mode = status;
        PageMode defaultMode = PageMode.DEFAULT;
        if (mode == defaultMode) {
            AppIcon item = selectedItem;
            // With no selection in DEFAULT, there is nothing to act on.
            if (item == null) {
                return;
            }
            // Library category tiles and widget cards take this branch; icons and folders take the
            // else branch.
            if (!(item instanceof FolderIcon) && !(item instanceof app.launcher.widget.AppIconView)) {
                if (item instanceof AppFolderView) {
                    AppFolderView p = (AppFolderView) item;
                    String title = p.getCategory();
                    ArrayList<AppItem> arrApp = p.getArr();
                    if (arrApp.size() > 3) {
                        // The popup is built once, and the library page's pivot is set to its
                        // centre for the shrink below.
                        if (libraryPopup == null) {
                            (libraryPopup = new AppPopupView(getContext())).setOnShowLibraryResult(libraryListenerCallback);
                            libraryPage.setPivotX(libraryPage.getWidth() / 2.0F);
                            libraryPage.setPivotY(libraryPage.getHeight() / 2.0F);
                            libraryPopup.setAlpha(0f);
                        }
                        AppPopupView popup = libraryPopup;
                        popup.titleName.setText(title);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popup.frameLayout.getLayoutParams();
                        float rowHeight = popup.getResources().getDisplayMetrics().widthPixels * 24.4F / 100.0F;
                        // Height is counted in rows 24.4% of width tall. Example: width 1080 gives
                        // rowHeight 263.52, and 8 apps give 8 * 263.52 / 4 = 527.04, set as 527. A
                        // count not divisible by 4 adds one more rowHeight.
                        float gridHeight = arrApp.size() * rowHeight / 4.0F;
                        layoutParams.height = (int) (arrApp.size() % 4 != 0 ? gridHeight + rowHeight : gridHeight);
                        popup.frameLayout.setArrApp(arrApp);
                        if (rlAll.indexOfChild(libraryPopup) == -1) rlAll.addView(libraryPopup, -1, -1);
                        libraryPopup.animate().alpha(1).setDuration(300).start();
                        // The library shrinks to 90% and fades while the popup fades in, both over
                        // 300 ms.
                        libraryPage.animate().scaleX(0.9f).scaleY(0.9f).alpha(0).setDuration(300).start();
                    }
                } else if (item instanceof CardItemView) {
                    AppIcon widget = (CardItemView) item;
                    PlacedWidget apps = (PlacedWidget) widget.getApps();
                    // World clock and time-show widgets open the alarm screen, with a toast if
                    // nothing handles it. The avatar clock opens battery info. The calendar opens
                    // the calendar app and ignores its absence.
                    if (!(apps instanceof WorldClockWidget) && !(apps instanceof TimeShowWidget)) {
                        if (apps instanceof AvatarClockWidget) {
                            AppUtils.openBatteryInfo(getContext());
                        } else if (apps instanceof CalendarWidget) {
                            Context ctx = getContext();
                            try {
                                Intent agendaIntent = new Intent("android.intent.action.MAIN");
                                agendaIntent.addCategory("android.intent.category.APP_CALENDAR");
                                ctx.startActivity(agendaIntent);
                            } catch (ActivityNotFoundException ignored) {
                            }
                        } else if (widget instanceof ContactCardView) {
                            ContactCardView contacts = (ContactCardView) widget;
                            String phoneClick = contacts.getBaseViewContact().getPhoneClick();
                            // Calls the number the card marked, then clears it so the next tap
                            // does not call again.
                            if (phoneClick != null && !phoneClick.isEmpty()) {
                                AppUtils.callContact(contacts.getContext(), phoneClick);
                                contacts.getBaseViewContact().phoneClick = null;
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
                // Apps launch with clickState 1 so launchApp plays the zoom. Folders open and
                // return early, so selectedItem is not cleared.
                SizedItem apps = item.getApps();
                if (apps instanceof AppItem) {
                    clickState = 1;
                    launchApp((AppItem) apps);
                } else if (apps instanceof Folder) {
                    openFolder((FolderIcon) selectedItem);
                    return;
                }
            }
        } else {
            if (mode != ring) {
                return;
            }
            // RING: no selection leaves edit mode, folders open, and widget cards show their
            // detail. Plain apps only clear the selection.
            AppIcon item = selectedItem;
            if (item == null) {
                status = defaultMode;
                updateStatus();
                return;
            }
            if (item.getApps() instanceof Folder) {
                openFolder((FolderIcon) selectedItem);
                return;
            }
            AppIcon current = selectedItem;
            if (current instanceof CardItemView) {
                showWidgetDetail((CardItemView) current);
                return;
            }
        }
        // Every path that reaches here ends the selection.
        selectedItem = null;
    }

    /**
     * Adds a page in front of the library page, after the last page.
     */
    public final AppGridLayout addNewPage() {
        // The new grid gets this layout's swipe listener, the row count, the library page's top
        // margin and pageCallback.
        AppGridLayout k = new AppGridLayout(getContext());

        k.setOnSwipeTouchListener(swipeListenerImpl);
        k.setRow(row);
        k.setSwipeEnabled(true);
        k.marginTop = libraryPage.getMarTop();
        k.touchHandler = pageCallback;

        // Inserted at the dock's child index, so it draws under the dock.
        addView(k, indexOfChild(dockView), new RelativeLayout.LayoutParams(-1, -1));
        // Starts one screen width to the right, off screen.
        k.setTranslationX(getResources().getDisplayMetrics().widthPixels);

        libraryPage.pageCount += 1;
        // Example: pages [widget, grid, last] become [widget, grid, new, last], and the new page's
        // index is pages.size() - 2 = 2.
        pages.add(pages.size() - 1, k);
        k.layoutPage(k.marginTop, pages.size() - 2, pages.size(), pageIndex);

        // Every page learns the new total, and the dots are rebuilt.
        for (SwipePage page : pages) {
            page.setAllPage(pages.size());
        }
        indicator.setupInnerDots(pageIndex, pages.size());

        return k;
    }

    /**
     * Launches an app, records it at the front of the library history, and plays the launch zoom
     * when clickState is 1.
     */
    public final void launchApp(AppItem item) {
        if (item != null) {
            try {
                // This launcher's own package receives the full app list through the application
                // object before it opens.
                if (item.packageName.equals("com.iphonelauncher.launcher")) {
                    ((MyApp) ((HomeActivity) getContext()).getApplication()).setItems(getArrAllApp());
                }
                // From API 26, apps with a user handle are started through LauncherApps, matching
                // the component by its string form in that user's activity list.
                if (Build.VERSION.SDK_INT >= 26 && item.user != null) {
                    LauncherApps mLauncher = (LauncherApps) getContext().getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    List<LauncherActivityInfo> appList = mLauncher.getActivityList(item.packageName, item.user);
                    for (int j = 0; j < appList.size(); j++) {
                        if (new ComponentName(item.packageName, item.className).toString().equals(appList.get(j).getComponentName().toString())) {
                            mLauncher.startMainActivity(appList.get(j).getComponentName(), item.user, null, null);
                        }
                    }
                } else {
                    // Otherwise, a plain launcher intent for the component is started in a new
                    // task.
                    Intent aimAppLaunch = new Intent(Intent.ACTION_MAIN);
                    aimAppLaunch.addCategory(Intent.CATEGORY_LAUNCHER);
                    aimAppLaunch.setComponent(new ComponentName(item.packageName, item.className));
                    aimAppLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    getContext().startActivity(aimAppLaunch);
                }
            } catch (ActivityNotFoundException | SecurityException e) {
                // Missing activities and refused launches show a toast; the history update and
                // animation below still run.
                Toast.makeText(getContext(), R.string.not_app, Toast.LENGTH_SHORT).show();
            }
            libraryPage.history.prependApp(item);
            // The zoom runs only for taps from onClick. Over 350 ms the page shrinks to 86%, the
            // wallpaper grows to 130%, and the dock shrinks to 80% and lifts by a 50th of screen
            // height. clickState 2 tells setEditMode(true) to undo it.
            if (clickState == 1) {
                clickState = 2;
                SwipePage p = pages.get(pageIndex);
                ImageView wallpaperImage = wallpaperView;
                p.animate().scaleX(0.86f).scaleY(0.86f).setDuration(350).withEndAction(new IdleTask(p)).start();
                if (wallpaperImage.getVisibility() == View.VISIBLE) {
                    wallpaperImage.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350).start();
                }
                RelativeLayout d = dockView;
                d.animate().scaleX(0.8f).scaleY(0.8f).translationY(-d.getResources().getDisplayMetrics().heightPixels / 50f).setDuration(350).start();
            }
        }
        if (selectedItem != null) selectedItem = null;
    }

    /**
     * Pushes the flag to dock icons and pages. False closes an open folder first and leaves RING;
     * true undoes a pending launch zoom.
     */
    public void setEditMode(boolean isEdit) {
        if (!isEdit) {
            if (indexOfChild(folderView) != -1) folderView.closeFolder();
        }
        visible = isEdit;
        Iterator<AppIcon> itEd = dockView.launchers.iterator();
        while (itEd.hasNext()) itEd.next().onDragStateChanged(isEdit);
        Iterator<SwipePage> pageIt = pages.iterator();
        while (pageIt.hasNext()) pageIt.next().setSwipeEnabled(isEdit);
        // A false flag in RING falls to the else branch and returns to DEFAULT.
        if (isEdit || status != PageMode.RING) {
            if (isEdit) {
                // For clickState 2, the page and dock return to full size over 550 ms and the
                // wallpaper over 650 ms. Other pages still scaled are reset at once.
                if (clickState == 2) {
                    clickState = 0;
                    RelativeLayout wpl2 = pages.get(pageIndex);
                    wpl2.animate().scaleX(1).scaleY(1).setDuration(550).setInterpolator(WidgetRenderer.createPathInterpolator(0.0, 0.025, 0.14, 0.985)).start();
                    if (wallpaperView.getVisibility() == View.VISIBLE) {
                        wallpaperView.animate().scaleX(1).scaleY(1).setDuration(650).setInterpolator(WidgetRenderer.createPathInterpolator(0.0, 0.025, 0.14, 0.985)).start();
                    }
                    DockLayout d = dockView;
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
                    if (!PermissionUtils.isSetHome(getContext()) || !PermissionUtils.isNotificationListenerEnabled(getContext())) {
                        showLibrary();
                    }
                }
            }
        } else {
            status = PageMode.DEFAULT;
            updateStatus();
        }
    }

    /**
     * Re-allows modes in setStatusView and refreshes every page in order.
     */
    public void reloadPages() {
        statusEnabled = true;
        int visited = 0;
        for (SwipePage page : pages) {
            page.refresh();
            if (visited == 0 && page instanceof AppGridLayout) {
                for (AppIcon item : ((AppGridLayout) page).getArrLauncher()) {
                    if (!(item.getApps() instanceof BlankWidget)
                            && (!(item.getApps() instanceof TimeShowWidget) || ((TimeShowWidget) item.getApps()).style != 7)) {
                        continue;
                    }
                    break;
                }
            } else if (visited == 0 && page instanceof WidgetDrawer) {
                Iterator<CardItemView> iterator = ((WidgetDrawer) page).getArrWidget().iterator();
                while (iterator.hasNext()) {
                    AppIcon item = iterator.next();
                    if (item.getApps() instanceof BlankWidget
                            || item.getApps() instanceof TimeShowWidget && ((TimeShowWidget) item.getApps()).style == 7) {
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

    /**
     * Opens a folder popup over its icon and animates it into the centred grid over 250 ms.
     */
    public final void openFolder(FolderIcon folderIcon) {
        if (indexOfChild(folderView) == -1) {
            // Attached once, at the child index that DragController's anchor has in its container.
            addView(folderView, pageHandler.container.indexOfChild(pageHandler.anchor), new RelativeLayout.LayoutParams(-1, -1));
        }
        FolderPopup folder = folderView;
        PageMode mode = status;
        BlurredWallpaperView blur = viewBlur;
        int height = getHeight();
        folder.opening = false;
        PageFlipper controller = folder.touchCallback;
        // Resets the flipper: pageIndex -1 so the first reorder always differs, and phase 1 for a
        // fresh open.
        controller.pageIndex = -1;
        controller.phase = 1;
        folder.height = height;
        folder.mode = mode;
        folder.appIcon = folderIcon;
        if (folder.overlay == null) {
            folder.overlay = blur;
        }
        // The title view is built once: 75% of width wide and 15% tall, centred, with a top margin
        // of a quarter of the space left beside the grid. Example: 1080 x 2200 gives (2200 - 925)
        // / 4 = 318 px.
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
        // Restores a popup that was left nearly transparent.
        if (folder.getAlpha() < 0.2F) {
            folder.setAlpha(1.0F);
        }
        // The blur restarts from 0 and fades in together with the card.
        blur.setAlpha(0.0F);
        folder.titleView.setTextTitle(folderIcon.getApps().label);
        FolderTitleView titleView = folder.titleView;
        PageMode ring = PageMode.RING;
        titleView.setStatus(mode == ring);
        int widthPixels = folder.getResources().getDisplayMetrics().widthPixels;
        // The card starts near the icon: its window location shifted left by 24.6% and up by 28%
        // of width, which is 265 and 302 px at 1080.
        folderIcon.getLocationInWindow(folder.originLocation = new int[2]);
        int[] location = folder.originLocation;
        float width = widthPixels;
        location[0] -= (int) (24.6F * width / 100.0F);
        location[1] -= widthPixels * 7 / 25;
        folder.card.setTranslationX(location[0]);
        folder.card.setTranslationY(folder.originLocation[1]);
        DockPageView pager = folder.contentGrid;
        // The folder grid starts on its first page and shows the folder's app list in the current
        // mode.
        ArrayList<AppItem> apps = ((Folder) folderIcon.getApps()).apps;
        pager.currentPage = 0;
        pager.allApps = apps;
        pager.mode = mode;
        pager.setAppList(apps);
        if (blur.getVisibility() == View.GONE) {
            blur.setVisibility(View.VISIBLE);
        }
        blur.animate().setDuration(250L).alpha(1.0F).start();
        // The card ends at x = 11.5% of width and the vertical grid top, the same box onFolderDrag
        // tests against.
        float heightF = height;
        folder.card.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).translationX(11.5F * width / 100.0F)
                .translationY((heightF - 85.7F * width / 100.0F) / 2.0F).setDuration(250L).start();
        folder.titleView.animate().alpha(1.0F).setDuration(250L).start();
        // An icon with its label shown grows 5.133333 times toward the popup and fades; an icon
        // with a hidden label only fades.
        boolean inDock = folderIcon.isLabelHidden();
        ViewPropertyAnimator animator = folderIcon.animate().alpha(0.0F);
        (!inDock ? animator.scaleX(5.133333F).scaleY(5.133333F).translationX(38.7F * width / 100.0F)
                .translationY(heightF - width * 110.6F / 100.0F) : animator).setDuration(250L).start();
        // In RING, the Done and Add buttons go through animateShow with false while the folder is
        // open.
        if (status == ring) {
            AppUtils.animateShow(doneButton, false);
            AppUtils.animateShow(addButton, false);
        }
    }

    /**
     * Builds the long-press menu: a copy of the icon (bubbleIcon) over the original, and a list of
     * actions above or below it, plus app shortcuts when available.
     */
    public final void showItemMenu(AppIcon v, BlurredWallpaperView viewBlur) {
        if (pageIndex == 0) {
            // The widget page fades out so only the bubble shows; HideRunnable runs at the end.
            widgetPage.animate().alpha(0.0F).setDuration(300L).withEndAction(new HideRunnable(this)).start();
        }
        if (rlAll.indexOfChild(actionView) == -1) {
            rlAll.addView(actionView, -1, -1);
        }
        ActionBubble v7 = actionView;
        int screenH = getHeight();
        int pageTmp = pageIndex;
        // count keeps the page index; 0 means the widget page, which drops Rename for widgets.
        v7.count = pageTmp;
        v7.badge = viewBlur;
        v7.item = v;
        v7.menuContainer.removeAllViews();
        int width = v7.getResources().getDisplayMetrics().widthPixels;
        LinearLayout menuLayout;
        String color;
        // The background colour depends on the theme preference; corners are 4/25 of width, 172.8
        // px at 1080.
        if (AppPrefs.isLauncherThemeEnabled(v7.getContext())) {
            menuLayout = v7.menuContainer;
            color = "#e0ffffff";
        } else {
            menuLayout = v7.menuContainer;
            color = "#e0222222";
        }
        int parseColor = Color.parseColor(color);
        float widthF = width;
        menuLayout.setBackground(LauncherUtils.createRoundedDrawable(parseColor, 4.0F * widthF / 25.0F));
        // The icon-sized bubble is 17% of width, 183 px at 1080.
        int size = width * 17 / 100;
        SizedItem c = v.getApps();
        int iconSize;
        // Widgets get a square bubble of 41.4% of width, or 87.2% for areas 8 and 16, with a
        // matching scale. The thumbnail is loaded by Glide with rounded corners of width / 18.
        if (c instanceof PlacedWidget) {
            v7.defaultSize = false;
            SizedItem ch = (PlacedWidget) c;
            iconSize = (int) (41.4F * widthF / 100.0F);
            v7.scale = 0.95169085F;
            if (ch.area() == 8) {
                v7.scale = 0.9770642F;
                iconSize = (int) (87.2F * widthF / 100.0F);
            } else if (ch.area() == 16) {
                iconSize = (int) (87.2F * widthF / 100.0F);
                v7.scale = 0.9770642F;
            }
            v7.bubbleIcon.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
            float pivot = iconSize / 2.0F;
            v7.bubbleIcon.setPivotX(pivot);
            v7.bubbleIcon.setPivotY(pivot);
            Drawable dthumb = v.getDrawableIm();
            if (dthumb != null) {
                com.bumptech.glide.Glide.with(v7.bubbleIcon).asDrawable().load(dthumb).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                        .apply(((com.bumptech.glide.request.RequestOptions) AnimUtils.sizeOptions(iconSize, iconSize)).transform(new RoundedCorners(width / 18))).into(v7.bubbleIcon);
            }
            v7.bubbleIcon.setBackgroundColor(0);
        } else {
            // Apps and folders use the default bubble size, which is reapplied only when a widget
            // had changed it.
            v7.scale = 0.88235295F;
            if (!v7.defaultSize) {
                v7.defaultSize = true;
                v7.bubbleIcon.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
                float pivot = size / 2.0F;
                v7.bubbleIcon.setPivotX(pivot);
                v7.bubbleIcon.setPivotY(pivot);
            }
            iconSize = size;
        }
        v7.bubbleIcon.setScaleX(v7.scale);
        v7.bubbleIcon.setScaleY(v7.scale);

        int[] location = new int[2];
        v.getIconLocation(location);
        float onePercent = widthF / 100.0F;
        // The bubble sits 1% of width up and left of the icon's location.
        float x = location[0] - onePercent;
        float iconY = location[1] - onePercent;

        v7.bubbleIcon.setTranslationX(x);
        v7.bubbleIcon.setTranslationY(iconY);

        ArrayList<ShortcutEntry> t = new ArrayList<>();
        boolean isApp = c instanceof AppItem;
        ShortcutEntry last;
        // This launcher's own package gets no info or hide entries, and system apps get no share
        // or remove entries.
        if (isApp) {
            AppItem appsInfo1 = (AppItem) c;
            if (!"com.iphonelauncher.launcher".equals(appsInfo1.packageName)) {
                t.add(new ShortcutEntry(R.string.app_info, R.drawable.ic_info));
                t.add(new ShortcutEntry(R.string.hidden_app, R.drawable.ic_hide));
            }
            t.add(new ShortcutEntry(R.string.edit_home_screen, R.drawable.ic_edit_home));
            if (!appsInfo1.system) {
                t.add(new ShortcutEntry(R.string.share_app, R.drawable.ic_share));
                last = new ShortcutEntry(R.string.remove_app, R.drawable.ic_remove);
                t.add(last);
            }
        } else {
            // Folders get rename, edit home and remove. Widgets get rename (only off the widget
            // page), then edit widget, edit home and remove.
            if (c instanceof Folder) {
                t.add(new ShortcutEntry(R.string.rename, R.drawable.ic_rename));
                t.add(new ShortcutEntry(R.string.edit_home_screen, R.drawable.ic_edit_home));
                last = new ShortcutEntry(R.string.remove_folder, R.drawable.ic_remove);
            } else {
                if (v7.count != 0) {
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
        // Entries plus dividers: for example, width 1080 and 4 entries give 4 + 432 - 1 = 435 px.
        int menuHeight = t.size() + total - 1 + 0;

        ArrayList<ShortcutEntry> iconCage;
        if (isApp) {
            AppItem app = (AppItem) c;
            Context context = v7.getContext();
            String packageName = app.packageName;
            UserHandle user = app.user;
            iconCage = new ArrayList<>();
            // Shortcuts are queried only with the shortcut permission, on API 25+, and with a user
            // handle.
            if (PermissionUtils.hasShortcutPermission(context) && (Build.VERSION.SDK_INT >= 25 && user != null)) {
                LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery().setPackage(packageName);
                query.setQueryFlags(11);
                List<ShortcutInfo> shortcuts = ((LauncherApps) context.getSystemService("launcherapps"))
                        .getShortcuts(query, user);
                if (shortcuts != null && shortcuts.size() > 0) {
                    // Walks the list from the last shortcut backwards and stops after four.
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
                        if (++count > 3) {
                            break;
                        }
                    }
                }
            }
            // The shortcut block adds its rows, its dividers and a width / 50 gap. Example: width
            // 1080 and 2 shortcuts give 216 + 21 = 237, plus 2 - 1, so 238 is added to 435 for
            // 673.
            if (iconCage.size() > 0) {
                int gap = width / 50;
                int iconCaSize = iconCage.size() * limit + gap;
                menuHeight += iconCage.size() + iconCaSize - 1;
            }
        } else {
            iconCage = null;
        }

        float y2;
        // If the icon's centre is above mid-screen, the menu goes below the icon with its pivot at
        // the top, listing shortcuts, then a null gap marker, then actions. Otherwise it goes
        // above with its pivot at the bottom, actions first.
        if (v.getHeight() / 2 + iconY < screenH / 2) {
            y2 = iconY + iconSize + width / 50;
            v7.menuContainer.setPivotY(0.0F);
            if (iconCage != null && iconCage.size() > 0) {
                t.add(0, null);
                t.addAll(0, iconCage);
            }
        } else {
            float menuHeightF = menuHeight;
            y2 = iconY - width / 50 - menuHeightF;
            v7.menuContainer.setPivotY(menuHeightF);
            if (iconCage != null && iconCage.size() > 0) {
                t.add(null);
                t.addAll(iconCage);
            }
        }
        int half = width / 2;
        // Icons in the right half move the menu left through subtractScaled, with the pivot at
        // 58.2%. Narrow icons on the left keep x, with the pivot at 8.5%. Others start at 16.7% of
        // width, with the pivot at 33.35%.
        if (x >= half) {
            x = AnimUtils.subtractScaled(widthF, 66.7F, 100.0F, x + iconSize);
            v7.menuContainer.setPivotX(widthF * 58.2F / 100.0F);
        } else if (iconSize <= half && !(x > width * 7 / 20)) {
            v7.menuContainer.setPivotX(widthF * 17.0F / 200.0F);
        } else {
            x = widthF * 16.7F / 100.0F;
            v7.menuContainer.setPivotX(widthF * 66.7F / 200.0F);
        }
        // null entries become the thick gap, and every other entry becomes a row width / 10 tall.
        for (int i = 0; i < t.size(); i++) {
            if (t.get(i) != null) {
                Context context = v7.getContext();
                IconTextRow view = new IconTextRow(context);
                ShortcutEntry cMenuEntry = t.get(i);
                view.rowListener = v7;
                view.item = cMenuEntry;
                boolean shown;
                // Resource entries take their text and icon from ids. Remove gets its own label
                // colour, and others get a -1 colour filter unless the theme is on. A missing
                // resource skips the row.
                if (cMenuEntry.icon == null && cMenuEntry.shortcut == null) {
                    shown = false;
                    try {
                        view.label.setText(cMenuEntry.row);
                        view.icon.setImageResource(cMenuEntry.column);
                        if (cMenuEntry.column == R.drawable.ic_remove) {
                            view.label.setTextColor(Color.parseColor("#ea4e3d"));
                        } else if (!AppPrefs.isLauncherThemeEnabled(view.getContext())) {
                            view.icon.setColorFilter(-1);
                        }
                        shown = true;
                    } catch (Resources.NotFoundException ignored) {
                    }
                } else {
                    // Shortcut rows use the short label or the unknown string, and the shortcut
                    // icon or a fallback drawable.
                    if (Build.VERSION.SDK_INT >= 25) {
                        CharSequence shortLabel = cMenuEntry.shortcut.getShortLabel();
                        if (shortLabel != null) {
                            view.label.setText(shortLabel.toString());
                        } else {
                            view.label.setText(R.string.unknown);
                        }
                    }
                    Drawable icon = cMenuEntry.icon;
                    if (icon != null) {
                        view.icon.setImageDrawable(icon);
                    } else {
                        view.icon.setImageResource(R.drawable.icon_shortcut_null);
                    }
                    shown = true;
                }
                if (shown) {
                    v7.menuContainer.addView(view, -1, v7.getResources().getDisplayMetrics().widthPixels / 10);
                    // A 1 px divider follows every shown row except the last list entry.
                    if (i < t.size() - 1) {
                        LinearLayout layout = v7.menuContainer;
                        View divider = new View(v7.getContext());
                        divider.setBackgroundColor(Color.parseColor("#70bfc2cc"));
                        layout.addView(divider, -1, 1);
                    }
                }
            } else {
                LinearLayout layout = v7.menuContainer;
                View gap = new View(v7.getContext());
                gap.setBackgroundColor(Color.parseColor("#e0bfc2cc"));
                layout.addView(gap, -1, v7.getResources().getDisplayMetrics().widthPixels / 50);
            }
        }

        v7.menuContainer.setTranslationX(x);
        v7.menuContainer.setTranslationY(y2);
        // Bubble image: the icon's own drawable if it has one. Otherwise apps are bound fresh, and
        // folders get a grid rendered on a new thread and delivered to the main thread through an
        // ImageViewUpdater handler.
        if (isApp) {
            v7.bubbleIcon.setBackgroundColor(0);
            Drawable dthumb = v.getDrawableIm();
            if (dthumb != null) {
                v7.bubbleIcon.setImageDrawable(dthumb);
            } else {
                LauncherUtils.bindIcon(v7.bubbleIcon, (AppItem) c, size);
            }
        } else if (c instanceof Folder) {
            Drawable dthumb = v.getDrawableIm();
            if (dthumb != null) {
                v7.bubbleIcon.setImageDrawable(dthumb);
            } else {
                ImageView iconView = v7.bubbleIcon;
                Folder folder = (Folder) c;
                ImageViewUpdater callback = new ImageViewUpdater(iconView);
                Handler mainH = new Handler(callback);
                IconGridRenderer sub = new IconGridRenderer(iconView, folder, mainH);
                new Thread(sub).start();
            }
            v7.bubbleIcon.setBackground(((FolderIcon) v).getBgFolder());
        }

        // The blur shows only off the widget page; then the bubble and menu overshoot in over 300
        // ms.
        if (viewBlur != null && pageTmp != 0) {
            if (viewBlur.getVisibility() == GONE) {
                viewBlur.setVisibility(VISIBLE);
            }
            viewBlur.animate().alpha(1).setDuration(300).start();
        }
        v7.bubbleIcon.animate().scaleY(1).scaleX(1).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
        v7.menuContainer.animate().scaleX(1).scaleY(1).alpha(1).setInterpolator(new OvershootInterpolator()).setDuration(300).start();
    }

    /**
     * Attaches the search panel to rlAll on first use, loaded with the library's data.
     */
    public final void updatePages() {
        if (rlAll.indexOfChild(searchView) == -1) {
            searchView.setData(libraryPage.getArrLibraryView());
            rlAll.addView(searchView, -1, -1);
        }
    }

    /**
     * Applies status. DEFAULT hides the buttons, removes empty grids and posts a refresh 250 ms
     * later. RING shows the buttons unless a folder is open, and adds a blank page. Either way,
     * status is then pushed to the dock and pages.
     */
    public final void updateStatus() {
        PageMode mode = status;
        if (mode == PageMode.DEFAULT) {
            AppUtils.animateShow(doneButton, false);
            AppUtils.animateShow(addButton, false);
            AppUtils.prepareWindow((Activity) getContext());
            removeEmptyPages();
            new Handler().postDelayed(new WorkspaceRefreshRunnable(this), 250);
        } else if (mode == PageMode.RING) {
            if (indexOfChild(folderView) == -1) {
                AppUtils.animateShow(doneButton, true);
                AppUtils.animateShow(addButton, true);
            }

            // Each RING call adds a page; entering DEFAULT removes the empty ones.
            addNewPage();
        }

        dockView.setStatus(status);
        for (SwipePage pg : pages) {
            pg.setStatus(status);
        }
    }

    /**
     * A drag ended without a swipe, so the pages snap back. The duration scales with the offset:
     * 540 of 1080 at 400 gives 200 ms.
     */
    @Override
    public void settle() {
        animDuration = (int) Math.abs(scrollDuration * scrollOffset / screenWidth);
        onSwipeRight2();
        if (rlAll.indexOfChild(searchView) != -1) {
            searchView.close();
        }
    }

    /**
     * Hold: a contact card's chosen contact is cleared. On the widget page the selection ends in
     * DEFAULT, and in edit mode too unless a panel or widget overlay is attached.
     */
    @Override
    public void onHold() {
        if (selectedItem != null && selectedItem instanceof ContactCardView) {
            ((ContactCardView) selectedItem).clearContact();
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

    /**
     * Swipe down opens search on middle pages in DEFAULT.
     */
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

    /**
     * Next page. Blocked while the widget page is editing or library search shows. In RING the
     * page before the last stays put, so the last page can't be reached while editing.
     */
    @Override
    public void onSwipeLeft() {
        if (pageIndex == 0 && widgetPage.getStatus() == PageMode.RING) return;
        if (libraryPage.isSearchShowing()) return;
        if (status != PageMode.RING || pageIndex != pages.size() - 2) {
            // Duration for the remaining distance: 1080 wide with offset -270 gives 300 ms.
            animDuration = (int) Math.abs((screenWidth - Math.abs(scrollOffset)) * scrollDuration / screenWidth);
            if (pageIndex < pages.size() - 1) pageIndex++;
            onSwipeRight2();
        }
    }

    /**
     * Swipe up closes search if it is attached.
     */
    @Override
    public void onSwipeUp() {
        if (status == PageMode.DEFAULT && pageIndex != 0 && pageIndex != pages.size() - 1) {
            if (rlAll.indexOfChild(searchView) != -1) {
                searchView.close();
            }
        }
    }

    /**
     * Live horizontal drag: ends the selection, blocks drags past pages 1 and size - 2 in RING,
     * scrolls the wallpaper, and moves every page by x.
     */
    @Override
    public void onHorizontalScroll(float x) {
        if (pageIndex == 0 && widgetPage.getStatus() == PageMode.RING) return;
        if (selectedItem != null) {
            if (selectedItem instanceof ContactCardView) {
                ((ContactCardView) selectedItem).clearContact();
            }
            selectedItem = null;
        }
        if (libraryPage.isSearchShowing()) return;
        if (status == PageMode.RING) {
            if (pageIndex == pages.size() - 2 && x < 0) return;
            if (pageIndex == 1 && x > 0) return;
        }
        if (wallpaperView.getVisibility() == View.VISIBLE) {
            // Parallax needs more than three pages. The extra wallpaper width is split over pages
            // 1 to size - 2. Example: wallpaper 2160, strip 1080, 5 pages, pageIndex 2 and x -540
            // give 540 + 270 = 810.
            if (pageIndex > 0 && pageIndex < pages.size() - 1 && pages.size() > 3) {
                scrollContainer.scrollTo((int) ((pageIndex - 1) * (wallpaperView.getWidth() - scrollContainer.getWidth()) / (pages.size() - 3) - (wallpaperView.getWidth() - scrollContainer.getWidth()) * x / (pages.size() - 3) / scrollContainer.getWidth()), 0);
            }
        }

        // Saved for settle and for the swipe durations.
        scrollOffset = x;
        for (SwipePage pg : pages) {
            pg.onPageScrolled(x, pageIndex);
            if (pg instanceof AppGridLayout) {
                ((AppGridLayout) pg).updateDragPreview(this, wallpaper, pg.getTranslationX(), 0);
            }
        }
    }

    public ArrayList<AppItem> getArrAllApp() {
        return allApps;
    }

    public TouchGestureHandler getOnSwipeTouchListener() {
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

    /**
     * True when requestWallpaperPermission found no wallpaper drawable and hid the view.
     */
    public boolean getWallpaperNull() {
        return wallpaperView.getVisibility() == View.GONE;
    }

    /**
     * Previous page. Blocked while library search shows. In RING, page 1 stays put, so the widget
     * page can't be reached while editing.
     */
    @Override
    public void onSwipeRight() {
        if (libraryPage.isSearchShowing()) return;
        if (status != PageMode.RING || pageIndex != 1) {
            animDuration = (int) Math.abs((screenWidth - Math.abs(scrollOffset)) * scrollDuration / screenWidth);
            if (pageIndex > 0) pageIndex--;
            onSwipeRight2();
        }
    }

    /**
     * Asks for storage read permission to show the system wallpaper; a denial shows the default
     * image instead.
     */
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
                // peekDrawable can return null; then the view is hidden and the dock is drawn with
                // null.
                Drawable drawable = WallpaperManager.getInstance(getContext()).peekDrawable();
                if (drawable != null) {
                    wallpaperView.setVisibility(VISIBLE);
                    wallpaperView.setImageDrawable(drawable);
                    // The blur runs on a separate single thread, passing 0.3f and 30 to
                    // blurBitmap. The result is posted back to the main thread to update the dock
                    // and grid previews.
                    ExecutorService exe = Executors.newSingleThreadExecutor();
                    Handler h = new Handler(Looper.getMainLooper());
                    exe.execute(new Runnable() {
                        @Override
                        public void run() {
                            wallpaper = LauncherUtils.blurBitmap(LauncherUtils.drawableToBitmap(getContext(), drawable), 0.3f, 30);
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    bottomDock.drawIcon(wallpaper);
                                    for (SwipePage page : pages) {
                                        if (page instanceof AppGridLayout) {
                                            ((AppGridLayout) page).updateDragPreview(HomeLayout.this, wallpaper, 0, (int) -page.getTranslationX());
                                        }
                                    }
                                }
                            });
                        }
                    });
                    return;
                }
                bottomDock.drawIcon(null);
                wallpaperView.setVisibility(GONE);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest arg0, PermissionToken arg1) {
                // Rationale requests continue, so the permission request goes ahead.
                arg1.continuePermissionRequest();
            }
        }).check();

    }

    /**
     * Steps one page per call toward page. If it is not there yet, PageScrollRunnable is posted
     * after 200 ms with the faster duration; otherwise 400 is restored. Example: from 1 to 3, the
     * first call moves to 2 and posts.
     */
    public void scrollToPage(int page) {
        if (pageIndex < page) {
            onSwipeLeft();
        } else if (pageIndex > page) {
            onSwipeRight();
        }
        if (pageIndex != page) {
            scrollDuration = 200;
            new Handler(Looper.getMainLooper()).postDelayed(new PageScrollRunnable(this, page), scrollDuration);
            return;
        }
        scrollDuration = 400;
    }

    /**
     * Animates every page to pageIndex over animDuration, scrolls the wallpaper to that page's
     * share, and updates the dots and the grid previews.
     */
    public final void onSwipeRight2() {
        if (wallpaperView.getVisibility() == View.VISIBLE) {
            if (pageIndex > 0 && pageIndex < pages.size() - 1 && pages.size() > 3) {
                ToggleHorizontalScrollView container = scrollContainer;
                int[] values = new int[1];
                int range = wallpaperView.getWidth() - scrollContainer.getWidth();
                // Example: range 1080, 5 pages and pageIndex 3 give (3 - 1) * 1080 / 2 = 1080, the
                // strip's right end.
                values[0] = (pageIndex - 1) * range / (pages.size() - 3);
                ObjectAnimator.ofInt(container, "scrollX", values).setDuration(animDuration).start();
            }
        }
        indicator.setPageShow(pageIndex);
        for (SwipePage pg : pages) pg.animateToPage(pageIndex, animDuration);
        // Grid previews get the negated translation, as in requestWallpaperPermission.
        for (SwipePage pg : pages) {
            if (pg instanceof AppGridLayout) ((AppGridLayout) pg).updateDragPreview(this, wallpaper, 0, (int) -pg.getTranslationX());
        }
    }

    public void setOrgResult(Callback Result) {
        this.orgListener = Result;
    }

    public void setRlAll(RelativeLayout rlAll) {
        this.rlAll = rlAll;
    }

    /**
     * Sets status, forced to DEFAULT while statusEnabled is false, then applies it.
     */
    public void setStatusView(PageMode mode) {
        status = !statusEnabled ? PageMode.DEFAULT : mode;
        updateStatus();
    }

    /**
     * Back closes one thing per press, the first found in this order: edit panel, city picker,
     * contacts picker, widget card, widget menu, widget picker, search, the last page (its search,
     * popup, then previous page), action bubble, folder, RING.
     */
    public void onBackPressed() {
        if (sheetView != null && rlAll.indexOfChild(sheetView) != -1) {
            sheetView.hide();
        } else if (dialogView != null && rlAll.indexOfChild(dialogView) != -1) {
            dialogView.dismiss();
        } else if (popupView != null && rlAll.indexOfChild(popupView) != -1) {
            popupView.dismiss();
        } else if (widgetOverlay != null && rlAll.indexOfChild(widgetOverlay) != -1) {
            widgetOverlay.collapse();
        } else if (appMenu != null && rlAll.indexOfChild(appMenu) != -1) {
            appMenu.dismiss(false);
        } else if (rlAll.indexOfChild(overlayView) != -1) {
            overlayView.hide();
        } else if (rlAll.indexOfChild(searchView) != -1) {
            searchView.close();
        } else if (pageIndex == pages.size() - 1 && pages.size() > 2) {
            if (!libraryPage.dismissSearch()) {
                if (libraryPopup != null && rlAll.indexOfChild(libraryPopup) != -1) {
                    libraryPopup.notifyDismiss();
                } else {
                    onSwipeRight();
                }
            }
        } else if (rlAll.indexOfChild(actionView) != -1) {
            actionView.collapse();
        } else if (indexOfChild(folderView) != -1) {
            folderView.closeFolder();
        } else if (status == PageMode.RING) {
            setStatusView(PageMode.DEFAULT);
        }
    }

    /**
     * Removes one empty grid, then restarts. The loop breaks after the call because removePage
     * changed pages during iteration, and the recursion repeats until no empty grid is left.
     */
    public final void removeEmptyPages() {
        for (SwipePage p : pages) {
            if (p instanceof AppGridLayout) {
                AppGridLayout aPag = (AppGridLayout) p;
                if (aPag.isEmpty()) {
                    removePage(aPag);
                    removeEmptyPages();
                    break;
                }
            }
        }
    }

    /**
     * Listener of the long-press action bubble; collapse() runs when the bubble has closed.
     */
    public static class AppDialogHost implements ActionBubble.ActionListener {
        public final HomeLayout homeLayout;

        public AppDialogHost(HomeLayout homeLayout) {
            this.homeLayout = homeLayout;
        }

        public HomeLayout getHome() {
            return homeLayout;
        }

        /**
         * Runs when the bubble closes: detaches it and ends the selection. Off the widget page, it
         * hides the blur when no folder, widget card or panel still shows.
         */
        public void collapse() {
            HomeLayout home = homeLayout;
            if (home.rlAll.indexOfChild(home.actionView) != -1) home.rlAll.removeView(home.actionView);
            home.selectedItem = null;
            if (home.pageIndex != 0 && home.indexOfChild(home.folderView) == -1 && home.rlAll.indexOfChild(home.widgetOverlay) == -1 && home.rlAll.indexOfChild(home.sheetView) == -1) home.viewBlur.setVisibility(GONE);
        }
    }

    /**
     * Listener of the widget edit cards; a card asks it to open the city picker for itself.
     */
    public static class CardClickListener implements CardActionListener {
        public final HomeLayout home;

        public CardClickListener(HomeLayout home) {
            this.home = home;
        }

        /**
         * Opens the reused city picker for target, attached to rlAll once. The search text is
         * cleared and the box slides up from the layout's height over 350 ms.
         */
        public void onChooseCity(TextRowCard target) {
            if (home.dialogView == null) {
                home.dialogView = new CountryPickerView(home.getContext());
            }
            CountryPickerView renameView = home.dialogView;
            Objects.requireNonNull(renameView);
            if (home.getRlAll().indexOfChild(renameView) == -1) {
                home.getRlAll().addView(renameView, -1, -1);
            }
            renameView.parentLayout = home;
            renameView.sourceHost = target;
            renameView.searchInput.setText("");
            renameView.searchBox.setTranslationY(home.getHeight());
            AnimUtils.startWithDeceleration(1.3F, renameView.searchBox.animate().translationY(0.0F).setDuration(350L));
        }
    }

    /**
     * Dock callback holding this layout; it declares no methods of its own.
     */
    public static class DockListener implements DockCallback {
        public final HomeLayout homeLayout;

        public DockListener(HomeLayout homeLayout) {
            this.homeLayout = homeLayout;
        }
    }

    /**
     * Listener of the open folder's grid and of its close; FolderPopup reaches the home layout
     * through it.
     */
    public static class FolderResultHandler implements GestureSink {
        public final HomeLayout home;

        public FolderResultHandler(HomeLayout home) {
            this.home = home;
        }

        /**
         * The delete badge of an icon in the folder was tapped; like on a page, the app is
         * uninstalled.
         */
        @Override
        public void onAppLaunch(AppItem info) {
            AppUtils.uninstallApp(home.getContext(), info);
        }

        /**
         * A long press in the folder selects the icon and opens the same menu as on a page.
         */
        @Override
        public void onLongPress0(AppIcon cardView) {
            home.selectedItem = cardView;
            home.showItemMenu(cardView, home.viewBlur);
        }

        /**
         * A drag out of the folder starts: it is marked as coming from the folder and the page
         * drop targets are shown.
         */
        @Override
        public void onDragStart() {
            home.dropEnabled = true;
            home.pageHandler.showTargets();
        }

        /**
         * Folder apps launch through launchApp; the zoom plays only if clickState is 1.
         */
        @Override
        public void openApp(AppItem info) {
            home.launchApp(info);
        }

        /**
         * Mode changes from the folder go through setStatusView, so statusEnabled applies.
         */
        @Override
        public void onModeChanged(PageMode mode) {
            home.setStatusView(mode);
        }
    }

    /**
     * Callback type TouchGestureHandler accepts; nothing in HomeLayout installs one, so
     * onGestureStarted has nothing to do.
     */
    public static class GestureHandlerHost implements TouchGestureHandler.GestureCallback {
        public final HomeLayout homeLayout;

        public GestureHandlerHost(HomeLayout homeLayout) {
            this.homeLayout = homeLayout;
        }

        public void onGestureStarted() {
        }
    }

    /**
     * DragController host holding this layout.
     */
    public static class PageDropHost implements DragController.DragHost {
        public final HomeLayout home;

        public PageDropHost(HomeLayout home) {
            this.home = home;
        }
    }

    /**
     * Listener of the library category popup; dismiss() fades the popup out and the library back
     * in.
     */
    public static class PopupListener implements PopupCallback {
        public final HomeLayout homeLayout;

        public PopupListener(HomeLayout homeLayout) {
            this.homeLayout = homeLayout;
        }

        public void dismiss() {
            final HomeLayout home = homeLayout;
            home.libraryPage.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(300L).start();
            // The popup is removed from rlAll only after its fade ends.
            home.libraryPopup.animate().alpha(0.0F).setDuration(300L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    home.rlAll.removeView(home.libraryPopup);
                }
            }).start();
        }
    }

    /**
     * Widget picker callback holding this layout.
     */
    public static class WidgetPickerListener implements ActionCallback {
        public final HomeLayout home;

        public WidgetPickerListener(HomeLayout home) {
            this.home = home;
        }
    }

    /**
     * Edit panel callback holding this layout.
     */
    public static class HomeLayoutCallback implements PanelListener {
        public final HomeLayout homeLayout;

        public HomeLayoutCallback(HomeLayout homeLayout) {
            this.homeLayout = homeLayout;
        }
    }

    /**
     * Search callback holding this layout.
     */
    public static class AppClickHandler implements SearchCallback {
        public final HomeLayout homeLayout;

        public AppClickHandler(HomeLayout homeLayout) {
            this.homeLayout = homeLayout;
        }
    }
}
