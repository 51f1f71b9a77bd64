/*
 * Runs on the thread of the Handler it is given to and turns a loader's result message into UI:
 * message 1 hands both shared lists to the listener, and message 2 shows a long load-error toast.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public final class AppListLoadHandler implements Handler.Callback {
    public final Context context;
    public final AppsChangeListener callback;
    public final ArrayList apps;
    public final ArrayList extraApps;

    public AppListLoadHandler(Context context, AppsChangeListener appsChangeListener, ArrayList apps, ArrayList extraApps) {
        this.context = context;
        this.callback = appsChangeListener;
        this.apps = apps;
        this.extraApps = extraApps;
    }

    public final boolean handleMessage(Message message) {
        Context context = this.context;
        AppsChangeListener appsChangeListener = this.callback;
        ArrayList apps = this.apps;
        ArrayList extraApps = this.extraApps;
        // Any other message code does nothing, yet true is still returned, so the Handler's own
        // handleMessage never runs for it.
        if (message.what == 2) {
            Toast.makeText(context, R.string.load_error, 1).show();
        } else if (message.what == 1) {
            appsChangeListener.onAppsChanged(apps, extraApps);
        }
        return true;
    }
}
