/*
 * Shows the upgrade screen, with bar colours that follow the launcher theme setting and a loading
 * dialog opened at creation. The banner's timed auto-scroll and label animation run only while the
 * activity is resumed: onResume starts them and onPause stops them. onDestroy cancels the dialog
 * if it is still open.
 */
package com.test.app.ui.premium;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.dialog.LoadingDialog;
import app.ui.pro.ProUpgradeBanner;
import app.launcher.AppPrefs;

public class ActivityGoPremium extends AppCompatActivity {

    /**
     * Shown in onCreate. Only the cancel in onDestroy is visible here.
     */
    public LoadingDialog loadingDialog;
    public ProUpgradeBanner premiumView;

    @Override
    public void onPause() {
        ProUpgradeBanner premiumView = this.premiumView;
        // Removing the pending runnable and cancelling the animator stops banner work while the
        // screen is not in the foreground.
        premiumView.scrollHandler.removeCallbacks(premiumView.autoScrollRunnable);
        premiumView.upgradeLabel.animator.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ProUpgradeBanner premiumView = this.premiumView;
        // The first auto-scroll step runs 2500 ms after each resume. premiumView is always set
        // here, because onCreate runs before onResume.
        premiumView.scrollHandler.postDelayed(premiumView.autoScrollRunnable, 2500L);
        premiumView.autoScrolling = true;
        premiumView.upgradeLabel.animator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The launcher theme flag is inverted: theme enabled means light bars.
        final boolean dark = !AppPrefs.isLauncherThemeEnabled(this);
        int flags = 0;
        if (!dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (!dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // The bars are black when the launcher theme is off and white when it is on. The light-bar
        // flags above are set only when the bars are white.
        window.setNavigationBarColor(dark ? 0xFF000000 : 0xFFFFFFFF);
        window.setStatusBarColor(dark ? 0xFF000000 : 0xFFFFFFFF);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        premiumView = new ProUpgradeBanner(this);
        setContentView(premiumView);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // cancelled first.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

}
