/*
 * Plain copy of an AppItem's label, title, package, class, icon fields and category, from which an
 * AppItem can be rebuilt.
 */
package app.model2;

import app.widget.AppItem;

public class AppItemSnapshot {
    /**
     * The icon bitmap, user, system flag and notification count are left out.
     */
    public AppItemSnapshot(AppItem e) {
        this.label = e.label;
        this.title = e.title;
        this.packageName = e.packageName;
        this.iconRes = e.iconRes;
        this.className = e.className;
        this.iconPath = e.iconPath;
        this.iconType = e.iconType;
        this.category = e.category;

    }

    public String label;
    public String title;
    public String packageName;
    public int iconRes;
    public String className;
    public String iconPath;
    public int iconType;
    public int category;
}
