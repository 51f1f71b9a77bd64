/*
 * Gson type token for a single TimeZoneInfo, usable with fromJson.
 */
package app.location.fetch;

import app.location.model.TimeZoneInfo;

import com.google.gson.reflect.TypeToken;

public class TimeZoneInfoTypeToken extends TypeToken<TimeZoneInfo> {
    public TimeZoneInfoTypeToken() {
    }
}
