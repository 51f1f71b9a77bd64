/*
 * Handles the widget picker's add button for an Android app widget: it closes the home screen's
 * app menu and overlay, stores the picker's widget state as the home layout's pending item, and
 * allocates a new app widget id from the activity's host. If the app may bind the provider
 * directly, it reads back the bound provider info and passes it to the activity's configureWidget.
 * Otherwise it starts the system bind-confirmation activity for that id and provider, with request
 * code 50.
 */
package app.launcher.core.picker.appwidget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import app.util.AnimUtils;
import app.home.HomeLayout;
import launcher.ui.preview.ActionCallback;
import launcher.ui.widget.WidgetPickerView;
import app.widget.PlacedWidget;
import app.widget.themed.AppPanelWidget;

import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;

public class BindWidgetAction extends WidgetPickerView {
    /**
     * Provider to bind; it must be set before onAddWidgetClick runs, because that method reads its
     * provider and profile.
     */
    public AppWidgetProviderInfo providerInfo;

    public BindWidgetAction(Context context) {
        super(context);
    }

    @Override
    public void onAddWidgetClick() {
        ActionCallback listener = this.actionListener;
        PlacedWidget widget = this.pageState;
        AppWidgetProviderInfo providerInfo = this.providerInfo;
        // Assumes the listener is a WidgetPickerListener and the host callback a
        // HomeActivityCallback; any other type throws ClassCastException.
        HomeLayout.WidgetPickerListener action = (HomeLayout.WidgetPickerListener)listener;
        action.home.appMenu.dismiss(true);
        action.home.overlayView.hide();
        HomeLayout layout = action.home;
        // The pending item is stored before the id is allocated, so it is already set whichever
        // branch below runs.
        layout.pendingItem = (AppPanelWidget)widget;
        HomeActivityCallback callback = (HomeActivityCallback)layout.orgListener;
        AppWidgetHost host = callback.activity.appWidgetHost;
        // With no host, no id is allocated, and the click only closes the menu and overlay.
        if (host != null) {
            int appWidgetId = host.allocateAppWidgetId();
            // Without bind permission, ask the system to let the user confirm the binding
            if (!callback.activity.appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, providerInfo.provider)) {
                Intent intent = AnimUtils.newIntent("android.appwidget.action.APPWIDGET_BIND", "appWidgetId",
                        appWidgetId);
                intent.putExtra("appWidgetProvider", providerInfo.provider);
                // The profile extra tells the bind request which user profile the provider belongs
                // to.
                intent.putExtra("appWidgetProviderProfile", providerInfo.getProfile());
                callback.activity.startActivityForResult(intent, 50);
            } else {
                // Binding succeeded immediately, so the system's info for the new id is read back
                // and handed on to configuration.
                AppWidgetProviderInfo appWidgetInfo = callback.activity.appWidgetManager.getAppWidgetInfo(appWidgetId);
                HomeActivity activity = callback.activity;
                activity.configureWidget(activity, appWidgetId, appWidgetInfo);
            }
        }
    }
}
