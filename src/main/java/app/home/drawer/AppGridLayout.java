/*
 * Lays out launcher icons and widget cards on a page grid four columns wide, tracking occupancy in
 * an int matrix indexed [column][row] where 0 means free and any other value is the area (1, 4, 8
 * or 16) of the item covering that cell. Items enter through createCell, addCellToGrid or
 * addDroppedItem, which find a free anchor and call tryPlace to mark the matrix, attach the view
 * and move it to pixel coordinates derived from the screen width. While an item is dragged,
 * bindItem records it as draggedCell and onPageChanged moves it to the slot under the finger,
 * wiping marks of smaller items and re-flowing them with rearrangeCells or arrangeSmallerItems
 * before sortCells orders the list by area. Removal paths (animateRemove, addApp, removeApp,
 * onAppChanged) clear the removed item's marks and re-flow the rest, so cells, matrix and each
 * widget's posX/posY must stay in step, because keepsMarks compares them to decide which widgets
 * keep their place.
 */
package app.home.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.home.PageMode;
import app.launcher.AppPrefs;
import app.launcher.card.AnimatedCardView;
import app.launcher.card.AppIcon;
import app.launcher.card.AppWidgetCardView;
import app.launcher.card.CardItemView;
import app.launcher.card.ClockCardView;
import app.launcher.card.ContactCardView;
import app.launcher.card.FolderIcon;
import app.launcher.card.FolderSingleIcon;
import app.launcher.card.ItemTouchListener;
import app.launcher.card.PreviewCardView;
import app.launcher.card.RotatingIconView;
import app.widget.AppItem;
import app.widget.Folder;
import app.widget.PlacedWidget;
import app.widget.SizedItem;
import app.widget.themed.AppPanelWidget;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.BlankWidget;
import app.widget.themed.CalendarWidget;
import app.widget.themed.ContactWidget;
import app.widget.themed.PhotoWidget;
import app.widget.themed.TimeShowWidget;
import app.widget.themed.WorldClockWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Overrides SwipePage's page hooks (bindItem, onPageChanged, addApp, removeApp and others) to keep
 * the grid in step with drags, page changes and package changes.
 */
public class AppGridLayout extends SwipePage {
    /**
     * Every view the page manages; sortCells reorders it, and the re-flow methods walk it in
     * order, so earlier entries take earlier free slots.
     */
    public final ArrayList<AppIcon> cells = new ArrayList<>();
    /**
     * Item being dragged; set by bindItem, cleared by addApp, and read by onPageChanged,
     * arrangeSmallerItems and swapDraggedWith, which need it non-null.
     */
    public AppIcon draggedCell;

    /**
     * Handed to each cell through setItemTouchResult in addCellToGrid and createUnplacedCell, and
     * called directly when a panel widget is removed or dropped.
     */
    public ItemTouchListener touchHandler;
    /**
     * Always 4 columns wide; a cell holds 0 when free or the area of the item covering it, so a
     * 2x2 widget writes 4 into all four of its cells.
     */
    public int[][] matrix;
    /**
     * Holds the length of the matrix's second dimension, the number of rows, as set by setRow;
     * setMatrixApp uses it to size a replacement grid.
     */
    public int columnCount;

    /**
     * Counts zero cells over all four columns: a 6-row page holding one 2x2 widget gives 24 - 4 =
     * 20.
     */
    public int getEmptyBox() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (matrix[i][j] == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Replaces the grid with an empty 4 by row array, so any marks written before this call are
     * lost.
     */
    public void setRow(int row) {
        this.columnCount = row;
        this.matrix = new int[4][row];
    }

    public AppGridLayout(Context context) {
        super(context);
    }

    // Áp dụng kiểu hiển thị từ cài đặt cho thư mục và thẻ danh bạ
    @Override
    public void resetPage() {
        // Reads the theme setting once, applies it to folder icons, notifying their listener
        // through onFolderMoved, and to contact cards; other cells are left unchanged.
        boolean iconStyle = AppPrefs.isLauncherThemeEnabled(getContext());
        for (AppIcon cell : cells) {
            if (cell instanceof FolderIcon && cell.getApps() instanceof Folder) {
                FolderIcon folderIcon = (FolderIcon) cell;
                folderIcon.darkMode = iconStyle;
                if (folderIcon.apps instanceof Folder) {
                    folderIcon.touchListener.onFolderMoved(folderIcon);
                }
                continue;
            }
            if (cell instanceof ContactCardView) {
                ((ContactCardView) cell).setContactTheme(iconStyle);
            }
        }
    }

    @Override
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        for (AppIcon cardItemView : cells) {
            cardItemView.onDragStateChanged(swipeEnabled);
        }
    }

    @Override
    public void bindItem(AppIcon cv) {
        this.draggedCell = cv;
        if (indexOfChild(cv) == -1) {
            addCellToGrid(cv);
        }
    }

