/*
 * Gson model with one field read from the JSON key "timezone". LocationFetchTask may overwrite it
 * with a city name.
 */
package app.location.model;

import com.google.gson.annotations.SerializedName;

public class TimeZoneInfo {
    @SerializedName(value = "timezone")
    public String timeZone;
}
