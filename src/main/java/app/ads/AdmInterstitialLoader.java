/*
 * Loads and shows AdMob interstitials with no click gap. Each call shows the held ad if one is
 * ready and otherwise starts a load. The held ad, the loading flag and the last callback persist
 * between calls and are updated by the SDK callbacks. After a shown ad is dismissed or fails to
 * show, the method calls itself with a null callback to preload the next ad.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.test.app.ads.AppOpenManager;

public class AdmInterstitialLoader {
    public static AdmInterstitialLoader instance;
    public static final String TAG = "a";

    public boolean loading = false;

    public AdCallback callback;

    public InterstitialAd ad;


    public void loadOrShowInterstitial(final Activity activity, AdCallback callback) {
        Log.d(TAG, "loadOrShowAdmInterstial: ");
        this.callback = callback;
        if (!loading) {
            // The "connectivity" string is Context.CONNECTIVITY_SERVICE, and having no active
            // network counts as offline.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {

                if (ad == null) {
                    // The caller is released at once because no ad is ready; this call only
                    // preloads one.
                    if (this.callback != null) this.callback.onSkipped();
                    loading = true;

                    SharedPreferences prefs = activity.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
                    prefs.edit();
                    String adm_inter_id = prefs.getString("adm_interstitial", "");

                    InterstitialAd.load(activity, adm_inter_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd loadedAd) {
                            Log.d(TAG, "onAdLoaded: ");
                            loading = false;
                            ad = loadedAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            Log.d(TAG, "onAdFailedToLoad: " + error.getMessage());
                            loading = false;
                            ad = null;
                        }
                    });
                    // Returns here so the fall-through onSkipped below does not fire a second
                    // time.
                    return;
                }

                // If the activity is finishing, the method returns with the ad kept and no
                // callback fired.
                if (activity.isFinishing()) return;

                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppOpenManager.isShowingInterstitial = false;
                        ad = null;
                        if (AdmInterstitialLoader.this.callback != null) AdmInterstitialLoader.this.callback.onDismissed();
                        // ad is null at this point, so this call takes the load branch and clears
                        // the stored callback.
                        AdmInterstitialLoader.this.loadOrShowInterstitial(activity, null);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppOpenManager.isShowingInterstitial = false;
                        ad = null;
                        if (AdmInterstitialLoader.this.callback != null) AdmInterstitialLoader.this.callback.onSkipped();
                        // Also reloads after a show failure, so the next call can find a fresh ad.
                        AdmInterstitialLoader.this.loadOrShowInterstitial(activity, null);
                    }
                });
                // Only show while the app process is at least started
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // Set just before showing; both full-screen callbacks reset it to false.
                    AppOpenManager.isShowingInterstitial = true;
                    ad.show(activity);
                } else if (this.callback != null) {
                    this.callback.onSkipped();
                }
                // Returns here so the caller is not also told onSkipped below.
                return;
            }
        }
        // Reached while a load is in flight or when offline.
        if (callback != null) callback.onSkipped();
    }
}
