/*
 * Time display widget with a style number, one CountryInfo zone, a background image, four colours
 * and two fonts (font and font1); new instances take the current time in milliseconds as their id.
 */
package app.widget.themed;

import app.country.model.CountryInfo;
import app.widget.PlacedWidget;

import com.google.gson.annotations.SerializedName;

public class TimeShowWidget extends PlacedWidget {

    public TimeShowWidget(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
        // New widgets start with style 7, while the copy constructor carries the base's style over
        // instead.
        style = 7;
    }

    /**
     * The copy shares the same CountryInfo object as base, since only the reference is assigned;
     * posX and posY are not copied and start at -1.
     */
    public TimeShowWidget(TimeShowWidget base) {
        super(base.widgetId, base.spanX, base.spanY, base.label);

        this.style = base.style;
        this.timeZone = base.timeZone;

        this.background = base.background;
        this.color1 = base.color1;
        this.color2 = base.color2;
        this.color3 = base.color3;
        this.colorText = base.colorText;

        this.fontName = base.fontName;
        this.fontSecondary = base.fontSecondary;
    }

    @SerializedName("style")
    public int style;

    @SerializedName("itemTimeShow")
    public CountryInfo timeZone;

    @SerializedName("imBg")
    public String background;

    @SerializedName("color1")
    public int color1;
    @SerializedName("color2")
    public int color2;
    @SerializedName("color3")
    public int color3;
    @SerializedName("colorText")
    public int colorText;

    @SerializedName("font")
    public String fontName;
    @SerializedName("font1")
    public String fontSecondary;
}
