/*
 * Shows two sections in one vertical list: a header, the included items, a second header, then the
 * other available items. With n included items, positions 0 and n+1 are headers. Positions 1 to n
 * map to includedApps[i-1], and positions from n+2 onward map to moreApps[i-n-2]. Tapping an item
 * moves it between the lists through the ControlsDialog given as listener and saves at once.
 * ReorderCallback handles dragging and uses the moved flag.
 */
package app.launcher.controls.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.cell.AppActionListener;
import app.launcher.cell.HeaderView;
import app.activity.controlcenter.ControlsDialog;
import launcher.control.model.ControlItem;

import com.iphonelauncher.launcher.R;
import com.test.app.ui.custom.LayoutCustomControl;

import java.util.ArrayList;

public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AdapterListener listener;
    public final ArrayList<ControlItem> includedApps;
    public final ArrayList<ControlItem> moreApps;
    /**
     * Set by ReorderCallback.onMove and cleared when the touch lifts, at which point the order is
     * saved once.
     */
    public boolean moved;

    public class ControlViewHolder extends RecyclerView.ViewHolder {
        public LayoutCustomControl control;

        public ControlViewHolder(View view) {
            super(view);
            this.control = (LayoutCustomControl) view.findViewById(R.id.layout_custom);
            this.control.setLayoutClick(new AppActionListener() {
                @Override // app.launcher.cell.AppActionListener
                public void onAction() {
                    AdapterListener adapterListener = AppGridAdapter.this.listener;
                    int position = ControlViewHolder.this.getAdapterPosition();
                    // The cast requires the listener to be a ControlsDialog. The lists reached
                    // through it are the same objects this adapter holds, so the counts stay
                    // consistent.
                    ControlsDialog controlsDialog = (ControlsDialog) adapterListener;
                    RecyclerView.Adapter dialogAdapter;
                    int insertPosition;
                    // Positions 1 to n are included items. Headers use a separate holder type, so
                    // only item positions arrive here.
                    if (position < controlsDialog.selectedApps.size() + 1) {
                        // move the tapped item from the included section to the top of the more section
                        int index = position - 1;
                        ControlItem removedItem = controlsDialog.selectedApps.remove(index);
                        controlsDialog.adapter.notifyItemRangeRemoved(position, 1);
                        controlsDialog.availableApps.add(0, removedItem);
                        dialogAdapter = controlsDialog.adapter;
                        // Example: with 3 included, tapping position 2 removes index 1. Two items
                        // remain, the second header sits at 3, and the item reappears at 4, the
                        // first slot of the more section.
                        insertPosition = controlsDialog.selectedApps.size() + 2;
                    } else {
                        // Adding is refused once 12 items are included; removing has no limit.
                        if (controlsDialog.selectedApps.size() >= 12) {
                            Toast.makeText(controlsDialog.getContext(), R.string.full, 0).show();
                            return;
                        }
                        // Example: with 3 included, position 6 is index 1 of availableApps.
                        ControlItem controlItem = controlsDialog.availableApps.get(position - (controlsDialog.selectedApps.size() + 2));
                        controlsDialog.availableApps.remove(controlItem);
                        controlsDialog.adapter.notifyItemRangeRemoved(position, 1);
                        controlsDialog.selectedApps.add(controlItem);
                        dialogAdapter = controlsDialog.adapter;
                        // The item goes at the end of the included section. With 4 included after
                        // the add, it is inserted at position 4, just above the second header.
                        insertPosition = controlsDialog.selectedApps.size();
                    }
                    dialogAdapter.notifyItemInserted(insertPosition);
                    // Every tap saves at once, in either direction.
                    controlsDialog.saveControls();
                }
            });
        }
    }

    public interface AdapterListener {
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderView headerView;

        public HeaderViewHolder(HeaderView headerView) {
            super(headerView);
            this.headerView = headerView;
        }
    }

    public AppGridAdapter(ArrayList<ControlItem> includedApps, ArrayList<ControlItem> moreApps, AdapterListener adapterListener) {
        this.includedApps = includedApps;
        this.moreApps = moreApps;
        this.listener = adapterListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.moreApps.size() + this.includedApps.size() + 2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Type 0 is a header and type 1 is an item; onCreateViewHolder uses the same codes.
        return (i == 0 || i == this.includedApps.size() + 1) ? 0 : 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder.getItemViewType() == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Position 0 gets the include title; the header at n+1 gets the more-apps title.
            headerViewHolder.headerView.setTitle(i == 0 ? R.string.include : R.string.more_apps);
        } else if (i < this.includedApps.size() + 1) {
            ((ControlViewHolder) holder).control.setImAction(false);
            ((ControlViewHolder) holder).control.setApp(this.includedApps.get(i - 1));
        } else {
            ((ControlViewHolder) holder).control.setImAction(true);
            LayoutCustomControl layoutCustomControl = ((ControlViewHolder) holder).control;
            ArrayList<ControlItem> items = this.moreApps;
            // The offset of n+2 skips both headers and all included items.
            int index = i - (this.includedApps.size() + 2);
            layoutCustomControl.setApp(items.get(index));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return i == 0 ? new HeaderViewHolder(new HeaderView(viewGroup.getContext())) : new ControlViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom, viewGroup, false));
    }
}
