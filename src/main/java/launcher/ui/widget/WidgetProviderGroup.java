/*
 * Groups the widget providers of one app item, starting with the single provider given. The list
 * is mutable, so later providers can be appended, and PreviewClickHandler receives these groups.
 */
package launcher.ui.widget;

import android.appwidget.AppWidgetProviderInfo;

import app.widget.AppItem;

import java.util.ArrayList;

public class WidgetProviderGroup {
    public final AppItem host;
    public final ArrayList<AppWidgetProviderInfo> providers;

    public WidgetProviderGroup(AppItem appItem, AppWidgetProviderInfo appWidgetProviderInfo) {
        this.host = appItem;
        ArrayList<AppWidgetProviderInfo> arrayList = new ArrayList<>();
        this.providers = arrayList;
        arrayList.add(appWidgetProviderInfo);
    }
}
