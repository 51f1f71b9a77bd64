/*
 * Loads and shows AdMob interstitial ads through one lazily created shared instance, and loads
 * native ads into a given view. When no ad is held, an interstitial call starts a load. Otherwise
 * it shows the held ad and reports back through the AdCallback with onSkipped, or with onDismissed
 * once a shown ad closes. The loading flag, the held ad and the last callback are shared between
 * calls and the SDK callbacks. Ad unit ids come from the "ADS_PREFS" shared preferences, and the
 * static AppOpenManager.isShowingInterstitial flag is true while an interstitial is on screen.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.test.app.ads.AppOpenManager;

public class AdManager {
    public static AdManager instance;
    /**
     * Holds the last callback passed in; the full-screen callbacks read this field, so a later
     * call changes whose onDismissed fires.
     */
    public AdCallback callback;

    /**
     * True while a load is in flight; calls made in the meantime get onSkipped and start nothing.
     */
    public boolean loading = false;
    public InterstitialAd ad;
    public static final String TAG = "b";
    /**
     * Counts show attempts that are not forced, to apply the click gap.
     */
    public long clickCount = 0L;

    public void loadOrShowInterstitial(Activity activity, boolean interVisisble, AdCallback callback) {
        Log.d(TAG, "loadOrShowAdmInterstial: ");
        this.callback = callback;


        if (!loading && isNetworkAvailable(activity)) {


            // With no ad ready, the caller is released at once with onSkipped, and this call only
            // preloads an ad for a later call.
            if (this.ad == null) {

                if (this.callback != null) this.callback.onSkipped();
                loading = true;

                SharedPreferences prefs = activity.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
                prefs.edit();
                // Falls back to an empty id when none has been stored.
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
            } else {
                if (activity == null || activity.isFinishing()) return;
                // Set before showing, so that both dismissal and failure clear the held ad and the
                // shared showing flag.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppOpenManager.isShowingInterstitial = false;
                        ad = null;
                        if (AdManager.this.callback != null) AdManager.this.callback.onDismissed();
                        // Reloads right after dismissal: ad is now null, so this call takes the
                        // load branch, and its null callback replaces the stored one.
                        AdManager.this.loadOrShowInterstitial(activity, false, null);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppOpenManager.isShowingInterstitial = false;
                        ad = null;
                        if (AdManager.this.callback != null) AdManager.this.callback.onSkipped();
                    }
                });
                // A true interVisisble forces the show and bypasses the click gap.
                if (!interVisisble) {
                    SharedPreferences prefs = activity.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
                    prefs.edit();
                    // The default gap of 1 shows on every call; with a gap of 3 it shows when
                    // clickCount is 0, 3 and 6 and skips 1, 2, 4 and 5.
                    long clickGap = prefs.getLong("interstitial_click_gap", 1);
                    // Show only on every clickGap-th call
                    if (clickCount % clickGap == 0) {
                        Log.d(TAG, "loadOrShowAdmInterstial: show");
                        // The ad is shown only while the app process is at least STARTED;
                        // otherwise the caller gets onSkipped and the ad is kept for later.
                        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            AppOpenManager.isShowingInterstitial = true;
                            ad.show(activity);
                        } else if (callback != null) callback.onSkipped();
                    } else if (callback != null) callback.onSkipped();
                    // The count goes up whether or not the ad was shown, so skipped calls still
                    // move toward the next show.
                    clickCount++;
                } else if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    AppOpenManager.isShowingInterstitial = true;
                    ad.show(activity);
                } else if (callback != null) callback.onSkipped();


            }
        } else {
            if (callback != null) callback.onSkipped();
        }

    }


    public boolean isNetworkAvailable(Activity activity) {

        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network the result stays false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        if (activeNetwork != null) {
            isConnected = activeNetwork.isConnectedOrConnecting();
        }

        return isConnected;
    }

    public static AdManager getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) instance = new AdManager();
        return instance;
    }

    /**
     * Hides both the label and the ad view when offline or when the load fails, so no empty ad
     * slot stays on screen.
     */
    public void loadNativeAd(final Activity activity, final NativeAdView adView, TextView adTv, boolean drawer) {
        if (!isNetworkAvailable(activity)) {
            adTv.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        prefs.edit();
        String nativeAdId = prefs.getString("adm_native", "");
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(activity, nativeAdId);
        NativeAd.OnNativeAdLoadedListener nativeAdListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
            }
        };
        loaderBuilder.forNativeAd(nativeAdListener);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d(TAG, "onAdFailedToLoad: native: " + error.getMessage());
                adTv.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }
        };
        loaderBuilder.withAdListener(adListener);

        AdLoader adLoader = loaderBuilder.build();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Marks one fixed device id as a test device for this request.
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = requestBuilder.build();
        adLoader.loadAd(adRequest);
    }

}
