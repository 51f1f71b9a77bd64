/*
 * Gson-mapped pair of an app's package and class names, stored under the JSON keys "pkg" and
 * "className".
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class AppComponent {
    @SerializedName("pkg")
    public String packageName;
    @SerializedName("className")
    public String className;

    public AppComponent() {
    }

    public AppComponent(String pkg, String classStr) {
        packageName = pkg;
        className = classStr;
    }
}
