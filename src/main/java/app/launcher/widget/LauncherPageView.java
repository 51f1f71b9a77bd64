/*
 * Shows one page card: a rounded grid area two-fifths of the screen width tall, with a single-line
 * title below it. The apps list drives the grid. relayoutApps places the first four apps in a 2x2
 * layout. When a category is set, removeApp and placeApp use layoutPreview instead, which places
 * the first three apps and gathers the rest into a folder cell in the fourth slot. Cells get ids
 * 12 to 15 so later cells can align to earlier ones, and every cell receives the same touch
 * listener.
 */
package app.launcher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.card.ItemTouchListener;
import app.model2.NamedCategory;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import java.util.ArrayList;

public class LauncherPageView extends RelativeLayout {
    public final TextM titleView;
    public final RelativeLayout gridLayout;

    /**
     * Holds the page's apps in display order; getArrApps and the folder cell share this same list
     * object, so changes here show up there.
     */
    public final ArrayList<AppItem> apps = new ArrayList<>();

    public ItemTouchListener touchListener;
    /**
     * When non-null, removeApp and placeApp rebuild with layoutPreview, which also reads its name;
     * when null they use relayoutApps.
     */
    public NamedCategory category;
    /**
     * Last cell built by createCell whose app has iconType 2; layoutPreview clears it before
     * rebuilding.
     */
    public AppIconView specialCell;
    /**
     * Folder cell from layoutPreview, kept only when an app at index 3 to 6 has iconType 2.
     */
    public AppFolderView bigCell;

    /**
     * Removes the first app whose package and class names both match, then rebuilds the grid.
     */
    public void removeApp(String str, String str2) {
        for (int i = 0; i < this.apps.size(); i++) {
            if (this.apps.get(i).packageName.equals(str) && this.apps.get(i).className.equals(str2)) {
                this.apps.remove(i);
                // No layout draws an app beyond index 6, so a removal at index 7 or later leaves
                // the drawn slots unchanged and needs no rebuild.
                if (i >= 7) {
                    return;
                }

                if (this.category != null) {
                    layoutPreview();
                } else {
                    relayoutApps();
                }
                return;
            }
        }
    }

    /**
     * Builds an unlabeled icon cell with the given view id; ids start at 12 so the RelativeLayout
     * rules in the layout methods can refer to cells 12 and 13.
     */
    public final AppIconView createCell(int i, AppItem appItem, ItemTouchListener itemTouchResult) {
        AppIconView out = new AppIconView(getContext());

        out.setId(i);
        out.setItemTouchResult(itemTouchResult);
        out.hideLabel();
        out.setApps(appItem);
        if (appItem.iconType == 2) {
            this.specialCell = out;
        }
        return out;
    }

