/*
 * Icon cell for one app whose inherited icon fills the view and, when given an AppItem, is bound
 * to that app's image.
 */
package app.launcher.widget;

import android.content.Context;

import app.launcher.LauncherUtils;
import app.launcher.card.AppIcon;
import app.widget.AppItem;
import app.widget.SizedItem;

public class AppIconView extends AppIcon {

    public AppIconView(Context context) {
        super(context);

        addView(icon, -1, -1);
    }

    @Override
    public void setApps(SizedItem appItem) {
        super.setApps(appItem);

        if (appItem instanceof AppItem) {
            // The size passed on is 15% of the screen width, 162 px on a 1080 px screen, the same
            // as a page cell's side.
            int sizeOfPadding = getResources().getDisplayMetrics().widthPixels * 15 / 100;
            LauncherUtils.bindIcon(icon, (AppItem) appItem, sizeOfPadding);
        }
    }
}
