package app;

import app.launcher.LauncherCallback;

import com.test.app.HomeActivity;

/**
 * Keeps the home activity callback it is built with.
 */
public class HomeListener implements LauncherCallback {
    public final HomeActivity.HomeActivityCallback listener;

    public HomeListener(HomeActivity.HomeActivityCallback appTestInterface) {
        this.listener = appTestInterface;
    }
}
