package app.model;

import app.widget.AppItem;

public class ItemLabelReader {

    /**
     * The constructor reads the package name into a local and keeps nothing.
     */
    public ItemLabelReader(AppItem item) {
        String packageName = item.packageName;
    }
}
