/*
 * Clock widget with a background image, an avatar, three colours, a text colour and a font; a new
 * instance takes the current time in milliseconds as its id.
 */
package app.widget.themed;

import app.widget.PlacedWidget;

import com.google.gson.annotations.SerializedName;

public class AvatarClockWidget extends PlacedWidget {

    public AvatarClockWidget(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    /**
     * The copy keeps the base's id, spans, label and every styling field; posX and posY are not
     * copied, so the copy starts at -1 until it is placed.
     */
    public AvatarClockWidget(AvatarClockWidget base) {
        super(base.widgetId, base.spanX, base.spanY, base.label);

        this.background = base.background;
        this.avatar = base.avatar;

        this.color1 = base.color1;
        this.color2 = base.color2;
        this.color3 = base.color3;
        this.colorText = base.colorText;

        this.font = base.font;
    }

    @SerializedName("color1")
    public int color1;
    @SerializedName("color2")
    public int color2;
    @SerializedName("color3")
    public int color3;
    @SerializedName("colorText")
    public int colorText;

    @SerializedName("imBg")
    public String background;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("font")
    public String font;

}
