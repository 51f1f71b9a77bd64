/*
 * Handler callback that, for any message regardless of its what value, resets the picker list's
 * visible entries to the adapter's full apps list and redraws it, returning true to mark the
 * message handled.
 */
package app.widget.picker;

import android.os.Handler;
import android.os.Message;

public class PickerMessageHandler implements Handler.Callback {

    public final WidgetPickerView pickerView;

    public PickerMessageHandler(WidgetPickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        pickerView.adapter.visibleApps.clear();
        pickerView.adapter.visibleApps.addAll(pickerView.adapter.apps);
        pickerView.adapter.notifyDataSetChanged();
        return true;
    }

}
