package app.widget.photo;

public class ScrollToEndTask implements Runnable {

    public final PhotoWidget widget;

    public ScrollToEndTask(PhotoWidget widget) {
        this.widget = widget;
    }

    // Moves the photo list to its last entry.
    @Override
    public void run() {
        // The selection can be emptied before this runs (a swipe to another size clears it), and
        // smoothScrollToPosition throws on -1.
        if (this.widget.selectedPaths.size() > 0)
            this.widget.photoList.smoothScrollToPosition(this.widget.selectedPaths.size() - 1);
    }
}
