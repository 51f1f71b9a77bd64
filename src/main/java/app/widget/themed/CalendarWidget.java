/*
 * Calendar widget with a background image, a font and five colours (three general, one for today,
 * one for other days); a new instance uses the current time in milliseconds as its id.
 */
package app.widget.themed;

import app.widget.PlacedWidget;

import com.google.gson.annotations.SerializedName;

public class CalendarWidget extends PlacedWidget {

    public CalendarWidget(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    /**
     * The copy carries over the id, spans, label and every style field; the location is not
     * copied, so posX and posY start again at -1.
     */
    public CalendarWidget(CalendarWidget base) {
        super(base.widgetId, base.spanX, base.spanY, base.label);

        this.background = base.background;
        this.color1 = base.color1;
        this.color2 = base.color2;
        this.color3 = base.color3;
        this.colorToday = base.colorToday;
        this.colorOther = base.colorOther;
        this.font = base.font;
    }

    @SerializedName("color1")
    public int color1;
    @SerializedName("color2")
    public int color2;
    @SerializedName("color3")
    public int color3;
    @SerializedName("colorToday")
    public int colorToday;
    @SerializedName("colorOther")
    public int colorOther;

    @SerializedName("imBg")
    public String background;

    @SerializedName("font")
    public String font;
}
