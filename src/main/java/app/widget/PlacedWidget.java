/*
 * Widget placed on a grid, with an id, its spans, and a location saved as locX and locY that
 * starts at -1 until it is set.
 */
package app.widget;

import com.google.gson.annotations.SerializedName;

public class PlacedWidget extends SizedItem {

    public PlacedWidget(long id, int spanX, int spanY, String label) {
        super(2, label);
        this.widgetId = id;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    @SerializedName("id")
    public long widgetId;

    @SerializedName("locX")
    public int posX = -1;

    @SerializedName("locY")
    public int posY = -1;

}
