package app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphonelauncher.launcher.R;

/**
 * Row of tabs where view id minus one is the tab index and tabValues holds the value reported for
 * each index.
 */
public class TabBar extends LinearLayout implements View.OnClickListener {

    /**
     * -1 means no tab is selected yet, so the first click always notifies.
     */
    public int selectedIndex = -1;
    public int[] tabValues;
    public TextView[] tabViews;
    public OnTabSelectedListener listener;

    public interface OnTabSelectedListener {

        void onTabSelected(int value);
    }

    public TabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Expects tabViews to be set; an id outside the range simply leaves every tab unselected.
     */
    public void selectTab(int id) {
        selectedIndex = id; // keep track of selected tab
        for (int i = 0; i < tabViews.length; i++) { // loop through all tab views
            int textColor = getResources().getColor(R.color.c_gray); // default text color for unselected tab
            // 0 clears any background.
            int backgroundResId = 0; // default background for unselected tab
            if (id == i) { // check if this tab is the selected one
                backgroundResId = R.drawable.bg_tv_sel; // set background for selected tab
                textColor = Color.WHITE; // set text color for selected tab
            }
            tabViews[i].setBackgroundResource(backgroundResId); // apply the background
            tabViews[i].setTextColor(textColor); // apply the text color
        }
    }

    @Override
    public void onClick(View v) {
        // Tab views must have ids starting at 1; clicking the selected tab does nothing.
        if (selectedIndex != v.getId() - 1) { // if clicked tab is not the selected one
            selectTab(v.getId() - 1); // select the clicked tab
            if (listener != null) {
                listener.onTabSelected(tabValues[selectedIndex]); // notify the listener
            }
        }
    }
}