    /**
     * Builds the category preview: up to three single app cells plus a folder cell for the rest.
     */
    public void layoutPreview() {
        if (this.specialCell != null) {
            specialCell = null;
        }
        if (this.bigCell != null) {
            this.bigCell = null;
        }

        // Clearing first keeps repeated calls from stacking old cells.
        gridLayout.removeAllViews();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Margin is 3.5% of the width and each cell side 15%: a 1080 px wide screen gives 37 px
        // (37.8 truncated) and 162 px.
        int margin = (int) (screenWidth * 3.5F / 100.0F);

        int limit = 3;
        for (int i = 0; i < limit; i++) {
            // With fewer than three apps this returns before the folder is built, so two apps give
            // only cells 12 and 13.
            if (i >= this.apps.size()) {
                return;
            }
            if (i == 0) {
                AppIconView createCell = createCell(i + 12, this.apps.get(i), this.touchListener);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        screenWidth * 15 / 100,
                        screenWidth * 15 / 100);
                lp.setMargins(margin, margin, 0, 0);
                gridLayout.addView(createCell, lp);
            } else if (i == 1) {
                AppIconView createCell2 = createCell(i + 12, this.apps.get(i), this.touchListener);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        screenWidth * 15 / 100,
                        screenWidth * 15 / 100);
                // Cell 13 sits on the same top line as cell 12, pinned to the right edge.
                lp.addRule(ALIGN_TOP, 12);
                lp.addRule(ALIGN_PARENT_END);
                lp.setMargins(0, 0, margin, 0);
                gridLayout.addView(createCell2, lp);
            } else if (i == 2) {
                AppIconView createCell3 = createCell(i + 12, this.apps.get(i), this.touchListener);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        screenWidth * 15 / 100,
                        screenWidth * 15 / 100);
                // Cell 14 lines up under cell 12 at the bottom edge, giving the bottom-left slot.
                lp.addRule(ALIGN_START, 12);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.setMargins(0, 0, 0, margin);
                gridLayout.addView(createCell3, lp);
            }
        }

        // the apps from index 3 on are shown together as a folder in the fourth slot
        if (apps.size() >= 3) {
            // Only indices 3 to 6 are checked, the four apps the folder preview can draw.
            boolean hasSpecial = false;
            for (int i = 3; i < 7; i++) {
                if (i < this.apps.size()) {
                    if (this.apps.get(i).iconType == 2) {
                        hasSpecial = true;
                        break;
                    }
                }
            }
            AppFolderView folderView = new AppFolderView(getContext());
            folderView.setItemTouchResult(this.touchListener);
            // category must be non-null here; the callers in this class only reach this method
            // when it is.
            String name = category.name;
            ArrayList<AppItem> items = this.apps;
            folderView.category = name;
            // The folder gets the whole list, not just the entries from index 3 on.
            folderView.apps2 = items;

            int size = folderView.apps2.size();
            Bitmap bitmap = null;
            // The preview bitmap draws the apps from index 3 on, at most four: five apps use
            // indices 3 and 4, nine apps use 3 to 6. With exactly three apps no case matches and
            // no image is set.
            switch (size) {
                case 4:
                    bitmap = LauncherUtils.createFolderPreview(getContext(), apps.get(3));
                    folderView.setImage(bitmap);
                    break;
                case 5:
                    bitmap = LauncherUtils.createFolderPreview(getContext(), apps.get(3), apps.get(4));
                    folderView.setImage(bitmap);
                    break;
                case 6:
                    bitmap = LauncherUtils.createFolderPreview(getContext(), apps.get(3), apps.get(4), apps.get(5));
                    folderView.setImage(bitmap);
                    break;
                default:
                    if (folderView.apps2.size() > 6) {
                        bitmap = LauncherUtils.createFolderPreview(getContext(), apps.get(3), apps.get(4), apps.get(5), apps.get(6));
                        folderView.setImage(bitmap);
                        break;
                    }
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    screenWidth * 15 / 100,
                    screenWidth * 15 / 100);
            lp.setMargins(0, 0, 0, margin);
            // Aligned with cell 13 at the bottom, the folder takes the bottom-right slot.
            lp.addRule(ALIGN_START, 13);
            lp.addRule(ALIGN_PARENT_BOTTOM);

            this.gridLayout.addView(folderView, lp);

            if (hasSpecial) {
                this.bigCell = folderView;
            }
        }
    }

    /**
     * Moves or inserts the app at the front and rebuilds with relayoutApps whatever the category;
     * null is ignored.
     */
    public void prependApp(AppItem appItem) {
        if (appItem != null) {
            boolean sd = true;
            for (AppItem item : this.apps) {
                // Matching is by package name only, so an entry for another class of the same
                // package is replaced.
                if (item.packageName.equals(appItem.packageName)) {
                    this.apps.remove(item);
                    this.apps.add(0, appItem);
                    sd = false;
                    // Breaking right after the removal keeps the for-each loop from throwing
                    // ConcurrentModificationException.
                    break;
                }
            }
            if (sd) {
                this.apps.add(0, appItem);
            }

            relayoutApps();
        }
    }

    /**
     * Replaces the first app with the same package name in place; when none matches, k stays 0 and
     * the app goes to the front.
     */
    public void placeApp(final AppItem appItem) {
        int k = 0;
        for (int i = 0; i < this.apps.size(); i++) {
            if (this.apps.get(i).packageName.equals(appItem.packageName)) {
                this.apps.remove(i);
                k = i;
                break;
            }
        }

        this.apps.add(k, appItem);

        // An app placed at index 7 or later is outside every drawn slot, so the grid is left as it
        // is.
        if (k >= 7) {
            return;
        }

        if (this.category != null) {
            layoutPreview();
        } else {
            relayoutApps();
        }
    }

    /**
     * Builds the grid and title once, with sizes and spacing scaled from the screen width.
     */
    public LauncherPageView(Context context) {
        super(context);

        int sizeScreen = getResources().getDisplayMetrics().widthPixels;

        gridLayout = new RelativeLayout(context);
        // The id lets the title be placed below the grid.
        gridLayout.setId(11);
        updateBackground();

        // Grid height is two-fifths of the width, 432 px on a 1080 px screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, sizeScreen * 2 / 5);
        this.addView(this.gridLayout, lp);

        titleView = new TextM(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);

        float f = (float) sizeScreen;
        // Side padding is 0.4% of the width: 1080 px gives 4.32, truncated to 4 px.
        int mar = (int) (0.4F * f / 100.0f);
        titleView.setPadding(mar, 0, mar, 0);

        // The text size is 3.2% of width in pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (f * 3.2F / 100.0f));
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // the title sits below the grid
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, -1);
        lp2.addRule(BELOW, this.gridLayout.getId());

        this.addView(this.titleView, lp2);
    }

    /**
     * Picks one of two colors from the launcher theme preference, reading it on every call, so
     * calling this again refreshes the background.
     */
    public void updateBackground() {
        if (AppPrefs.isLauncherThemeEnabled(getContext())) {
            this.gridLayout.setBackground(LauncherUtils.createLargeRoundedDrawable(
                    getContext(), getResources().getColor(R.color.bg_layout)));
        } else {
            this.gridLayout.setBackground(LauncherUtils.createLargeRoundedDrawable(
                    getContext(), getResources().getColor(R.color.bg_layout_dark)));
        }
    }

    /**
     * Rebuilds the plain layout: the first four apps fill the four slots and later entries get no
     * cell.
     */
    public void relayoutApps() {
        this.gridLayout.removeAllViews();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = (int) (screenWidth * 3.5F / 100.0F);
        for (int i = 0; i < this.apps.size(); i++) {
            if (i < 4) {
                if (i == 0) {
                    AppIconView appIconView = createCell(i + 12, this.apps.get(i), this.touchListener);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            screenWidth * 15 / 100,
                            screenWidth * 15 / 100);
                    lp.setMargins(margin, margin, 0, 0);
                    this.gridLayout.addView(appIconView, lp);
                } else if (i == 1) {
                    AppIconView appIconView2 = createCell(i + 12, this.apps.get(i), this.touchListener);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            screenWidth * 15 / 100,
                            screenWidth * 15 / 100);
                    lp.addRule(ALIGN_TOP, 12);
                    lp.addRule(ALIGN_PARENT_END);
                    lp.setMargins(0, 0, margin, 0);
                    this.gridLayout.addView(appIconView2, lp);
                } else if (i == 2) {
                    AppIconView appIconView3 = createCell(i + 12, this.apps.get(i), this.touchListener);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            screenWidth * 15 / 100,
                            screenWidth * 15 / 100);

                    lp.addRule(ALIGN_START, 12);
                    lp.addRule(ALIGN_PARENT_BOTTOM);
                    lp.setMargins(0, 0, 0, margin);
                    this.gridLayout.addView(appIconView3, lp);
                } else if (i == 3) {

                    AppIconView appIconView4 = createCell(i + 12, this.apps.get(i), this.touchListener);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            screenWidth * 15 / 100,
                            screenWidth * 15 / 100);

                    lp.setMargins(0, 0, 0, margin);
                    // The fourth app takes the same bottom-right slot the folder uses in
                    // layoutPreview.
                    lp.addRule(ALIGN_START, 13);
                    lp.addRule(ALIGN_PARENT_BOTTOM);
                    this.gridLayout.addView(appIconView4, lp);
                }
            } else {
                // On reaching index 8 the ninth entry is removed and the method returns, so one
                // call drops at most one entry: prependApp on an eight-app list makes nine, and
                // this trims it back to eight.
                if (i == 8) {
                    this.apps.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Returns the live list itself, so edits by the caller change this page's apps.
     */
    public ArrayList<AppItem> getArrApps() {
        return this.apps;
    }

    public NamedCategory getItemCategory() {
        return category;
    }

    /**
     * Sets the title and listener; prependApp(null) returns without changes, so no cells are built
     * here.
     */
    public void setData(ItemTouchListener itemTouchListener) {
        titleView.setText(R.string.suggest);
        this.touchListener = itemTouchListener;
        prependApp(null);
    }

}
