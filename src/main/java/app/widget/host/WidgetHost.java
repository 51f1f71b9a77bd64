/*
 * Widget host whose onCreateView returns a TouchWidgetHostView, so every widget view it creates
 * gets that class's touch forwarding.
 */
package app.widget.host;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class WidgetHost extends AppWidgetHost {

    public WidgetHost(Context context, int i) {
        super(context, i);
    }

    @Override
    public AppWidgetHostView onCreateView(Context context, int i, AppWidgetProviderInfo appWidgetProviderInfo) {
        return new TouchWidgetHostView(context);
    }

}
