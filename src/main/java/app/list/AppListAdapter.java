/*
 * Adapter for a two-section list: hidden apps, then shown apps, each under a header row. Positions
 * map onto the two lists by fixed offsets. Tapping an app row moves the app to the other section
 * through the HiddenAppsDialog behind listener, which updates its lists, notifies the adapter,
 * saves and broadcasts. A shared busy flag, cleared 210 ms later on handler, drops taps that come
 * too soon after the last accepted one.
 */
package app.list;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.AppItem;
import app.launcher.cell.AppActionItemView;
import app.launcher.cell.AppActionListener;
import app.launcher.cell.TitleView;
import app.ui.settings2.AppLabelComparator;
import app.ui.settings2.HiddenAppsDialog;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;
import java.util.Collections;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<AppItem> hiddenApps;
    public final ArrayList<AppItem> shownApps;
    public final MoveListener listener;
    public boolean busy;
    public final Handler handler;
    public final Runnable resetBusy = new Runnable() {
        @Override
        public void run() {
            busy = false;
        }
    };

    public AppListAdapter(ArrayList<AppItem> hidden_data, ArrayList<AppItem> show_data, MoveListener resultListener) {
        hiddenApps = hidden_data;
        shownApps = show_data;
        listener = resultListener;
        // Bound to the looper of the constructing thread, which is where resetBusy runs.
        handler = new Handler();
    }

    @Override
    public int getItemCount() {
        // Two header rows plus both lists. With 3 hidden and 5 shown apps that is 10 rows, with
        // headers at 0 and 4.
        return 2 + hiddenApps.size() + shownApps.size();
    }

    // header rows sit at 0 and right after the hidden apps
    @Override
    public int getItemViewType(int position) {
        return (position == 0) || (position == 1 + hiddenApps.size()) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
        if (t == 0) {
            return new HeaderHolder(new TitleView(p.getContext()));
        }
        return new AppHolder(new AppActionItemView(p.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            ((HeaderHolder) holder).header.setTitle(position == 0 ? R.string.hidden_apps : R.string.show_apps);
        } else {
            // Rows 1 to h show hidden apps at index position - 1. Later rows skip both headers, so
            // with 3 hidden apps, row 6 shows shownApps[2].
            if (position < hiddenApps.size() + 1) {
                ((AppHolder) holder).appView.setImAction(false);
                ((AppHolder) holder).appView.setApp(hiddenApps.get(position - 1));
            } else {
                ((AppHolder) holder).appView.setImAction(true);
                ((AppHolder) holder).appView.setApp(shownApps.get(position - (2 + hiddenApps.size())));
            }
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TitleView header;

        public HeaderHolder(TitleView headerView) {
            super(headerView);
            header = headerView;
        }
    }

    public class AppHolder extends RecyclerView.ViewHolder {
        public AppActionItemView appView;

        public AppHolder(AppActionItemView view) {
            super(view);
            appView = view;
            appView.setLayoutClick(new AppActionListener() {
                @Override
                public void onAction() {
                    if (busy) return;
                    // debounce repeated taps
                    busy = true;
                    // Taps are ignored for 210 ms after each accepted one.
                    handler.postDelayed(resetBusy, 210);
                    int appPosition = getAdapterPosition();
                    // Moves a hidden app to the shown section. The insert is announced before the
                    // app leaves selectedApps, so that count still includes it. With 3 hidden apps
                    // and the app sorted to index i, the new row is at 3 + i + 2; then its old row
                    // is removed. These positions match only when hiddenApps and shownApps are the
                    // dialog's selectedApps and allApps.
                    if (appPosition < 1 + hiddenApps.size()) {
                        AppItem app = hiddenApps.get(appPosition - 1);
                        // listener must be a HiddenAppsDialog, or the cast throws.
                        HiddenAppsDialog dialog = (HiddenAppsDialog) listener;
                        dialog.allApps.add(app);
                        Collections.sort(dialog.allApps, new AppLabelComparator(dialog));
                        dialog.adapter.notifyItemInserted(dialog.selectedApps.size() + dialog.allApps.indexOf(app) + 2);
                        dialog.selectedApps.remove(app);
                        dialog.adapter.notifyItemRangeRemoved(appPosition, 1);
                        dialog.saveHiddenApps();
                        dialog.sendSettingChange(true, app.packageName, app.className);
                    } else {
                        AppItem app = shownApps.get(appPosition - (2 + hiddenApps.size()));
                        HiddenAppsDialog dialog = (HiddenAppsDialog) listener;
                        dialog.allApps.remove(app);
                        dialog.adapter.notifyItemRangeRemoved(appPosition, 1);
                        dialog.selectedApps.add(app);
                        dialog.adapter.notifyItemInserted(dialog.selectedApps.size());
                        dialog.saveHiddenApps();
                        dialog.sendSettingChange(false, app.packageName, app.className);
                    }
                }
            });
        }
    }

    public interface MoveListener {
    }
}
