/*
 * Backs a RecyclerView of widget provider groups: apps holds the full list and visibleApps, a copy
 * made at construction, holds the rows that are shown. A null entry is drawn as a theme preview
 * panel and any other entry as an app item view. Both holder types send clicks to the shared
 * PreviewClickHandler. darkTheme is read on every bind, so setting it and then rebinding restyles
 * the rows.
 */
package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.widget.AppItemView;
import launcher.ui.widget.PreviewClickHandler;
import launcher.ui.widget.WidgetProviderGroup;
import launcher.ui.preview.PreviewPanel;
import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final PreviewClickHandler clickListener;
    public final ArrayList<WidgetProviderGroup> apps;
    public final ArrayList<WidgetProviderGroup> visibleApps;
    public boolean darkTheme;

    public AppListAdapter(ArrayList<WidgetProviderGroup> apps, PreviewClickHandler clickListener) {
        this.apps = apps;
        // This is a shallow copy, so later edits to visibleApps leave apps as it was.
        this.visibleApps = new ArrayList<>(apps);

        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return visibleApps.size();
    }

    // 0: theme preview (null entry), 1: app entry, 2: bottom item
    @Override
    public int getItemViewType(int i) {
        // Type 2 is returned only for positions at or past the end of visibleApps.
        if (i >= visibleApps.size()) {
            return 2;
        }
        if (visibleApps.get(i) == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new ThemeViewHolder(new PreviewPanel(viewGroup.getContext()));
        } else if (i == 2) {
            return new BottomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bot, viewGroup, false));
        }

        return new AppViewHolder(new AppItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b0, int position) {
        if (b0 instanceof AppViewHolder) {
            AppViewHolder vh = (AppViewHolder) b0;
            vh.appView.setApp(visibleApps.get(position).host);
            // Colors are set on every bind because a recycled holder may still carry the other
            // theme's colors.
            if (darkTheme) {
                vh.appView.setColors(Color.BLACK, Color.parseColor("#40333333"));
            } else {
                vh.appView.setColors(Color.WHITE, Color.parseColor("#40999999"));
            }


        } else {
            ThemeViewHolder vh = (ThemeViewHolder) b0;
            // Theme rows pick up the current darkTheme flag on each bind.
            vh.themeView.setTheme(darkTheme);
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public final AppItemView appView;

        public AppViewHolder(View view) {
            super(view);
            appView = (AppItemView) view;
            // These are the dark colors, which stay until the first bind sets the pair for the
            // current theme.
            appView.setColors(Color.BLACK, Color.parseColor("#40333333"));
            appView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time, so the click reports the group that
                    // is at this row now.
                    clickListener.onClick(visibleApps.get(getAdapterPosition()));
                }
            });

        }
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final PreviewPanel themeView;

        public ThemeViewHolder(View view) {
            super(view);
            themeView = (PreviewPanel) view;
            // Preview clicks go straight to the adapter's handler.
            themeView.setPreviewClickResult(clickListener);
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View view) {
            super(view);
        }
    }
}
