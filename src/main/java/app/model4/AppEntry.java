/*
 * Plain data record that Gson maps to JSON keys "type", "pkg" and "className"; fields stay null or
 * zero unless a constructor sets them.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public class AppEntry {
    @SerializedName("type")
    public int type;
    @SerializedName("pkg")
    public String packageName;
    @SerializedName("className")
    public String className;

    public AppEntry() {}
    public AppEntry(int t) {
        type = t;
    }
    public AppEntry(int t, String p, String className) {
        type = t;
        packageName = p;
        this.className = className;
    }
}
