/*
 * A dock row that holds up to four app or folder icons and places them across the screen width by
 * their order in the launchers list. insertView and removeLauncher keep that list and the child
 * views in step, and both lay the row out again. A drag listener pulls the home layout's selected
 * item into the dock when a drag enters and puts it back on the current page when the drag exits.
 * While dragging, it reorders the item. Clicks launch apps or open folders. setResult must first
 * supply a HomeLayout.DockListener, because drag, click and long-click handlers all cast the
 * callback to it.
 */
package c.g.a.q.dock;

import android.content.Context;
import android.graphics.Color;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import app.home.HomeLayout;
import app.home.HomeLayout.DockListener;
import app.home.PageMode;
import app.home.drawer.AppGridLayout;
import app.home.drawer.SwipePage;
import app.launcher.LauncherUtils;
import app.launcher.card.AppIcon;
import app.launcher.card.CardItemView;
import app.launcher.card.FolderIcon;
import app.launcher.card.FolderSingleIcon;
import app.launcher.card.ItemTouchListener;
import app.launcher.card.RotatingIconView;
import app.widget.AppItem;
import app.widget.Folder;
import app.widget.SizedItem;

import java.util.ArrayList;

public class DockLayout extends RelativeLayout implements OnClickListener {
    public DockCallback callback;
    public ItemTouchListener touchHandler;
    /**
     * Display order: index i here is slot i in layoutItems. It only gains entries through
     * insertView, which also adds the child view.
     */
    public final ArrayList<AppIcon> launchers = new ArrayList<>();
    /**
     * Set when a drag enters a dock that has room and cleared when the drag ends; while non-null,
     * location events reorder this icon instead of forwarding to the home layout.
     */
    public AppIcon draggedItem;

