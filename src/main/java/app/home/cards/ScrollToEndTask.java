package app.home.cards;

/**
 * Scrolls the photo list to the last item; post it after the adapter holds the new photo.
 */
public class ScrollToEndTask implements Runnable {
    public final PhotosCard photoCard;

    @Override
    public void run() {
        // The list can be emptied before this runs (its photo removed), and smoothScrollToPosition
        // throws on -1.
        if (photoCard.photoPaths.size() > 0)
            photoCard.photoList.smoothScrollToPosition(photoCard.photoPaths.size() - 1);
    }

    public ScrollToEndTask(PhotosCard photoCard) {
        this.photoCard = photoCard;
    }
}
