/*
 * Widget tied to one package, with an optional background colour; its constructor always passes id
 * -1 instead of a timestamp.
 */
package app.widget.themed;

import android.graphics.Color;

import app.widget.PlacedWidget;

import com.google.gson.annotations.SerializedName;

public class AppPanelWidget extends PlacedWidget {

    public AppPanelWidget(int spanX, int spanY, String label) {
        super(-1, spanX, spanY, label);
    }

    /**
     * The string is ARGB, with alpha 0x30 (48 of 255) over a dark gray.
     */
    @SerializedName("colorBg")
    public int backgroundColor = Color.parseColor("#30111111");

    @SerializedName("showBg")
    public boolean showBackground = true;

    @SerializedName("pkg")
    public String packageName;

}
