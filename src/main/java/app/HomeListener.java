/*
 * A LauncherCallback that only keeps the HomeActivityCallback passed to its constructor in a final
 * field.
 */
package app;

import app.launcher.LauncherCallback;

import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;

public class HomeListener implements LauncherCallback {
    public final HomeActivityCallback listener;

    public HomeListener(HomeActivityCallback appTestInterface) {
        this.listener = appTestInterface;
    }
}
