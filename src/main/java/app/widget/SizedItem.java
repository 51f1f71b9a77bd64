/*
 * Base of grid items: a label and a span that defaults to one cell; area multiplies the spans, so
 * 2 by 3 gives 6.
 */
package app.widget;

import com.google.gson.annotations.SerializedName;

public class SizedItem {

    public SizedItem(int type, String label) {
        this.label = label;
    }

    @SerializedName("spanX")
    public int spanX = 1;

    @SerializedName("spanY")
    public int spanY = 1;

    @SerializedName("label")
    public String label;

    public int area() {
        return spanX * spanY;
    }

}
