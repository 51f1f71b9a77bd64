/*
 * Lays out a popup's apps in a four-column grid of icons. Tapping an icon launches its app through
 * the home layout, and tapping the grid background dismisses the popup. Both handlers cast
 * listener to AppPopupView, so setItemAppClick must supply one whose listener is a
 * HomeLayout.PopupListener.
 */
package c.g.a.q.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.home.HomeLayout;
import app.launcher.card.FolderIcon;
import app.widget.AppItem;

import java.util.ArrayList;

public class AppGridLayout extends RelativeLayout {
    public ClickListener listener;

    public AppGridLayout(Context context) {
        super(context);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AppPopupView) listener).notifyDismiss();
            }
        });
    }

    public void setArrApp(ArrayList<AppItem> arrAppItem) {
        // Clears the previous icons, so each call rebuilds the grid.
        removeAllViews();
        float margin = getResources().getDisplayMetrics().widthPixels * 4.0F / 100.0F;
        float iconWidth = (float) ((float) (getResources().getDisplayMetrics().widthPixels) * 23 / 100);
        float iconHeight = (float) (((float) getResources().getDisplayMetrics().widthPixels) * 24.4f / 100);

        for (int i = 0; i < arrAppItem.size(); i++) {
            FolderIcon icon = new FolderIcon(getContext());
            icon.setApps(arrAppItem.get(i));
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppItem apps = (AppItem) icon.getApps();
                    HomeLayout p = ((HomeLayout.PopupListener) ((AppPopupView) listener).listener).homeLayout;
                    p.clickState = 1;
                    p.launchApp(apps);
                }
            });
            addView(icon, (int) iconWidth, (int) iconHeight);
            // Column is i % 4 and row is i / 4. On a 1080 px screen, i = 5 lands at x = 43.2 +
            // 248.4 = 291.6 and y = 263.52. Four columns plus the margin span 96% of the width.
            icon.moveTo(margin + (i % 4) * iconWidth, (i / 4) * iconHeight, false);
        }
    }


    public void setItemAppClick(ClickListener click) {
        this.listener = click;
    }

    public interface ClickListener {
    }
}
