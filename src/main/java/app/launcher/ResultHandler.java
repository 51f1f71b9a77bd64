/*
 * On the handler's thread, passes a non-empty search result list to HomeActivity through the
 * activity held by the HomeListener's callback.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;

import app.HomeListener;
import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;

import java.util.ArrayList;
import java.util.Objects;

public class ResultHandler implements Handler.Callback {
    public final LauncherCallback holder;
    public final ArrayList list;

    public boolean handleMessage(Message message) {
        // The cast requires the holder to be a HomeListener; any other LauncherCallback throws
        // ClassCastException here.
        HomeActivityCallback callback = ((HomeListener) this.holder).listener;
        // A HomeListener without a callback fails here with NullPointerException.
        Objects.requireNonNull(callback);
        // An empty result list is consumed silently, since true is still returned.
        if (this.list.size() > 0) {
            HomeActivity.onSearchCompleted(callback.activity, this.list);
        }
        return true;
    }

    public ResultHandler(LauncherCallback listener, ArrayList list) {
        this.holder = listener;
        this.list = list;
    }
}
