/*
 * Panel that shows the wallpaper grid and inserts newly saved wallpapers into it. The constructor
 * only sets the title. setInterface adds a section holding a three-column vertical RecyclerView
 * and creates the WallpaperAdapter for it. insertWallpaper works directly on that adapter's items
 * list, so it requires setInterface to have run first, because adapter stays null until then. Each
 * change to the list is reported with its matching notify call, so the grid animates single rows
 * instead of rebuilding.
 */
package app.wallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.cell.PermissionPanel;
import app.link.LinkInfo;
import app.wallpaper.adapter.WallpaperAdapter;

import com.iphonelauncher.launcher.R;

public class WallpaperPage extends PermissionPanel {
    public Activity activity;
    public WallpaperAdapter adapter;

    public void setInterface(WallpaperAdapter.WallpaperSelectListener listener) {
        LinearLayout page = createSection(4);
        RecyclerView recyclerView = new RecyclerView(getContext(), null);
        // Turns off the overscroll glow at the ends of the grid.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        page.addView(recyclerView, new LinearLayout.LayoutParams(-1, -1));
        this.adapter = new WallpaperAdapter(this.activity, listener);
        recyclerView.setAdapter(this.adapter);
        // The grid is three columns wide and scrolls vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
    }

    public WallpaperPage(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.wallpapers);
    }


    /**
     * With link set, removes the entry that has this link and puts savedPath at position 2; otherwise
     * puts savedPath at position 1, right after the null placeholder at 0.
     */
    public void insertWallpaper(String link, String savedPath) {
        WallpaperAdapter wallpaperAdapter = this.adapter;
        if (link != null) {
            // The scan runs from the end toward the start and stops at the first match, so only
            // the last entry with this link is removed. The null placeholder at 0 is skipped.
            int index = wallpaperAdapter.items.size() - 1;
            while (true) {
                if (index < 0) {
                    break;
                } else if (wallpaperAdapter.items.get(index) != null && wallpaperAdapter.items.get(index).link.equals(link)) {
                    wallpaperAdapter.items.remove(index);
                    wallpaperAdapter.notifyItemRemoved(index);
                    break;
                } else {
                    index--;
                }
            }
            // Inserting at 2 needs at least two entries after the removal. For example, [null, A,
            // B] with B's link becomes [null, A], and the new path then lands at index 2.
            wallpaperAdapter.items.add(2, new LinkInfo(null, savedPath));
            wallpaperAdapter.notifyItemInserted(2);
            return;
        }
        // Index 1 always exists as an insert point, because the adapter's constructor puts the
        // null placeholder at 0.
        wallpaperAdapter.items.add(1, new LinkInfo(null, savedPath));
        wallpaperAdapter.notifyItemInserted(1);
    }
}
