package app.widget.themed;

import app.widget.PlacedWidget;

/**
 * Has no content of its own; its id is the creation time.
 */
public class BlankWidget extends PlacedWidget {

    public BlankWidget(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }
}
