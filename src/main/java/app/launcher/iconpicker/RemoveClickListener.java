/*
 * Ad callback for a row's pick-photo button that opens the page's icon picker for that row's app
 * once the interstitial ends.
 */
package app.launcher.iconpicker;

import app.ads.AdCallback;
import app.icon.IconChangePage;

public class RemoveClickListener implements AdCallback {

    public final IconPickerAdapter.AppViewHolder.LayoutClickListener holderClick;

    public RemoveClickListener(IconPickerAdapter.AppViewHolder.LayoutClickListener holderClick) {
        this.holderClick = holderClick;
    }

    /**
     * Dismissed and skipped run the same step, so the picker opens whether or not an ad was shown;
     * the position is read now, not at tap time.
     */
    @Override
    public void onDismissed() {
        IconPickerAdapter.AppViewHolder holder = holderClick.holder;
        IconPickerAdapter adapter = holder.getAdapter();
        IconPickerAdapter.ItemListener listener = adapter.listener;
        ((IconChangePage) listener).showPicker(adapter.items.get(holder.getAdapterPosition()));
    }

    @Override
    public void onSkipped() {
        IconPickerAdapter.AppViewHolder holder = holderClick.holder;
        IconPickerAdapter adapter = holder.getAdapter();
        IconPickerAdapter.ItemListener listener = adapter.listener;
        ((IconChangePage) listener).showPicker(adapter.items.get(holder.getAdapterPosition()));
    }
}
