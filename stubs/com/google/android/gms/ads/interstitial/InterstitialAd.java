// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms:play-services-ads, not served here).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * No interstitial ever loads here: load reports a failure, so no instance is ever made.
 */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        // Reported later on the main thread, as a real load would, never inside this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always fails in this stub, and the context, unit id and request are ignored,
                // unlike Google Mobile Ads, which calls onAdLoaded when an ad is served.
                callback.onAdFailedToLoad(new LoadAdError("No ad: this build has no ad service"));
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
