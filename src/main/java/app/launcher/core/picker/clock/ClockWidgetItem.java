/*
 * Builds the clock entry of the widget picker. It removes the three default preview cards, adds
 * cards sized for each clock style, and fills them with an animated clock, a grid of clocks and a
 * chain of clocks. All three views share one 2x2 WorldClockWidget state. Moving the page indicator
 * copies the page index into that state's style, so the selected page picks which clock is added.
 * Dismissing the picker stops the animations of all three views.
 */
package app.launcher.core.picker.clock;

import android.content.Context;
import android.widget.ImageView;

import launcher.ui.widget.PageAnimator;
import launcher.ui.widget.WidgetPickerView;
import app.launcher.core.picker.clock.view.AnimatedClockView;
import app.launcher.core.picker.clock.view.ChainClockView;
import app.launcher.core.picker.clock.view.GridClockView;
import app.launcher.WidgetRenderer;
import app.widget.themed.WorldClockWidget;

import com.iphonelauncher.launcher.R;

public class ClockWidgetItem extends WidgetPickerView {
    public final AnimatedClockView hourView;
    public final GridClockView gridView;
    public final ChainClockView chainView;

    public ClockWidgetItem(Context context) {
        super(context);
        this.setAppInfo(this.getResources().getString(R.string.clock), R.drawable.sel_add_widget_org);
        int rootWidth = this.getResources().getDisplayMetrics().widthPixels;
        // The icon is 15% of the screen width; at 1080 px that is 162 px, and the second argument
        // is 162 * 42 / 180 = 37.8.
        int iconSize = rootWidth * 15 / 100;
        this.appIcon.setImageBitmap(WidgetRenderer.drawClockWithBackground(context, iconSize, iconSize * 42.0F / 180.0F));
        this.setTitles(new int[]{R.string.title_clock, R.string.title_clock_1, R.string.title_clock_1}, new int[]{R.string.content_clock, R.string.content_clock_1, R.string.content_clock_1});
        this.pageState = new WorldClockWidget(2, 2, context.getString(R.string.clock));
        // The cards are replaced after setTitles and the state are set, so the new PageAnimators
        // take the indices 0, 1 and 2 that getCardAt uses below.
        this.isFolderMode = true;
        // Replace the default preview cards with cards sized for the clock widgets
        this.panel.removeView(this.leftCard.card);
        this.panel.removeView(this.centerCard.card);
        this.panel.removeView(this.rightCard.card);
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // At 1080 px: w is 453, so cards 0 and 1 are 453 px square, and card 2 is 842 by 388 px.
        int w = screenWidth * 42 / 100;
        int w2 = screenWidth * 78 / 100;
        this.leftCard = new PageAnimator(this.createCard(this.getContext(), w, w), 0, 0, w);
        this.centerCard = new PageAnimator(this.createCard(this.getContext(), w, w), 1, 0, w);
        this.rightCard = new PageAnimator(this.createCard(this.getContext(), w2, screenWidth * 36 / 100), 2, 0, w2);

        this.hourView = new AnimatedClockView(context);
        w = rootWidth;
        // h repeats the 42% card size, for example 453 at 1080 px, so the first two views match
        // their square cards.
        int h = w * 42 / 100;
        this.hourView.setupView(new ImageView(context), h, h);
        this.hourView.setItemWidgetClock((WorldClockWidget)this.pageState);
        this.getCardAt(0).addView(this.hourView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.gridView = new GridClockView(context);
        this.gridView.setupView(new ImageView(context), h, h);
        this.gridView.setItemWidgetClock((WorldClockWidget)this.pageState);
        this.getCardAt(1).addView(this.gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.chainView = new ChainClockView(context);
        // The chain view gets the right card's 78% by 36% size, for example 842 by 388 at 1080 px.
        this.chainView.setupView(new ImageView(context), w * 78 / 100, w * 36 / 100);
        this.chainView.setItemWidgetClock((WorldClockWidget)this.pageState);
        this.getCardAt(2).addView(this.chainView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void updatePage(boolean indicatorMoving) {
        super.updatePage(indicatorMoving);
        // Only indicator moves change the style, so pages 0, 1 and 2 become styles 0, 1 and 2.
        if (indicatorMoving) {
            ((WorldClockWidget)this.pageState).style = this.currentPage;
        }

    }

    @Override
    public void dismiss(boolean updateChart) {
        super.dismiss(updateChart);
        // Each view started its own animators during setupView; setAnimating(false) cancels any
        // that are still running.
        this.hourView.setAnimating(false);
        this.gridView.setAnimating(false);
        this.chainView.setAnimating(false);
    }
}
