/*
 * Restarts the tilt loops of the owner's three cards and, once the owner is ready, moves it to the
 * middle page and refreshes it.
 */
package launcher.ui.widget;

public class PageResetTask implements Runnable {
    public final WidgetPickerView owner;

    public PageResetTask(WidgetPickerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.leftCard.startAnimation();
        owner.centerCard.startAnimation();
        owner.rightCard.startAnimation();

        if (owner.ready) {
            owner.currentPage = 1;
            owner.updatePage(true);
        }
    }
}
