/*
 * A RecyclerView adapter for an app list that starts with one header row. Position 0 is a spacer
 * whose height comes from topHeight, and each later position shows filteredApps at position - 1.
 * filter rebuilds filteredApps from allApps by matching labels without regard to case, then
 * redraws the whole list. A click finds the item from the holder's adapter position and launches
 * it through the HomeLayout. It reaches that layout through the listener, which must be an
 * AppGridView whose libraryListener is a WorkspaceRef.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeLayout;
import app.home.WorkspaceRef;
import app.home.widget.AppItemView;
import app.launcher.widget.AppGridView;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.AnimUtils;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor keeps the list it is given without copying it. filteredApps is a separate
     * copy that filter rebuilds from this one.
     */
    public final ArrayList<AppItem> allApps;
    public final AppClickListener listener;
    public final ArrayList<AppItem> filteredApps;
    /**
     * Read only when a TopViewHolder is built, so it must be set before the header is created.
     * Changing it later does not resize a header that already exists.
     */
    public int topHeight;

    public interface AppClickListener {
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty filter result still gives a count of 1.
        return this.filteredApps.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            ((AppViewHolder) holder).appView.setApp(filteredApps.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TopViewHolder(AnimUtils.inflate(parent, R.layout.item_top, parent, false));
        }
        return new AppViewHolder(new AppItemView(parent.getContext()));
    }

    public AppAdapter(ArrayList<AppItem> apps, AppClickListener handler) {
        this.allApps = apps;
        this.filteredApps = new ArrayList<>(apps);
        this.listener = handler;
    }

    /**
     * str must not be null. An empty string restores every app. Otherwise "CaM" keeps an app
     * labelled "Camera", because both sides are lower-cased before contains.
     */
    public void filter(String str) {
        this.filteredApps.clear();
        if (str.isEmpty()) {
            this.filteredApps.addAll(this.allApps);
        } else {
            Iterator<AppItem> it = this.allApps.iterator();
            while (it.hasNext()) {
                AppItem next = it.next();
                if (next.label.toLowerCase().contains(str.toLowerCase())) {
                    this.filteredApps.add(next);
                }
            }
        }
        // The list is rebuilt as a whole, so every row is refreshed rather than only the changed
        // items.
        notifyDataSetChanged();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public final AppItemView appView;

        public AppViewHolder(View view) {
            super(view);
            this.appView = (AppItemView) view;
            this.appView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppAdapter adapter = AppAdapter.this;
                    AppClickListener handler = adapter.listener;
                    AppItem item = adapter.filteredApps.get(AppViewHolder.this.getAdapterPosition() - 1);
                    AppGridView appGridView = (AppGridView) handler;

                    // location[0] is the grid's x offset in the window. For example, x = -25
                    // passes the 30-pixel check below, and x = -31 does not.
                    int[] location = new int[2];
                    appGridView.getLocationInWindow(location);
                    // only launch while the grid is not scrolled away horizontally
                    if (Math.abs(location[0]) <= 30) {
                        HomeLayout home = ((WorkspaceRef) appGridView.libraryListener).workspace;
                        // Set before launchApp, so the value is in place while the launch runs.
                        home.clickState = 1;
                        home.launchApp(item);
                    }
                }
            });
        }
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {
        public View topView;

        public TopViewHolder(View view) {
            super(view);
            View topSpacer = view.findViewById(R.id.v_Top);
            this.topView = topSpacer;
            // -1 is MATCH_PARENT for the width. The height is the adapter's topHeight at the time
            // the holder is built.
            topSpacer.setLayoutParams(new LinearLayout.LayoutParams(-1, AppAdapter.this.topHeight));
        }
    }
}
