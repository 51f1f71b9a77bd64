/*
 * Does the same message handling as AppListLoadHandler but for a single list: message 1 reports it
 * with no extra list, message 2 shows a long load-error toast, and every message first logs the
 * list's size.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public final class AppsLoadHandler implements Handler.Callback {
    public final Context context;
    public final AppsChangeListener callback;
    public final ArrayList apps;

    public AppsLoadHandler(Context context, AppsChangeListener appsChangeListener, ArrayList apps) {
        this.context = context;
        this.callback = appsChangeListener;
        this.apps = apps;
    }

    public final boolean handleMessage(Message message) {
        Context context = this.context;
        AppsChangeListener appsChangeListener = this.callback;
        ArrayList apps = this.apps;
        Log.d(AppFinder.TAG, "lambda$readAllApps$0: " + apps.size());
        if (message.what == 2) {
            Toast.makeText(context, R.string.load_error, 1).show();
        } else if (message.what == 1) {
            // The second argument is null here, so onAppsChanged must accept null in that slot.
            appsChangeListener.onAppsChanged(apps, null);
        }
        return true;
    }
}
