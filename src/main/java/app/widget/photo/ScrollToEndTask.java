package app.widget.photo;

public class ScrollToEndTask implements Runnable {

    public final PhotoWidget widget;

    public ScrollToEndTask(PhotoWidget widget) {
        this.widget = widget;
    }

    // Moves the photo list to its last entry.
    @Override
    public void run() {
        // Index is size minus one, so an empty selection passes -1 to smoothScrollToPosition.
        this.widget.photoList.smoothScrollToPosition(this.widget.selectedPaths.size() - 1);
    }
}
