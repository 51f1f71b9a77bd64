/*
 * Lists apps as AppPhotoItemView rows whose two buttons each show an interstitial before acting.
 * Each holder gets a LayoutClickListener that passes itself to a RemoveClickListener or
 * ShowClickListener callback. Those callbacks find the row's app through the holder's adapter and
 * call the listener, which they cast to IconChangePage.
 */
package app.launcher.iconpicker;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.launcher.cell.AppPhotoItemView;
import app.widget.AppItem;

import java.util.ArrayList;

public class IconPickerAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Held by reference, so the callbacks resolve positions against whatever this list holds when
     * the ad finishes.
     */
    public final ArrayList<AppItem> items;
    /**
     * Must be an IconChangePage, because the ad callbacks cast it without checking.
     */
    public final ItemListener listener;

    public IconPickerAdapter(Activity activity, ArrayList<AppItem> items, ItemListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new AppViewHolder(new AppPhotoItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppPhotoItemView i = ((AppViewHolder) holder).icon;
        i.setApp(items.get(position));
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public AppPhotoItemView icon;

        public AppViewHolder(AppPhotoItemView icon) {
            super(icon);
            this.icon = icon;
            // Attached once per holder; the listener keeps the holder rather than a position,
            // since a recycled row can be rebound to another app.
            icon.setLayoutClick(new LayoutClickListener(this));
        }

        /**
         * Lets the ad callbacks reach the adapter's activity, items and listener starting from a
         * holder.
         */
        IconPickerAdapter getAdapter() {
            return IconPickerAdapter.this;
        }

        // Keeps the clicked row so the ad callbacks can look up its app.
        public class LayoutClickListener implements AppPhotoItemView.RemoveClickListener {
            public final AppViewHolder holder;

            public LayoutClickListener(AppViewHolder holder) {
                this.holder = holder;
            }

            // Pick-photo button: after the interstitial, the page opens its icon picker.
            @Override
            public void onClick() {
                AdManager.getInstance().loadOrShowInterstitial(holder.getAdapter().activity, false, new RemoveClickListener(this));
            }

            // Reset button: after the interstitial, the page puts back the app's own icon.
            @Override
            public void onOff() {
                AdManager.getInstance().loadOrShowInterstitial(holder.getAdapter().activity, false, new ShowClickListener(this));
            }
        }
    }

    /**
     * Empty marker type; the ad callbacks cast it to IconChangePage.
     */
    public interface ItemListener {
    }
}
