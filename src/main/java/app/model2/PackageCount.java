/*
 * Notification count for one package, keyed pkg and count in JSON.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class PackageCount {

    /**
     * The no-argument constructor leaves packageName null and count 0, to be filled in afterwards.
     */
    public PackageCount() {
    }

    public PackageCount(String packageName, int notificationCount) {
        this.packageName = packageName;
        this.count = notificationCount;
    }

    @SerializedName("pkg")
    public String packageName;

    @SerializedName("count")
    public int count;
}