    @Override
    public void onPageChanged(int toPos) {
        if (draggedCell == null || indexOfChild(draggedCell) == -1) {
            return;
        }

        if (draggedCell.getApps().area() == 1) {
            // A 1x1 lands on the exact cell: toPos 9 gives col 9 % 4 = 1 and row 9 / 4 = 2.
            int col = toPos % 4;
            int row = toPos / 4;

            // Accepted only on a free cell or one marked by a 1x1. All 1x1 marks are wiped, the
            // dragged icon is marked first and the others flow around it; then the list is sorted
            // and every 1x1, the dragged icon included, is laid out again from wiped marks in
            // sorted order.
            if (this.matrix[col][row] <= 1) {
                clearCellsUpTo(1);
                tryPlace(col, row, draggedCell, false);
                rearrangeCells(draggedCell.getApps());
                sortCells();
                clearCellsUpTo(1);
                rearrangeCells(null);
            }
        } else if (draggedCell.getApps().area() == 4) {
            // A 2x2 snaps to the block holding toPos: {0,1,4,5} anchors at (0,0), {2,3,6,7} at
            // (2,0), and so on down to (2,4); an anchor marked 8 or 16 refuses the move.
            if (isOneOf(toPos, 0, 1, 4, 5) && matrix[0][0] <= 4) {
                // An anchor marked 4 holds another 2x2, which takes the dragged widget's old slot
                // so its marks stay valid; otherwise the dragged widget's old footprint is freed
                // before it is written at the new anchor.
                if (matrix[0][0] == 4) {
                    swapDraggedWith(0, 0);
                } else {
                    clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
                }
                tryPlace(0, 0, draggedCell, false);
                // Wipes only 1x1 marks (values below 4) so arrangeSmallerItems can re-flow the
                // icons around the widgets.
                clearCellsBelow(4);
            } else if (isOneOf(toPos, 2, 3, 6, 7) && matrix[2][0] <= 4) {
                if (matrix[2][0] == 4) {
                    swapDraggedWith(2, 0);
                } else {
                    clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
                }
                tryPlace(2, 0, draggedCell, false);
                clearCellsBelow(4);
            } else if (isOneOf(toPos, 8, 9, 12, 13) && matrix[0][2] <= 4) {
                if (matrix[0][2] == 4) {
                    swapDraggedWith(0, 2);
                } else {
                    clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
                }
                tryPlace(0, 2, draggedCell, false);
                clearCellsBelow(4);
            } else if (isOneOf(toPos, 10, 11, 14, 15) && matrix[2][2] <= 4) {
                if (matrix[2][2] == 4) {
                    swapDraggedWith(2, 2);
                } else {
                    clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
                }
                tryPlace(2, 2, draggedCell, false);
                clearCellsBelow(4);
            } else if (isOneOf(toPos, 16, 17, 20, 21) && matrix[0][4] <= 4) {
                if (matrix[0][4] == 4) {
                    swapDraggedWith(0, 4);
                } else {
                    clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
                }
                tryPlace(0, 4, draggedCell, false);
                clearCellsBelow(4);
            } else if (isOneOf(toPos, 18, 19, 22, 23) && matrix[2][4] <= 4) {
                if (matrix[2][4] == 4) {
                    swapDraggedWith(2, 4);
                } else {
                    clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
                }
                tryPlace(2, 4, draggedCell, false);
                clearCellsBelow(4);
            } else {
                // A toPos outside the six blocks, or a blocked anchor, leaves the grid and the
                // order of cells unchanged.
                return;
            }
            // Re-lays every item smaller than the dragged widget, then restores area-first
            // ordering.
            arrangeSmallerItems(draggedCell.getApps().area());
            sortCells();
        } else if (draggedCell.getApps().area() == 8) {
            // A 4x2 spans the full width, so only the row pair matters: toPos 0 to 7 anchors at
            // row 0, 8 to 15 at row 2, 16 and above at row 4; an anchor marked 16 refuses the
            // move.
            if (toPos < 8 && matrix[0][0] <= 8) {
                if (matrix[0][0] == 8) {
                    swapDraggedWith(0, 0);
                } else {
                    clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
                }
                // Wipes 1x1 and 2x2 marks; arrangeSmallerItems(8) then re-lays those items around
                // the placed 4x2.
                clearCellsBelow(8);
                tryPlace(0, 0, draggedCell, false);
                arrangeSmallerItems(draggedCell.getApps().area());
                sortCells();
            } else if (toPos >= 8 && toPos < 16 && matrix[0][2] <= 8) {
                if (matrix[0][2] == 8) {
                    swapDraggedWith(0, 2);
                } else {
                    clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
                }
                clearCellsBelow(8);
                tryPlace(0, 2, draggedCell, false);
                arrangeSmallerItems(draggedCell.getApps().area());
                sortCells();
            } else if (toPos >= 16 && matrix[0][4] <= 8) {
                if (matrix[0][4] == 8) {
                    swapDraggedWith(0, 4);
                } else {
                    clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
                }
                clearCellsBelow(8);
                tryPlace(0, 4, draggedCell, false);
                arrangeSmallerItems(draggedCell.getApps().area());
                sortCells();
            }
        } else if (draggedCell.getApps().area() == 16) {
            // A 4x4 always moves: its old footprint and every smaller mark are wiped, then it
            // anchors at row 0 when toPos is in the first two rows and at row 2 otherwise;
            // tryPlace accepts row 2 only on a grid of at least 6 rows.
            clearArea(((PlacedWidget) draggedCell.getApps()).posX, ((PlacedWidget) draggedCell.getApps()).posY, draggedCell.getApps().area());
            clearCellsBelow(16);

            if (toPos < 8) {
                tryPlace(0, 0, draggedCell, false);
                arrangeSmallerItems(draggedCell.getApps().area());
                sortCells();
            } else {
                tryPlace(0, 2, draggedCell, false);
                arrangeSmallerItems(draggedCell.getApps().area());
                sortCells();
            }
        }
    }

    @Override
    public void onPageHidden() {
        // Pauses the animations of animated cards while the page is off screen.
        for (AppIcon cardItemView : cells) {
            if (cardItemView instanceof AnimatedCardView) {
                ((AnimatedCardView) cardItemView).animatedView.pause();
            }
        }
    }

    @Override
    public void setStatus(PageMode mode) {
        // DEFAULT resets every cell; RING puts cells into ring mode only when the target page is
        // within one page of the current one.
        super.setStatus(mode);
        if (mode == PageMode.DEFAULT) {
            for (AppIcon cell : cells) {
                cell.resetMode();
            }
        } else if (mode == PageMode.RING && Math.abs(this.targetPage - this.currentPage) < 2) {
            for (AppIcon cell : cells) {
                cell.enterRingMode();
            }
        }
    }

