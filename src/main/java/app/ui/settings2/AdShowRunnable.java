/*
 * Runs after a delay to close the loading dialog and show an already loaded app-open ad over the
 * owner's activity. The ad is shown only while the process is at least STARTED; otherwise it is
 * dropped and the shared AppOpenManager.isShowingAd flag stays as it was.
 */
package app.ui.settings2;

import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.test.app.ads.AppOpenManager;

public class AdShowRunnable implements Runnable {
    public final AlertDialog dialog;
    public final AppOpenAd appOpenAd;
    public final AdDialogCallback owner;

    public AdShowRunnable(AdDialogCallback callback, AlertDialog dialog, AppOpenAd appOpenAd) {
        this.owner = callback;
        this.dialog = dialog;
        this.appOpenAd = appOpenAd;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // The callback is attached before show(), so a dismissal or a failure to show always
        // clears isShowingAd again.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AppOpenManager.isShowingAd = false;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenManager.isShowingAd = false;
            }
        });
        // Only show the ad while the app is in the foreground
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            AppOpenManager.isShowingAd = true;
            appOpenAd.show(owner.activity);
        }
    }
}
