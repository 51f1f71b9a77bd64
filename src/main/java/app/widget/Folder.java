/*
 * Folder item holding an ordered list of apps; each method finds an entry by package and class
 * name, then edits or removes the first match only.
 */
package app.widget;

import java.util.ArrayList;

public class Folder extends SizedItem {
    public final ArrayList<AppItem> apps = new ArrayList<>();

    public Folder(AppItem appItem, String label) {
        // Passes type code 1, and the given app becomes the folder's first member.
        super(1, label);
        this.apps.add(appItem);
    }

    public Folder(String label) {
        super(1, label);
    }

    public void updateTitle(String pkg, String clazz, String title) {
        for (AppItem next : this.apps) {
            if (next.packageName.equals(pkg) && next.className.equals(clazz)) {
                next.title = title;
                return;
            }
        }
    }

    /**
     * Returns whether an app matched, while updateTitle reports nothing.
     */
    public boolean updateIcon(int iconType, String pkg, String clazz, String iconPath) {
        for (AppItem next : this.apps) {
            if (next.packageName.equals(pkg) && next.className.equals(clazz)) {
                next.iconPath = iconPath;
                next.iconType = iconType;
                return true;
            }
        }
        return false;
    }

    public boolean removeApp(String pkg, String clazz) {
        for (AppItem next : this.apps) {
            // With a null clazz any app from the package matches; returning right after remove
            // stops the loop before it goes on over the changed list.
            if (clazz != null ? next.packageName.equals(pkg) && next.className.equals(clazz) : next.packageName.equals(pkg)) {
                this.apps.remove(next);
                return true;
            }
        }
        return false;
    }
}