    public DockLayout(Context context) {
        super(context);
        setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                if (action == DragEvent.ACTION_DRAG_ENTERED) {
                    HomeLayout p = ((DockListener) callback).homeLayout;

                    // While a folder view is attached to the home layout, dock drag-enter and
                    // drag-exit events are consumed with no effect.
                    if (p.indexOfChild(p.folderView) != -1) {
                        return true;
                    }

                    // Card items never enter the dock, and a dock holding four icons refuses new
                    // ones; the same cap applies in addItem.
                    if (!(p.selectedItem instanceof CardItemView)) {
                        boolean full = p.dockView.launchers.size() == 4;
                        if (!full) {
                            for (SwipePage page : p.pages) {
                                page.addApp(p.selectedItem);
                            }
                            p.selectedItem.hideLabel();
                            DockLayout dock = p.dockView;
                            dock.draggedItem = p.selectedItem;
                            // Appended at the end with animation; because draggedItem now points
                            // at it, later location events can slide it to another slot.
                            dock.insertView(dock.draggedItem, dock.launchers.size(), true);
                        }
                    }
                } else if (action == DragEvent.ACTION_DRAG_EXITED) {
                    HomeLayout p = ((HomeLayout.DockListener) callback).homeLayout;

                    if (p.indexOfChild(p.folderView) != -1) {
                        return true;
                    }

                    // The item only leaves the dock if the current page (cast to AppGridLayout)
                    // has room for the area of the item's apps.
                    if (!(p.selectedItem instanceof CardItemView) &&
                            ((AppGridLayout) p.pages.get(p.pageIndex)).hasSpaceFor(p.selectedItem.getApps().area())) {
                        // removeLauncher returns false when the item is not a dock child, for
                        // example when it never entered because the dock was full, so nothing
                        // changes then.
                        boolean success = p.dockView.removeLauncher(p.selectedItem);
                        if (success) {
                            // The dock icon is replaced by a fresh cell built from the same apps.
                            // The cell starts invisible and in ring mode and is bound to the
                            // current page.
                            p.selectedItem = ((AppGridLayout) p.pages.get(p.pageIndex)).createCell(p.selectedItem.getApps());
                            p.selectedItem.setVisibility(INVISIBLE);
                            p.selectedItem.enterRingMode();
                            p.pages.get(p.pageIndex).bindItem(p.selectedItem);
                        }
                    }
                } else if (action == DragEvent.ACTION_DRAG_ENDED) {
                    draggedItem = null;
                } else if (action == DragEvent.ACTION_DRAG_LOCATION) {
                    if (draggedItem != null) {
                        float x = event.getX();
                        int index;
                        // Half an icon width, so translationX + halfWidth is an icon's centre; on
                        // a 1080 px screen it is 1080 * 21.3 / 100 / 2 = 115.02.
                        float halfWidth = getResources().getDisplayMetrics().widthPixels * 21.3F / 100.0F / 2.0F;
                        // find the icon whose centre the drag position has passed
                        if (x > draggedItem.getTranslationX() + halfWidth) {
                            // Scans rightward for the first later icon whose centre x has passed;
                            // if none qualifies, the handler returns without reordering. Example:
                            // icons at 20 and 250.56, dragged item at index 0, x = 400: 400 >
                            // 365.58, so index becomes 1.
                            index = launchers.indexOf(draggedItem) + 1;
                            while (true) {
                                if (index >= launchers.size()) {
                                    return true;
                                }
                                if (x > launchers.get(index).getTranslationX() + halfWidth) {
                                    break;
                                }
                                index++;
                            }
                        } else {
                            // Mirror of the rightward scan, looking for the first earlier icon
                            // whose centre lies to the right of x.
                            index = launchers.indexOf(draggedItem) - 1;
                            while (true) {
                                if (index < 0) {
                                    return true;
                                }
                                if (x < launchers.get(index).getTranslationX() + halfWidth) {
                                    break;
                                }
                                index--;
                            }
                        }

                        // Removing first and then inserting at index puts the item exactly in that
                        // slot; for the example above, [A, B] becomes [B, A] and the animated
                        // layout swaps them.
                        launchers.remove(draggedItem);
                        launchers.add(index, draggedItem);
                        layoutItems(true);
                    } else {
                        // With no icon being dragged in the dock, the position is turned into
                        // window coordinates by adding the dock's window offset, then handed to
                        // the home layout.
                        int[] location = new int[2];
                        getLocationInWindow(location);
                        ((DockListener)callback).homeLayout.onFolderDrag(
                                location[0] + event.getX(),
                                location[1] + event.getY());
                    }
                }
                // Returning true for every event keeps this listener receiving the whole drag
                // sequence.
                return true;
            }
        });
    }

    public void addItem(SizedItem item) {
        // Ignored once four icons are docked.
        if (launchers.size() != 4) {
            FolderIcon icon = null;
            if (item instanceof AppItem) {
                int kind = ((AppItem) item).iconType;
                // An AppItem with iconType 1 gets a RotatingIconView and one with 2 gets a
                // FolderSingleIcon; every other item, including folders, gets a plain FolderIcon.
                if (kind == 1) {
                    icon = new RotatingIconView(getContext());
                } else if (kind == 2) {
                    icon = new FolderSingleIcon(getContext());
                } else {
                    icon = new FolderIcon(getContext());
                }
            }
            if (icon == null) {
                icon = new FolderIcon(getContext());
            }
            icon.setItemTouchResult(touchHandler);
            icon.hideLabel();
            icon.setApps(item);
            // Appended without animation.
            insertView(icon, launchers.size(), false);
            if (item instanceof Folder) {
                int width = icon.icon.getWidth();
                // Before layout the icon width may be 0, so 15% of the screen width is used
                // instead, e.g. 1080 * 3 / 20 = 162.
                int size = width == 0 ? icon.getContext().getResources().getDisplayMetrics().widthPixels * 3 / 20 : width;
                icon.icon.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#80bbbbbb"), size));
            }
        }
    }

    /**
     * Stops at the first folder that reports removing the app, after refreshing it. Otherwise it
     * removes the first plain app icon whose package matches. The loop exits right after
     * removeLauncher, which edits launchers, so it never iterates over the changed list.
     */
    public void removePackage(String packageName, String id) {
        for (AppIcon launcherView : launchers) {
            SizedItem app = launcherView.getApps();
            if (app instanceof Folder) {
                if (((Folder) app).removeApp(packageName, id)) {
                    ((FolderIcon) launcherView).refreshContent();
                    return;
                }
                continue;
            }
            if (app instanceof AppItem && ((AppItem) app).packageName.equals(packageName)) {
                removeLauncher(launcherView);
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    public void setResult(DockCallback result) {
        this.callback = result;
    }

    public void insertView(AppIcon launcherView, int index, boolean animate) {
        // Inserting a view that is already a child does nothing, so duplicates are skipped.
        if (indexOfChild(launcherView) == -1) {
            launchers.add(index, launcherView);
            // Icons are square, 21.3% of the screen width, the same size layoutItems spaces them
            // by.
            int w = (int) (getResources().getDisplayMetrics().widthPixels * 21.3F / 100.0F);
            int h = w;
            addView(launcherView, w, h);
            launcherView.setOnClickListener(this);
            launcherView.setHapticFeedbackEnabled(false);
            launcherView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DockListener s = (DockListener) callback;
                    // Long press makes this icon the home layout's selected item before starting
                    // the long-press handling there.
                    s.homeLayout.selectedItem = (FolderIcon) v;
                    s.homeLayout.onLongPress2();
                    return true;
                }
            });

            layoutItems(animate);
        }
    }

    /**
     * Modes other than DEFAULT and RING leave the icons as they are.
     */
    public void setStatus(PageMode m) {
        if (m == PageMode.DEFAULT) {
            for (AppIcon launcherView : launchers) {
                launcherView.resetMode();
            }
        } else if (m == PageMode.RING) {
            for (AppIcon launcherView : launchers) {
                launcherView.enterRingMode();
            }
        }
    }

    public boolean removeLauncher(AppIcon child) {
        if (indexOfChild(child) == -1) {
            return false;
        } else {
            // Listeners are detached first so a view leaving the dock, which hideAndDrag hands
            // off, no longer reacts as a dock icon.
            child.setOnLongClickListener(null);
            child.setOnClickListener(null);
            child.setClickable(false);
            child.hideAndDrag();
            launchers.remove(child);
            removeView(child);
            layoutItems(true);
            return true;
        }
    }

    /**
     * Same as the folder branch of removePackage: only folders are checked, and only the first one
     * that removes the app is refreshed.
     */
    public void refreshWidget(String packageName, String id) {
        for (AppIcon launcherView : launchers) {
            SizedItem app = launcherView.getApps();
            if (app instanceof Folder && ((Folder) app).removeApp(packageName, id)) {
                ((FolderIcon) launcherView).refreshContent();
                break;
            }
        }
    }

    public ArrayList<AppIcon> getArrLauncher() {
        return launchers;
    }

    /**
     * Row width p is 94.6% of the screen, s (1.9%) is both the top offset and the gap unit, and
     * icon is 21.3%. On a 1080 px screen: p = 1021.68, s = 20.52, icon = 230.04. Four icons sit at
     * s + i*(s+icon) = 20.52, 271.08, 521.64, 772.2. One icon is centred at 395.82. Two or three
     * are placed symmetrically around p/2. An empty list moves nothing.
     */
    public final void layoutItems(boolean animate) {
        float width = getResources().getDisplayMetrics().widthPixels;
        float p = 94.6F * width / 100.0F;
        float s = 1.9F * width / 100.0F;
        float icon = width * 21.3F / 100.0F;
        if (launchers.size() == 1) {
            launchers.get(0).moveTo((p - icon) / 2, s, animate);
        } else if (launchers.size() == 2) {

            float w = p / 2;
            launchers.get(0).moveTo(w - s - icon, s, animate);
            launchers.get(1).moveTo(w + s, s, animate);

        } else if (launchers.size() == 3) {
            float w = p / 2;
            launchers.get(0).moveTo(w - s * 2 - 3 * icon / 2, s, animate);
            launchers.get(1).moveTo((p - icon) / 2, s, animate);
            launchers.get(2).moveTo(w + s * 2 + icon / 2, s, animate);
        } else if (launchers.size() == 4) {
            for (int i = 0; i < launchers.size(); i++) {
                launchers.get(i).moveTo(s + i * (s + icon), s, animate);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view instanceof FolderIcon) {
            DockListener dockListener = (DockListener) callback; // result callback, gọi tới homeLayout

            HomeLayout p = dockListener.homeLayout;

            SizedItem resolveInfo = ((FolderIcon) view).getApps();

            // Apps launch only in DEFAULT mode, while folders open in any mode.
            if (p.status == PageMode.DEFAULT && resolveInfo instanceof AppItem) {
                p.clickState = 1;
                p.launchApp((AppItem) resolveInfo);
            } else if (resolveInfo instanceof Folder) {
                p.selectedItem = (FolderIcon) view;
                p.openFolder((FolderIcon) view);
            }
        }
    }
}
