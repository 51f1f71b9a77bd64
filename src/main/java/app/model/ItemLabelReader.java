package app.model;

import app.widget.AppItem;

public class ItemLabelReader {
    public String packageName;
    public String className;
    public int category;

    /**
     * Keeps the app's package, class and category, which AllAppsReader applies on the next read.
     */
    public ItemLabelReader(AppItem item) {
        this.packageName = item.packageName;
        this.className = item.className;
        this.category = item.category;
    }
}
