/*
 * Ad callback for a row's reset button that asks the page to load the app's own icon for that row
 * once the interstitial ends.
 */
package app.launcher.iconpicker;

import app.ads.AdCallback;
import app.icon.IconChangePage;

public class ShowClickListener implements AdCallback {

    public final IconPickerAdapter.AppViewHolder.LayoutClickListener holderClick;

    public ShowClickListener(IconPickerAdapter.AppViewHolder.LayoutClickListener holderClick) {
        this.holderClick = holderClick;
    }

    /**
     * Both outcomes load the icon, so a skipped ad resets it the same as a dismissed one; the
     * row's app is found by its current adapter position.
     */
    @Override
    public void onDismissed() {
        IconPickerAdapter.AppViewHolder holder = holderClick.holder;
        IconPickerAdapter adapter = holder.getAdapter();
        IconPickerAdapter.ItemListener listener = adapter.listener;
        ((IconChangePage) listener).loadAppIcon(adapter.items.get(holder.getAdapterPosition()));
    }

    @Override
    public void onSkipped() {
        IconPickerAdapter.AppViewHolder holder = holderClick.holder;
        IconPickerAdapter adapter = holder.getAdapter();
        IconPickerAdapter.ItemListener listener = adapter.listener;
        ((IconChangePage) listener).loadAppIcon(adapter.items.get(holder.getAdapterPosition()));
    }
}
