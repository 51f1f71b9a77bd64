/*
 * Same behavior as SplashAdListenerA: it moves the splash activity to its next screen whether the
 * full-screen ad is dismissed or fails to show.
 */
package app.splash.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.test.app.ui.splash.ActivitySplash;

public class SplashAdListenerB extends FullScreenContentCallback {
    /**
     * The splash activity that is handed to navigateNext in both callbacks.
     */
    public final ActivitySplash owner;

    public SplashAdListenerB(ActivitySplash splash) {
        this.owner = splash;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ActivitySplash.navigateNext(this.owner);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        ActivitySplash.navigateNext(this.owner);
    }
}
