/*
 * Location host that pairs the picker view with the page index a location fetch was started for.
 */
package app.widget.picker;

import app.location.fetch.LocationHost;

public class WidgetPageItem implements LocationHost {

    public final WidgetPickerView pickerView;
    public final int pageIndex;

    public WidgetPageItem(WidgetPickerView pickerView, int pageIndex) {
        this.pickerView = pickerView;
        this.pageIndex = pageIndex;
    }

}
