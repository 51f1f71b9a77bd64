/*
 * Base for the three clock previews. It holds the size, the background image and the shared
 * WorldClockWidget state that subclasses draw from. refresh and setAnimating do nothing here;
 * subclasses override them.
 */
package app.launcher.core.picker.clock.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.widget.themed.WorldClockWidget;

public class BaseClockView extends RelativeLayout {
    public int width;
    public int height;
    public ImageView imageView;
    public WorldClockWidget clockItem;

    public BaseClockView(final Context context) {
        super(context);
    }

    public void setupView(ImageView imageView, int width, int height) {
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        // Index 0 puts the background beneath any children added earlier, such as the overlay
        // images.
        this.addView(imageView, 0, new RelativeLayout.LayoutParams(-1, -1));
    }
    public void refresh() {

    }
    public void setAnimating(boolean animating) {
    }
    /**
     * Only stores the state; subclasses also redraw their background from it.
     */
    public void setItemWidgetClock(WorldClockWidget item) {
        this.clockItem = item;
    }
}
