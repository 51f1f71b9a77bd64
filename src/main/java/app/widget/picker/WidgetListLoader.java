/*
 * Runnable that rebuilds the picker's entries from a list of AppWidgetProviderInfo objects. It
 * groups providers by package under the matching launcher app, then sends an empty message to the
 * given handler so the list can be refreshed.
 */
package app.widget.picker;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Handler;

import app.home.HomeLayout;
import app.widget.AppItem;
import launcher.ui.widget.WidgetProviderGroup;

import java.util.List;

public final class WidgetListLoader implements Runnable {
    public final WidgetPickerView pickerView;
    public final List providers;
    public final HomeLayout home;
    public final Handler handler;

    @Override
    public final void run() {
        // Clearing first means repeated runs rebuild the list rather than appending duplicate
        // groups.
        pickerView.entries.clear();
        // Each element is cast to AppWidgetProviderInfo, so the raw list must hold only that type
        // or the cast throws.
        for (Object provider : providers) {
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) provider;
            // Providers of an already listed package join that package's group
            boolean ungrouped = true;
            for (WidgetProviderGroup group : pickerView.entries) {
                if (group.host.packageName.equals(info.provider.getPackageName())) {
                    ungrouped = false;
                    group.providers.add(info);
                    break;
                }
            }
            if (ungrouped) {
                // A new group is created under the first app whose package matches; a provider
                // whose package matches no app in getArrAllApp is dropped.
                for (AppItem appItem : home.getArrAllApp()) {
                    if (appItem.packageName.equals(info.provider.getPackageName())) {
                        pickerView.entries.add(new WidgetProviderGroup(appItem, info));
                        break;
                    }
                }
            }
        }
        // A null entry is inserted at index 0 after grouping, shifting every group down by one;
        // the search filter in WidgetPickerView skips null entries.
        pickerView.entries.add(0, null);
        // Only the what value 1 is sent; the rebuilt data itself stays in pickerView.entries.
        handler.sendEmptyMessage(1);
    }

    public WidgetListLoader(WidgetPickerView pickerView, List providers, HomeLayout home, Handler handler) {
        this.pickerView = pickerView;
        this.providers = providers;
        this.home = home;
        this.handler = handler;
    }
}