    @Override
    public void animateToPage(int id, int duration) {
        // With three pages or fewer the call is ignored, superclass animation included. In RING
        // mode cells enter ring mode when the target is less than 2 pages away and are reset
        // otherwise.
        if (pageCount > 3) {
            super.animateToPage(id, duration);
            if (statusListener == PageMode.RING) {
                if (Math.abs(id - currentPage) < 2) {
                    for (AppIcon item : cells) {
                        item.enterRingMode();
                    }
                } else {
                    for (AppIcon item : cells) {
                        item.resetMode();
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(float offset, int tr) {
        // Scroll offsets reach the superclass only when there are more than three pages.
        if (pageCount > 3) {
            super.onPageScrolled(offset, tr);
        }
    }

    // x, y: Toạ độ target trên grid
    // appIcon: Item cần đặt; attach: thêm view vào layout
    public final boolean tryPlace(int x, int y, AppIcon appIcon, boolean attach) {
        // Sizes scale with screen width only: on a 1080 px wide screen a cell is 248.4 by 263.52
        // px and the grid is inset by 43.2 px and 69.12 px plus marginTop, so (2, 1) maps to x 540
        // and y 332.64 + marginTop.
        float cellW = getResources().getDisplayMetrics().widthPixels * 23f / 100f;
        float cellH = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;

        float targetX = (x * cellW) + ((getResources().getDisplayMetrics().widthPixels * 4f / 100f));
        float targetY = y * cellH + ((getResources().getDisplayMetrics().widthPixels * 6.4f / 100f) + marginTop);

        // Kiểm tra item 1x1
        if (appIcon.getApps().area() == 1) {
            // A 1x1 is accepted at any cell without a check, gets a one-cell view, and stores no
            // position on its item.
            occupyArea(x, y, appIcon.getApps().area());
            if (attach) {
                addView(appIcon, (int) cellW, (int) cellH);
            }
            appIcon.moveTo(targetX, targetY, false);
            return true;
        }

        // Kiểm tra item 2x2
        if (appIcon.getApps().area() == 4) {
            // A 2x2 needs an even column and an even row with a row below it; occupyArea writes
            // over whatever marks its footprint holds. Its width is (int) cellW * 2, so 248.4 px
            // gives 496 px.
            if (!(x % 2 == 0 && y % 2 == 0 && y < matrix[0].length - 1)) {
                return false;
            }
            occupyArea(x, y, appIcon.getApps().area());
            if (attach) {
                addView(appIcon, (int) cellW * 2, (int) cellH * 2);
            }
            appIcon.moveTo(targetX, targetY, false);
            ((PlacedWidget) appIcon.getApps()).posX = x;
            ((PlacedWidget) appIcon.getApps()).posY = y;
            return true;

        } else if (appIcon.getApps().area() == 8) {
            // A 4x2 starts in column 0 on an even row with a row below; on a 6-row grid rows 0, 2
            // and 4 qualify.
            if (!(x == 0 && y % 2 == 0 && y < matrix[0].length - 1)) {
                return false;
            }
            occupyArea(x, y, appIcon.getApps().area());
            if (attach) {
                addView(appIcon, (int) cellW * 4, (int) cellH * 2);
            }
            appIcon.moveTo(targetX, targetY, false);
            ((PlacedWidget) appIcon.getApps()).posX = x;
            ((PlacedWidget) appIcon.getApps()).posY = y;
            return true;

        } else if (appIcon.getApps().area() == 16) {
            // A 4x4 starts in column 0 on an even row with three rows below; a 6-row grid allows
            // rows 0 and 2, a 4-row grid only row 0.
            if (!(x == 0 && y % 2 == 0 && y < matrix[0].length - 3)) {
                return false;
            }
            occupyArea(x, y, appIcon.getApps().area());
            if (attach) {
                addView(appIcon, (int) cellW * 4, (int) cellH * 4);
            }
            appIcon.moveTo(targetX, targetY, false);
            ((PlacedWidget) appIcon.getApps()).posX = x;
            ((PlacedWidget) appIcon.getApps()).posY = y;
            return true;
        }
        // Any other area is rejected without touching the grid or the view.
        return false;
    }

    public int[][] getMatrixApp() {
        // Returns the grid itself, so a caller that writes to it changes this page's layout.
        return matrix;
    }

    public void setMatrixApp(int[][] matrixApp) {
        // Adopts the given grid, or an empty 4 by columnCount one when null, then drops all 1x1
        // marks and re-flows every cell whose widget marks were not carried over.
        this.matrix = matrixApp;
        if (this.matrix == null) {
            matrix = new int[4][columnCount];
        }
        clearCellsUpTo(1);
        rearrangeCells(null);
    }

    private boolean isAreaFree(int col, int row, int width, int height) {
        // True when a width by height block at (col,row) lies inside the grid and every cell in it
        // is 0; a block past the right or bottom edge returns false instead of indexing out of
        // range.
        if (col + width > 4 || row + height > matrix[0].length) {
            return false;
        }
        for (int c = col; c < col + width; c++) {
            for (int r = row; r < row + height; r++) {
                if (matrix[c][r] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean keepsMarks(SizedItem item) {
        // A widget counts as still placed when its stored anchor lies inside the grid and the
        // matrix there holds its own area; 1x1 items and non-widget items never qualify, so
        // rearrangeCells re-flows them on every call.
        if (item.area() <= 1 || !(item instanceof PlacedWidget)) {
            return false;
        }
        PlacedWidget widget = (PlacedWidget) item;
        return widget.posX >= 0 && widget.posX < 4 && widget.posY >= 0 && widget.posY < matrix[0].length
                && matrix[widget.posX][widget.posY] == item.area();
    }

    public final boolean isOneOf(int value, int... options) {
        // Linear membership test over the varargs; an empty list returns false.
        for (int option : options) {
            if (value == option)
                return true;
        }
        return false;
    }

    public final void clearArea(int x, int y, int area) {
        // Frees the same footprint that occupyArea writes for this anchor and area; an anchor of
        // -1 in either coordinate is ignored.
        if (x == -1 || y == -1)
            return;
        matrix[x][y] = 0;
        if (area >= 4) {
            matrix[x + 1][y] = 0;
            matrix[x][y + 1] = 0;
            matrix[x + 1][y + 1] = 0;
        }
        if (area >= 8) {
            matrix[x + 2][y] = 0;
            matrix[x + 3][y] = 0;
            matrix[x + 2][y + 1] = 0;
            matrix[x + 3][y + 1] = 0;
        }
        if (area >= 16) {
            matrix[x][y + 2] = 0;
            matrix[x + 1][y + 2] = 0;
            matrix[x + 2][y + 2] = 0;
            matrix[x + 3][y + 2] = 0;

            matrix[x][y + 3] = 0;
            matrix[x + 1][y + 3] = 0;
            matrix[x + 2][y + 3] = 0;
            matrix[x + 3][y + 3] = 0;
        }
    }

    public void clearCellsUpTo(int maxArea) {
        // Wipes marks of value at most maxArea: clearCellsUpTo(1) frees every 1x1 cell,
        // clearCellsUpTo(4) also frees 2x2 widgets.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (matrix[i][j] <= maxArea) {
                    matrix[i][j] = 0;
                }
            }
        }
    }

    public void clearCellsBelow(int maxArea) {
        // Same sweep with a strict bound, so items of exactly maxArea keep their marks:
        // clearCellsBelow(8) frees 1x1 and 2x2 cells but leaves 4x2 and 4x4 ones.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (matrix[i][j] < maxArea) {
                    matrix[i][j] = 0;
                }
            }
        }
    }

    public final void occupyArea(int col, int row, int area) {
        // Writes the area into a single cell, a 2x2 block, a 4x2 block spanning columns col to
        // col+3, or a 4x4 block; there is no bounds check, so an anchor breaking tryPlace's rules
        // throws ArrayIndexOutOfBoundsException.
        matrix[col][row] = area;

        if (area >= 4) {
            matrix[col + 1][row] = area;
            matrix[col][row + 1] = area;
            matrix[col + 1][row + 1] = area;
        }

        if (area >= 8) {
            matrix[col + 2][row] = area;
            matrix[col + 3][row] = area;
            matrix[col + 2][row + 1] = area;
            matrix[col + 3][row + 1] = area;
        }

        if (area >= 16) {
            matrix[col][row + 2] = area;
            matrix[col + 1][row + 2] = area;
            matrix[col + 2][row + 2] = area;
            matrix[col + 3][row + 2] = area;

            matrix[col][row + 3] = area;
            matrix[col + 1][row + 3] = area;
            matrix[col + 2][row + 3] = area;
            matrix[col + 3][row + 3] = area;
        }
    }

    // Sắp xếp và sắp đặt item mới
    public AppIcon createCell(SizedItem item) {
        // iconType 1 gives a rotating icon, 2 a single-app folder view, any other value or unknown
        // item a folder icon, and widgets a CardItemView. The view joins the grid only when
        // hasSpaceFor finds room; otherwise it is returned detached and absent from cells.
        AppIcon itemView = null;

        if (item instanceof AppItem) {
            int iconType = ((AppItem) item).iconType;
            if (iconType == 1) {
                itemView = new RotatingIconView(getContext());
            } else if (iconType == 2) {
                itemView = new FolderSingleIcon(getContext());
            } else {
                itemView = new FolderIcon(getContext());
            }
        } else if (item instanceof PlacedWidget) {
            itemView = new CardItemView(getContext());
        }

        if (itemView == null) {
            itemView = new FolderIcon(getContext());
        }

        itemView.setApps(item);
        itemView.label.setTextColor(AppPrefs.getLabelColor(getContext()));
        if (hasSpaceFor(item.area())) {
            addCellToGrid(itemView);
        }
        return itemView;
    }

    public final void addCellToGrid(AppIcon cv) {
        cv.setItemTouchResult(this.touchHandler);
        // The view is listed in cells before placement, so it stays listed even when no slot is
        // found.
        cells.add(cv);
        int cellArea = cv.getApps().area();

        int[] gridPos = new int[]{0, 0};

        // A 2x2 scans even rows, left half before right; setting j past the last row ends the
        // outer loop once the inner break runs.
        if (cellArea == 4) {
            for (int j = 0; j < this.matrix[0].length - 1; j += 2) {
                for (int i = 0; i < 2; i++) {
                    if (this.matrix[i * 2][j] == 0 && this.matrix[i * 2 + 1][j] == 0 && this.matrix[i * 2][j + 1] == 0 && this.matrix[i * 2 + 1][j + 1] == 0) {
                        gridPos[0] = i * 2;
                        gridPos[1] = j;
                        j = this.matrix[0].length;
                        break;
                    }
                }
            }
        } else if (cellArea == 8) {
            // A 4x2 scans even rows for two whole free rows.
            for (int i = 0; i < this.matrix[0].length - 1; i += 2) {
                if (this.matrix[0][i] == 0 && this.matrix[1][i] == 0 && this.matrix[2][i] == 0 && this.matrix[3][i] == 0
                        && this.matrix[0][i + 1] == 0 && this.matrix[1][i + 1] == 0 && this.matrix[2][i + 1] == 0 && this.matrix[3][i + 1] == 0) {
                    gridPos[0] = 0;
                    gridPos[1] = i;
                    break;
                }
            }
        } else {
            // Area 16 and any other value test starts 0 and 2 here; when nothing matches, gridPos
            // keeps its (0, 0) default.
            for (int i = 0; i < 3; i += 2) {
                if (this.matrix[0].length == 6) {
                    if (this.matrix[0][i] == 0 && this.matrix[1][i] == 0 && this.matrix[2][i] == 0 && this.matrix[3][i] == 0
                            && this.matrix[0][i + 1] == 0 && this.matrix[1][i + 1] == 0 && this.matrix[2][i + 1] == 0 && this.matrix[3][i + 1] == 0
                            && this.matrix[0][i + 2] == 0 && this.matrix[1][i + 2] == 0 && this.matrix[2][i + 2] == 0 && this.matrix[3][i + 2] == 0
                            && this.matrix[0][i + 3] == 0 && this.matrix[1][i + 3] == 0 && this.matrix[2][i + 3] == 0 && this.matrix[3][i + 3] == 0) {
                        gridPos[0] = 0;
                        gridPos[1] = i;
                        break;
                    }
                } else if (this.matrix[0].length == 5) {
                    if (this.matrix[0][i] == 0 && this.matrix[1][i] == 0 && this.matrix[2][i] == 0 && this.matrix[3][i] == 0
                            && this.matrix[0][i + 1] == 0 && this.matrix[1][i + 1] == 0 && this.matrix[2][i + 1] == 0 && this.matrix[3][i + 1] == 0
                            && this.matrix[0][i + 2] == 0 && this.matrix[1][i + 2] == 0 && this.matrix[2][i + 2] == 0 && this.matrix[3][i + 2] == 0) {
                        gridPos[0] = 0;
                        gridPos[1] = i;
                        break;
                    }
                } else {
                    if (this.matrix[0][i] == 0 && this.matrix[1][i] == 0 && this.matrix[2][i] == 0 && this.matrix[3][i] == 0
                            && this.matrix[0][i + 1] == 0 && this.matrix[1][i + 1] == 0 && this.matrix[2][i + 1] == 0 && this.matrix[3][i + 1] == 0) {
                        gridPos[0] = 0;
                        gridPos[1] = i;
                        break;
                    }
                }
            }
        }
        // Widget cards go straight to the found anchor; other views take the first zero cell in
        // reading order that tryPlace accepts, and stay unattached when the grid has no zero cell.
        if (cv instanceof CardItemView) {
            tryPlace(gridPos[0], gridPos[1], cv, true);
        } else {
            for (int j = 0; j < this.matrix[0].length; j++) {
                for (int i = 0; i < 4; i++) {
                    if (this.matrix[i][j] == 0 && tryPlace(i, j, cv, true)) {
                        return;
                    }
                }
            }
        }
    }

    // Tạo item mới và thêm view theo kích thước, chưa đặt vị trí trên grid
    public final AppIcon createUnplacedCell(SizedItem item) {
        // Builds the view the same way as createCell, registers it and attaches it at its size,
        // but writes no matrix marks and does not move it.
        AppIcon itemView = null;

        if (item instanceof AppItem) {
            int iconType = ((AppItem) item).iconType;
            if (iconType == 1) {
                itemView = new RotatingIconView(getContext());
            } else if (iconType == 2) {
                itemView = new FolderSingleIcon(getContext());
            } else {
                itemView = new FolderIcon(getContext());
            }
        } else if (item instanceof PlacedWidget) {
            itemView = new CardItemView(getContext());
        }

        if (itemView == null) {
            itemView = new FolderIcon(getContext());
        }

        itemView.setApps(item);
        itemView.label.setTextColor(AppPrefs.getLabelColor(getContext()));
        itemView.setItemTouchResult(this.touchHandler);
        cells.add(itemView);
        addViewSized(itemView);
        return itemView;
    }

    public final void addViewSized(AppIcon cv) {
        // Attach size follows the area with the same truncated cell sizes as tryPlace; a view of
        // any other area is not attached.
        float cellW = getResources().getDisplayMetrics().widthPixels * 23f / 100f;
        float cellH = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;
        SizedItem item = cv.getApps();
        int width;
        int height;
        if (item.area() == 1) {
            width = (int) cellW;
            height = (int) cellH;
        } else if (item.area() == 4) {
            width = (int) cellW * 2;
            height = (int) cellH * 2;
        } else if (item.area() == 8) {
            width = (int) cellW * 4;
            height = (int) cellH * 2;
        } else if (item.area() == 16) {
            width = (int) cellW * 4;
            height = (int) cellH * 4;
        } else {
            return;
        }
        addView(cv, width, height);
    }

    // Sắp xếp lại toàn bộ vùng của app
    public void rearrangeCells(SizedItem except) {
        // Each remaining cell takes the first fitting free cell in reading order, in the order of
        // cells; marks left in the matrix, such as those of except and of kept widgets, act as
        // obstacles.
        float xPadding = getResources().getDisplayMetrics().widthPixels * 4f / 100f;
        float yPadding = getResources().getDisplayMetrics().widthPixels * 6.4f / 100f;
        float cellWidth = getResources().getDisplayMetrics().widthPixels * 23f / 100f;
        float cellHeight = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;


        // Kept widgets are found once, before this pass writes any new marks.
        ArrayList<AppIcon> kept = new ArrayList<>();
        for (AppIcon c : cells) {
            if (keepsMarks(c.getApps())) {
                kept.add(c);
            }
        }

        for (int k = 0; k < cells.size(); k++) {
            AppIcon cell = cells.get(k);
            SizedItem item = cell.getApps();


            if (except != null) {
                // The except item keeps the cell it was given; the others flow around it.
                if (except == item) {
                    continue;
                }
            }
            // Widgets whose marks are still in the matrix stay where they are.
            if (kept.contains(cell)) {
                continue;
            }

            // Rows in reading order; a placement ends both loops by setting row to the row count.
            for (int row = 0; row < this.matrix[0].length; row++) {
                // Duyệt từng cột
                for (int col = 0; col < 4; col++) {
                    // The column's cell in this row is free
                    if (this.matrix[col][row] == 0) {
                        boolean placed = false;

                        // Same pixel formula as tryPlace, with swipeEnabled passed through to
                        // moveTo.
                        float targetX = xPadding + (col * cellWidth);
                        float targetY = yPadding + (row * cellHeight) + marginTop;

                        // For 2x2 and 4x2 items only the anchor cell is tested for zero before
                        // occupyArea writes the whole footprint; 1x1 items store no position.
                        if (item.area() == 1) {
                            occupyArea(col, row, item.area());
                            cell.moveTo(targetX, targetY, swipeEnabled);
                            row = this.matrix[0].length;
                            break;
                        } else if (item.area() == 4 && (col % 2 == 0) && this.matrix[0].length - 1 > row) {
                            occupyArea(col, row, item.area());
                            placed = true;
                            cell.moveTo(targetX, targetY, swipeEnabled);
                        } else if (item.area() == 8 && col == 0 && this.matrix[0].length - 1 > row) {
                            occupyArea(col, row, item.area());
                            placed = true;
                            cell.moveTo(targetX, targetY, swipeEnabled);
                        } else if (item.area() == 16 && col == 0) {
                            // A 4x4 needs three rows below; when the row is too low, col is
                            // advanced so the loop increment skips column 1, columns 2 and 3 never
                            // take a 4x4, and the scan moves to the next row.
                            if (this.matrix[0].length - 3 > row) {
                                occupyArea(col, row, item.area());
                                placed = true;
                                cell.moveTo(targetX, targetY, swipeEnabled);
                            } else {
                                col++;
                                continue;
                            }
                        }

                        // Widget anchors are stored so keepsMarks, clearArea and swapDraggedWith
                        // can find the footprint later.
                        if (placed) {
                            PlacedWidget placedWidget = (PlacedWidget) item;
                            placedWidget.posX = col;
                            placedWidget.posY = row;
                            row = this.matrix[0].length;
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * This re-lays every item smaller than minArea except the dragged one. Placement uses
     * first-fit rules in reading order. The caller must have set draggedCell.
     */
    public void arrangeSmallerItems(int minArea) {
        // Unlike rearrangeCells, every candidate block is checked whole with isAreaFree and 2x2,
        // 4x2 and 4x4 items need an even row; an item that finds no block keeps its old position
        // and writes no marks.
        float xPadding = (getResources().getDisplayMetrics().widthPixels * 4f) / 100f;
        float yPadding = (getResources().getDisplayMetrics().widthPixels * 6.4f) / 100f;
        float cellWidth = (getResources().getDisplayMetrics().widthPixels * 23f) / 100f;
        float cellHeight = (getResources().getDisplayMetrics().widthPixels * 24.4f) / 100f;

        // Duyệt từng item trong danh sách cell
        for (AppIcon child : cells) {
            // With minArea 4 only 1x1 icons move; with 16 all 1x1, 2x2 and 4x2 items do. The
            // dragged item is skipped because the caller has already placed it.
            SizedItem item = child.getApps();

            // Lấy item có diện tích nhỏ hơn minArea và khác draggedCell
            if (item.area() < minArea && item != draggedCell.getApps() && matrix[0].length > 0) {
                // Duyệt từng hàng; đặt xong thì kết thúc cả hai vòng lặp
                for (int row = 0; row < matrix[0].length; row++) {
                    // Duyệt từng cột của matrix tại hàng row
                    for (int col = 0; col < 4; col++) {
                        // Kiểm tra ô trống tại cột hiện tại của hàng row
                        if (matrix[col][row] == 0) {
                            float targetX = xPadding + col * cellWidth;
                            float targetY = yPadding + row * cellHeight + marginTop;

                            // Kiểm tra và xử lý với item diện tích 1x1
                            if (item.area() == 1) {
                                occupyArea(col, row, item.area());
                                child.moveTo(targetX, targetY, swipeEnabled);
                                row = matrix[0].length;
                                break; // Dừng vòng lặp khi đã đặt
                            }

                            // Kiểm tra và xử lý với item diện tích 2x2 (chỉ đặt ở các cột chẵn)
                            if (item.area() == 4) {
                                // On an empty 6-row grid with the dragged 2x2 at (0,0), the next
                                // 2x2 finds (0,0) and (1,0) marked, reaches (2,0), and isAreaFree
                                // accepts it there.
                                if (col % 2 == 0 && row % 2 == 0 && isAreaFree(col, row, 2, 2)) {
                                    occupyArea(col, row, item.area());
                                    child.moveTo(targetX, targetY, swipeEnabled);
                                    ((PlacedWidget) item).posX = col;
                                    ((PlacedWidget) item).posY = row;
                                    row = matrix[0].length;
                                    break;
                                }
                            }

                            // Kiểm tra và xử lý với item diện tích 4x2 (chỉ đặt ở cột 0)
                            if (item.area() == 8) {
                                if (col == 0 && row % 2 == 0 && isAreaFree(col, row, 4, 2)) {
                                    occupyArea(col, row, item.area());
                                    child.moveTo(targetX, targetY, swipeEnabled);
                                    ((PlacedWidget) item).posX = col;
                                    ((PlacedWidget) item).posY = row;
                                    row = matrix[0].length;
                                    break;
                                }
                            }

                            // Kiểm tra và xử lý với item diện tích 4x4 (chỉ đặt ở cột 0 và cần kiểm tra matrix)
                            if (item.area() == 16) {
                                if (col == 0) {
                                    if (row % 2 == 0 && isAreaFree(col, row, 4, 4)) {
                                        occupyArea(col, row, item.area());
                                        child.moveTo(targetX, targetY, swipeEnabled);
                                        ((PlacedWidget) item).posX = col;
                                        ((PlacedWidget) item).posY = row;
                                        row = matrix[0].length;
                                        break;
                                    } else {
                                        // In column 0 a failed 4x4 test bumps col so column 1 is
                                        // skipped, as in rearrangeCells.
                                        col += 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void updateDragPreview(View dragView, Bitmap bitmap, float percentW, int height) {
        // Forwards the drag bitmap and geometry to folder icons only while the current page is
        // within one page of the target; other cells are not recolored.
        if (Math.abs(currentPage - targetPage) < 2) {
            for (AppIcon cell : cells) {
                SizedItem item = cell.getApps();
                if (cell instanceof FolderIcon && item instanceof Folder) {
                    ((FolderIcon) cell).updateColorFromBitmap(bitmap, currentPage, pageCount, percentW, height);
                }
            }
        }
    }

    public final void animateRemove(AppIcon cv) {
        // The cell leaves cells at once, so scans during the 300 ms animation no longer see it,
        // while the view stays attached until the end action.
        cells.remove(cv);
        cv.resetMode();
        // A centered pivot makes the shrink collapse toward the middle of the view.
        cv.setPivotX(cv.getWidth() / 2);
        cv.setPivotY(cv.getHeight() / 2);

        cv.animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(cv);
                        // With no cells left the method stops after detaching the view.
                        if (cells.size() == 0) {
                            return;
                        }
                        // A folder icon wipes every mark up to its own area, so a 1x1 folder frees
                        // all 1x1 cells for the re-flow; a widget frees its own footprint and all
                        // smaller marks.
                        if (cv instanceof FolderIcon) {
                            clearCellsUpTo(cv.getApps().area());
                        } else if (cv.getApps() instanceof PlacedWidget) {
                            clearArea(((PlacedWidget) cv.getApps()).posX, ((PlacedWidget) cv.getApps()).posY, cv.getApps().area());
                            clearCellsBelow(cv.getApps().area());
                        }
                        rearrangeCells(cv.getApps());
                    }
                })
                .start();
    }

    @Override
    public void onPageShown() {
        // Cells are reset only while swipe mode is on.
        if (swipeEnabled) {
            for (AppIcon cardItemView : cells) {
                cardItemView.onReset();
            }
        }
    }

    public final void sortCells() {
        // Largest area first, then getLoc ascending within an area: areas 1 (loc 3), 4 (loc 0), 1
        // (loc 1) sort to 4, 1 (loc 1), 1 (loc 3), so the re-flow methods place larger items
        // before smaller ones.
        Collections.sort(cells, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                AppIcon a = (AppIcon) o1;
                AppIcon b = (AppIcon) o2;
                if (a.getApps().area() == b.getApps().area()) {
                    return a.getLoc() - b.getLoc();
                }
                return b.getApps().area() - a.getApps().area();
            }
        });
    }

    @Override
    public void refresh() {
        // Resets widget cards; icon cells are untouched.
        for (AppIcon cell : cells) {
            if (cell instanceof CardItemView) {
                ((CardItemView) cell).reset();
            }
        }
    }

    public ArrayList<AppIcon> getArrLauncher() {
        // Returns the list itself, so changes by callers alter what the re-flow methods walk.
        return cells;
    }

    public boolean isEmpty() {
        return cells.size() == 0;
    }

    @Override
    public void addApp(AppIcon arc) {
        // Detaches arc from this page: clears draggedCell, removes the view and its marks, and
        // re-flows the remaining cells; a view that is not a child changes only draggedCell.
        draggedCell = null;

        if (indexOfChild(arc) != -1) {
            removeView(arc);
            cells.remove(arc);
            // Folder icons wipe all marks up to their area; widgets free their footprint and every
            // smaller mark before the re-flow.
            if (arc instanceof FolderIcon) {
                clearCellsUpTo(arc.getApps().area());
            } else if (arc.getApps() instanceof PlacedWidget) {
                PlacedWidget placedWidget = (PlacedWidget) arc.getApps();
                clearArea(placedWidget.posX, placedWidget.posY, placedWidget.area());
                clearCellsBelow(arc.getApps().area());
            }
            rearrangeCells(arc.getApps());
        }
    }

    @Override
    public void removeApp(String packLaunch) {
        // Walks backward because animateRemove drops the cell from cells at once, which would
        // shift the indices of cells not yet visited in a forward walk.
        for (int j = cells.size() - 1; j >= 0; j--) {
            SizedItem item = cells.get(j).getApps();
            boolean b = false;
            if (item instanceof AppItem) {
                b = packLaunch.equals(((AppItem) item).packageName);
            } else if (item instanceof Folder) {
                boolean found = false;
                // The cast requires a Folder item to sit in a FolderIcon; only the first entry
                // with this package is taken out of the folder.
                FolderIcon f = (FolderIcon) cells.get(j);
                Folder folder = (Folder) f.getApps();
                ArrayList<AppItem> list = folder.apps;
                for (int i = 0; i < list.size(); i++) {
                    if (packLaunch.equals(list.get(i).packageName)) {
                        list.remove(i);
                        found = true;
                        break;
                    }
                }
                if (found) {
                    // Two or more entries left redraws the folder; exactly one turns the folder
                    // view into that single app, hiding the delete button for a system app in RING
                    // mode; none left changes nothing here.
                    if (list.size() > 1) {
                        f.loadFolderIcons((Folder) f.getApps());
                    } else if (list.size() == 1) {
                        boolean system = list.get(0).system;
                        f.setApps(list.get(0));
                        f.animateIn();
                        if (system && f.mode == PageMode.RING) {
                            f.hideDeleteButton();
                        }
                    }
                }
            } else if (item instanceof AppPanelWidget) {
                AppPanelWidget mm = (AppPanelWidget) item;
                // A panel widget from the package reports its widgetId through onPageSelected
                // before it is animated away.
                if (mm.packageName.equals(packLaunch)) {
                    b = true;
                    touchHandler.onPageSelected((int) mm.widgetId);
                }
            }

            // Only direct app and panel matches are removed; folders are edited in place.
            if (b) {
                animateRemove(cells.get(j));
            }
        }
    }

    @Override
    public void onAppChanged(String pack, String act) {
        // Same backward walk as removeApp, but an app must match both package and class name;
        // folders drop their first such entry and panel widgets still match on package alone.
        for (int i = cells.size() - 1; i >= 0; i--) {
            SizedItem item = cells.get(i).getApps();
            boolean b = false;
            if (item instanceof AppItem) {
                AppItem it = (AppItem) item;
                b = pack.equals(it.packageName) && act.equals(it.className);
            } else if (item instanceof Folder) {
                boolean found = false;
                FolderIcon f = (FolderIcon) cells.get(i);
                Folder folder = (Folder) f.getApps();
                ArrayList<AppItem> list = folder.apps;
                for (int j = 0; j < list.size(); j++) {
                    if (pack.equals(list.get(j).packageName) && act.equals(list.get(j).className)) {
                        list.remove(j);
                        found = true;
                        break;
                    }
                }

                if (found) {
                    if (list.size() > 1) {
                        f.loadFolderIcons((Folder) f.getApps());
                    } else if (list.size() == 1) {
                        boolean system = list.get(0).system;
                        f.setApps(list.get(0));
                        f.animateIn();
                        if (system && f.mode == PageMode.RING) {
                            f.hideDeleteButton();
                        }
                    }
                }
            } else if (item instanceof AppPanelWidget) {
                AppPanelWidget mm = (AppPanelWidget) item;
                if (mm.packageName.equals(pack)) {
                    b = true;
                    touchHandler.onPageSelected((int) mm.widgetId);
                }
            }
            if (b) animateRemove(cells.get(i));
        }
    }

    /**
     * For area 1 every column is scanned. A 2x2 is tested at even rows in either half. Areas 8
     * and 16 are tested at every starting row, not only even ones.
     */
    public boolean hasSpaceFor(int area) {
        // Serves as the gate in createCell and addDroppedItem. Any zero cell suffices for area 1;
        // a 2x2 on a 6-row grid is tried at rows 0, 2 and 4 in columns 0 and 2.
        if (area == 1) {
            for (int c = 0; c < 4; c++) {
                for (int j = 0; j < matrix[c].length; j++) {
                    if (matrix[c][j] == 0) {
                        return true;
                    }
                }
            }
        } else if (area == 4) {
            for (int i = 0; i < matrix[0].length - 1; i += 2) {
                for (int c = 0; c < 4; c += 2) {
                    if (isAreaFree(c, i, 2, 2)) {
                        return true;
                    }
                }
            }
        } else if (area == 8) {
            for (int i = 0; i < matrix[0].length - 1; i++) {
                if (matrix[0][i] == 0 && matrix[1][i] == 0 && matrix[2][i] == 0 && matrix[3][i] == 0
                        && matrix[0][i + 1] == 0 && matrix[1][i + 1] == 0 && matrix[2][i + 1] == 0 && matrix[3][i + 1] == 0) {
                    return true;
                }
            }
        } else {
            // Any area other than 1, 4 or 8 is tested as a 4x4: on 6 rows starts 0 to 2 are
            // checked over four rows, and a grid of 3 rows or fewer never has room.
            for (int i = 0; i < matrix[0].length - 3; i++) {
                if (matrix[0].length == 6) {
                    if (matrix[0][i] == 0 && matrix[1][i] == 0 && matrix[2][i] == 0 && matrix[3][i] == 0
                            && matrix[0][i + 1] == 0 && matrix[1][i + 1] == 0 && matrix[2][i + 1] == 0 && matrix[3][i + 1] == 0
                            && matrix[0][i + 2] == 0 && matrix[1][i + 2] == 0 && matrix[2][i + 2] == 0 && matrix[3][i + 2] == 0
                            && matrix[0][i + 3] == 0 && matrix[1][i + 3] == 0 && matrix[2][i + 3] == 0 && matrix[3][i + 3] == 0) {
                        return true;
                    }
                } else if (matrix[0].length == 5) {
                    if (matrix[0][i] == 0 && matrix[1][i] == 0 && matrix[2][i] == 0 && matrix[3][i] == 0
                            && matrix[0][i + 1] == 0 && matrix[1][i + 1] == 0 && matrix[2][i + 1] == 0 && matrix[3][i + 1] == 0
                            && matrix[0][i + 2] == 0 && matrix[1][i + 2] == 0 && matrix[2][i + 2] == 0 && matrix[3][i + 2] == 0) {
                        return true;
                    }
                } else {
                    if (matrix[0][i] == 0 && matrix[1][i] == 0 && matrix[2][i] == 0 && matrix[3][i] == 0
                            && matrix[0][i + 1] == 0 && matrix[1][i + 1] == 0 && matrix[2][i + 1] == 0 && matrix[3][i + 1] == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean addDroppedItem(PlacedWidget placedWidget) {
        // Returns false without creating anything when no slot of the widget's size exists.
        if (!hasSpaceFor(placedWidget.area())) {
            return false;
        }
        CardItemView cardItemView = null;
        // The card kind follows the widget type; a type not listed here creates nothing yet still
        // returns true.
        if (placedWidget instanceof CalendarWidget || placedWidget instanceof AvatarClockWidget || placedWidget instanceof PhotoWidget || placedWidget instanceof TimeShowWidget) {
            cardItemView = new PreviewCardView(getContext());
        } else if (placedWidget instanceof WorldClockWidget) {
            cardItemView = new ClockCardView(getContext());
        } else if (placedWidget instanceof BlankWidget) {
            cardItemView = new AnimatedCardView(getContext());
        } else if (placedWidget instanceof AppPanelWidget) {
            cardItemView = new AppWidgetCardView(getContext());
        } else if (placedWidget instanceof ContactWidget) {
            cardItemView = new ContactCardView(getContext());
        }
        if (cardItemView != null) {
            cardItemView.setApps(placedWidget);
            // The card is put in drag state before addCellToGrid registers and places it.
            cardItemView.onDragStateChanged(true);
            this.addCellToGrid(cardItemView);
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Panel widgets are also handed to the touch handler through onItemMoved after
            // placement.
            if (placedWidget instanceof AppPanelWidget) {
                touchHandler.onItemMoved((AppWidgetCardView) cardItemView);
            }
        }
        return true;
    }

    public final void swapDraggedWith(int col, int row) {
        // Gives the first widget anchored at (col,row) the dragged widget's old anchor and
        // animates it to the dragged view's current translation. The matrix is untouched, which
        // keeps marks valid because onPageChanged calls this only when the anchor holds the
        // dragged widget's own area; the dragged widget's new anchor is then stored by tryPlace.
        int tempX = ((PlacedWidget) draggedCell.getApps()).posX;
        int tempY = ((PlacedWidget) draggedCell.getApps()).posY;

        for (AppIcon cardItemView : cells) {
            if (cardItemView.getApps() instanceof PlacedWidget) {
                PlacedWidget swapWidget = (PlacedWidget) cardItemView.getApps();
                if (swapWidget.posX == col && swapWidget.posY == row) {
                    swapWidget.posX = tempX;
                    swapWidget.posY = tempY;

                    cardItemView.moveTo(draggedCell.getTranX(), draggedCell.getTranY(), true);
                    break;
                }
            }
        }
    }

    public void refreshFolder(AppItem appItem) {
        // Removes the app by package and class from the first folder that contains it, refreshes
        // that folder icon and stops.
        for (AppIcon cell : cells) {
            if (cell.getApps() instanceof Folder) {
                boolean b = ((Folder) cell.getApps()).removeApp(appItem.packageName, appItem.className);
                if (b) {
                    ((FolderIcon) cell).refreshContent();
                    break;
                }
            }
        }
    }
}
