package app.widget.picker;

import launcher.ui.widget.PreviewClickHandler;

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

}
