/*
 * Runnable that, when run, sets the home layout's widget page to GONE, so the page is hidden and
 * takes no layout space.
 */
package app.home;

import android.view.View;

public class HideViewTask implements Runnable {

    public final HomeLayoutListener owner;

    public HideViewTask(HomeLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.homeLayout.widgetPage.setVisibility(View.GONE);
    }
}
