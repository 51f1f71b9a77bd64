/*
 * Feeds a RecyclerView with one rename row per AppItem, and each row's view is bound to the item
 * at its position. Tapping a row first asks AdManager for an interstitial. Once the ad is skipped
 * or dismissed, a rename dialog for that row's item opens through the listener. The listener must
 * therefore be an AppPickerDialog.
 */
package app.ui.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.launcher.cell.AppActionListener;
import app.launcher.cell.AppRenameItemView;
import app.launcher.rename.AppPickerDialog;
import app.widget.AppItem;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so after the caller changes this list the adapter must be
     * notified for the rows to match.
     */
    public final ArrayList<AppItem> items;
    public final ItemListener listener;
    public Activity activity;


    public AppListAdapter( Activity activity,ArrayList<AppItem> apps, ItemListener listener) {
        this.activity = activity;
        this.items = apps;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new AppRenameItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.view.setApp(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public AppRenameItemView view;

        public ViewHolder(@NonNull AppRenameItemView itemView) {
            super(itemView);
            view = itemView;
            // Wired once per holder, and the holder's adapter position is read only when the ad
            // finishes, so a recycled holder renames whatever item it shows at that moment.
            view.setLayoutClick(new AppActionListener() {
                @Override
                public void onAction() {
                    AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                        @Override
                        public void onSkipped() {
                            ((AppPickerDialog) listener).showRenameDialog(items.get(getAdapterPosition()));
                        }

                        @Override
                        public void onDismissed() {
                            ((AppPickerDialog) listener).showRenameDialog(items.get(getAdapterPosition()));
                        }
                    });
                }
            });
        }
    }

    /**
     * Empty marker type; the click path casts the listener to AppPickerDialog.
     */
    public interface ItemListener{

    }

}
