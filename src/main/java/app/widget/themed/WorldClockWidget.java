/*
 * Widget showing four zones, saved as t1 to t4, plus a style number; creating one fills all four
 * zones with presets.
 */
package app.widget.themed;

import app.country.model.CountryInfo;
import app.widget.PlacedWidget;

import com.google.gson.annotations.SerializedName;

public class WorldClockWidget extends PlacedWidget {

    @SerializedName("t1")
    public CountryInfo zone1;

    @SerializedName("t2")
    public CountryInfo zone2;

    @SerializedName("t3")
    public CountryInfo zone3;

    @SerializedName("t4")
    public CountryInfo zone4;

    @SerializedName("style")
    public int style = 0;

    public WorldClockWidget(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
        // Each new widget builds its own four CountryInfo presets; the offset strings are passed
        // as written and are not derived from the zone IDs.
        zone1 = new CountryInfo("VNM", "Viet Nam", "Asia/Ho_Chi_Minh", "+0700", "Ha Noi");
        zone2 = new CountryInfo("FRA", "France", "Europe/Paris", "+0100", "Paris");
        zone3 = new CountryInfo("USA", "United States", "America/New_York", "-0400", "New York");
        zone4 = new CountryInfo("GBR", "United Kingdom", "Europe/London", "+0000", "London");
    }
}
