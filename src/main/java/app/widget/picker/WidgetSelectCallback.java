/*
 * Dialog callback bound to one app's provider group: when a widget is picked in the
 * WidgetPickerDialog, it passes the group and the chosen provider to
 * WidgetPickerView.addWidgetCard, using the picker view held by its WidgetPickerCallback.
 */
package app.widget.picker;

import android.appwidget.AppWidgetProviderInfo;

import launcher.ui.widget.WidgetProviderGroup;
import app.launcher.core.picker.appwidget.WidgetPickerDialog;

public class WidgetSelectCallback implements WidgetPickerDialog.WidgetPickerCallback {

    public final WidgetPickerCallback pickerCallback;
    public final WidgetProviderGroup entry;

    public WidgetSelectCallback(WidgetPickerCallback pickerCallback, WidgetProviderGroup entry) {
        this.pickerCallback = pickerCallback;
        this.entry = entry;
    }

    @Override
    public void onWidgetPicked(AppWidgetProviderInfo providerInfo) {
        WidgetPickerView.addWidgetCard(pickerCallback.pickerView, entry, providerInfo);
    }

}
