/*
 * Shows a world-clock widget in the card overlay, choosing one of three clock views by the
 * widget's style. The clock animates or refreshes only while the card is focused. setApps must run
 * before onDragStateChanged or onReset, because both use clockView.
 */
package app.launcher.card;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.launcher.core.picker.clock.view.AnimatedClockView;
import app.launcher.core.picker.clock.view.BaseClockView;
import app.launcher.core.picker.clock.view.ChainClockView;
import app.launcher.core.picker.clock.view.GridClockView;

import app.widget.SizedItem;
import app.widget.themed.WorldClockWidget;

public class ClockCardView extends AdCardView {

    public BaseClockView clockView;

    public ClockCardView(Context context) {
        super(context);
    }

    @Override
    public void setApps(SizedItem apps) {
        super.setApps(apps);
        WorldClockWidget clockWidget = (WorldClockWidget) apps;
        int cardSize = (int) (getResources().getDisplayMetrics().widthPixels * 85.2f / 100);
        int minSize = (int) (getResources().getDisplayMetrics().widthPixels * 39.4f / 100);
        // Style 0 gives the animated clock and style 1 the grid clock, both set up with the small
        // size for both dimensions. Any other style gets the chain clock with the 85.2% width as
        // its first size, and returns early to skip the shared setup below.
        switch (clockWidget.style) {
            case 0:
                clockView = new AnimatedClockView(getContext());
                break;
            case 1:
                clockView = new GridClockView(getContext());
                break;
            default:
                clockView = new ChainClockView(getContext());
                clockView.setupView(icon, cardSize, minSize);
                clockView.setItemWidgetClock(clockWidget);
                overlayLayout.addView(clockView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                cardView.setCardBackgroundColor(Color.parseColor("#1c1c1e"));
                return;
        }
        clockView.setupView(icon, minSize, minSize);
        clockView.setItemWidgetClock(clockWidget);
        overlayLayout.addView(clockView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cardView.setCardBackgroundColor(Color.parseColor("#1c1c1e"));
    }

    public BaseClockView getViewClock() {
        return clockView;
    }

    @Override
    public void reset() {

    }

    @Override
    public void onReset() {
        // An unfocused card skips the refresh, so its clock is not redrawn.
        if (focused) {
            clockView.refresh();
        }
    }

    @Override
    public void onDragStateChanged(boolean drop) {
        focused = drop;
        clockView.setAnimating(drop);
    }

}
