/*
 * Orders AppItem objects by label using String.compareTo, a case-sensitive order; every element
 * compared must be an AppItem.
 */
package app.ui.settings2;

import app.widget.AppItem;

import java.util.Comparator;

public class AppLabelComparator implements Comparator {

    public AppLabelComparator(HiddenAppsDialog dialog) {
    }

    @Override
    public int compare(Object o, Object obj) {
        return ((AppItem) o).label.compareTo(((AppItem) obj).label);
    }
}
