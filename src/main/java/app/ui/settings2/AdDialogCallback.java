package app.ui.settings2;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.iphonelauncher.launcher.R;
import com.test.app.ui.main.MainActivity;

/**
 * App-open ad load callback; a failed load does nothing and shows no dialog.
 */
public class AdDialogCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final MainActivity activity;

    public AdDialogCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {

        // Show a non-cancelable loading dialog for a second before the ad appears
        AlertDialog create = new AlertDialog.Builder(activity).create();
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_ad_showing, null);
        // Puts the custom layout into the dialog directly, with no view spacing.
        create.setView(inflate);
        // The user cannot dismiss the dialog, so only the delayed runnable closes it.
        create.setCancelable(false);
        create.show();
        // One-second delay on the main thread, where the dialog and ad must be shown.
        new Handler(Looper.getMainLooper()).postDelayed(new AdShowRunnable(this ,create, appOpenAd), 1000L);
    }
}
