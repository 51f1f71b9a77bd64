/*
 * Dexter single-permission listener for the widget picker. On grant it makes the host home layout
 * open a CalendarWidgetItem menu over the picker panel. On denial it shows a short
 * permission-denied toast, and when a rationale would be due it skips it by continuing the request
 * at once.
 */
package app.widget.picker;

import android.annotation.SuppressLint;
import android.widget.Toast;

import app.launcher.core.picker.calendar.CalendarWidgetItem;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class PageOpenPermissionListener implements PermissionListener {

    public final WidgetPickerView pickerView;

    public PageOpenPermissionListener(WidgetPickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // The picker panel is the anchor, and true is passed as showMenu's last argument, as in
        // the contacts listener.
        pickerView.host.showMenu(new CalendarWidgetItem(pickerView.getContext()), pickerView.panel, true);
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // The 0 is Toast.LENGTH_SHORT, passed as an int, which is why WrongConstant is suppressed.
        Toast.makeText(pickerView.getContext(), pickerView.getContext().getString(R.string.permission_denied), 0).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        // Continuing right away means the user never sees a rationale screen.
        token.continuePermissionRequest();
    }

}
