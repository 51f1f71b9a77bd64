/*
 * Reports the card's size to the hosted app widget as its size options. As a Runnable it can be
 * posted and run later. It reads the item's area at run time, so the card's item must already be
 * set.
 */
package app.launcher.card;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import app.launcher.LauncherUtils;
import app.widget.host.TouchWidgetHostView;

public class WidgetOptionsUpdater implements Runnable {
    public final AppWidgetCardView owner;
    public final TouchWidgetHostView widgetHost;

    public WidgetOptionsUpdater(AppWidgetCardView owner, TouchWidgetHostView widgetHost) {
        this.owner = owner;
        this.widgetHost = widgetHost;
    }

    @Override
    public void run() {
        int widthHeight[] = LauncherUtils.getIconSize(owner.getContext(), owner.getApps().area());
        Bundle bundle = new Bundle();
        // The maximums are the full width and height, and the minimums a quarter of each. A size
        // of 920 by 425 gives minimums of 230 and 106.
        bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthHeight[0] / 4);
        bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widthHeight[0]);
        bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, widthHeight[1] / 4);
        bundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, widthHeight[1]);
        widgetHost.updateAppWidgetOptions(bundle);
    }
}
