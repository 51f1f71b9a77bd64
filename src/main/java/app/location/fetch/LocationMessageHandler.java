/*
 * Receives LocationFetchTask's messages on the handler's thread. It always cancels the loading
 * dialog first if it is showing. Message 1 stores the returned TimeZoneInfo in the shared
 * LocationState and opens the host's page. Messages 2 to 5 show the error dialog after 200 ms, and
 * any other value does nothing more.
 */
package app.location.fetch;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import app.location.model.TimeZoneInfo;
import app.widget.picker.WidgetPageItem;

public class LocationMessageHandler implements Handler.Callback {
  public final LocationState state;

  @Override // android.os.Handler.Callback
  public boolean handleMessage(Message message) {
    Dialog dialog = this.state.dialog;
    if (dialog != null && dialog.isShowing()) {
      this.state.dialog.cancel();
    }
    int what = message.what;
    if (what == 1) {
      TimeZoneInfo timeZone = (TimeZoneInfo) message.obj;
      LocationState locationState = this.state;
      locationState.timeZoneInfo = timeZone;
      // The host must be a WidgetPageItem, or this cast throws ClassCastException.
      WidgetPageItem pageItem = (WidgetPageItem) locationState.host;
      pageItem.pickerView.openPage(pageItem.pageIndex);
    } else if (what >= 2 && what <= 5) {
      LocationState locationState2 = this.state;
      new Handler().postDelayed(new LocationErrorDialogRunnable(locationState2), 200L);
    }
    return true;
  }

  public LocationMessageHandler(LocationState locationState) {
    this.state = locationState;
  }
}
