package app.widget.picker;

import app.launcher.core.picker.appwidget.WidgetPickerDialog;
import launcher.ui.widget.PreviewClickHandler;
import launcher.ui.widget.WidgetProviderGroup;

/**
 * Receives preview clicks for the picker adapter and keeps the screen width for sizing.
 */
public class WidgetPickerCallback implements PreviewClickHandler {

    public final WidgetPickerView pickerView;
    public final int widthPixels;

    public WidgetPickerCallback(WidgetPickerView pickerView, int widthPixels) {
        this.pickerView = pickerView;
        this.widthPixels = widthPixels;
    }

    /**
     * A row of the app list was tapped: its widgets are offered in a picker dialog.
     */
    @Override
    public void onClick(WidgetProviderGroup group) {
        new WidgetPickerDialog(pickerView.getContext(), group, new WidgetSelectCallback(this, group)).show();
    }

}
