/*
 * Full-screen callback for an AppOpenManager's app-open ad: it sets the static isShowingAd flag
 * while the ad is up, and on dismissal drops the owner's ad, clears the flag and fetches a new
 * one.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.test.app.ads.AppOpenManager;

public class AppOpenAdListener extends FullScreenContentCallback {

    public final AppOpenManager owner;

    public AppOpenAdListener(AppOpenManager obj) {
        this.owner = obj;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.owner.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.owner.fetchAd();
    }
}
