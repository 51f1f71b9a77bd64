package app.widget.picker;

import launcher.ui.widget.WidgetProviderGroup;
import app.launcher.core.picker.appwidget.WidgetPickerDialog;

/**
 * Listens for a selection in the picker dialog on behalf of one provider group.
 */
public class WidgetSelectCallback implements WidgetPickerDialog.SelectionListener {

    public final WidgetPickerCallback pickerCallback;
    public final WidgetProviderGroup entry;

    public WidgetSelectCallback(WidgetPickerCallback pickerCallback, WidgetProviderGroup entry) {
        this.pickerCallback = pickerCallback;
        this.entry = entry;
    }

}
