/*
 * Widget holding a list of photo strings (arrPhoto) and an integer pos; the list starts empty and
 * its reference is final.
 */
package app.widget.themed;

import app.widget.PlacedWidget;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhotoWidget extends PlacedWidget {

    public PhotoWidget(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    @SerializedName("pos")
    public int position;

    @SerializedName("arrPhoto")
    public final ArrayList<String> photos = new ArrayList<>();
}
