/*
 * Ties one app-open ad to the app's foreground events. The constructor registers for activity
 * callbacks, which keep currentActivity on the latest started or resumed activity, and for process
 * lifecycle events, whose ON_START calls showAdIfAvailable. That method either shows the held ad,
 * guarded by the two static flags, or calls fetchAd. fetchAd loads an ad asynchronously into
 * appOpenAd, ready for the next foreground start.
 */
package com.test.app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AppOpenAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad ready and shows it each time the app comes to the foreground. It follows
 * the process lifecycle for the foreground and the activity callbacks for the activity to show
 * it over.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    public static final String TAG = "AppOpenManager";

    // Set while an app-open ad is on screen (AppOpenAdListener, AdShowRunnable).
    public static boolean isShowingAd = false;
    // Set while an interstitial is on screen (AdManager, AdmInterstitialLoader), so the app-open
    // ad does not show over it when the app returns to the foreground.
    public static boolean isShowingInterstitial = false;

    public final Application myApplication;
    /**
     * Null until a load succeeds.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Cleared when that activity is destroyed, so the ad is not shown over a destroyed activity.
     */
    public Activity currentActivity;

    public AppOpenManager(Application application) {
        this.myApplication = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Loads an ad unless one is ready. The unit id is the one the splash screen wrote to
     * ADS_PREFS; an unset id is passed on as "".
     */
    public void fetchAd() {
        // Skips loading while an ad is held. A failed load leaves appOpenAd null, so the next
        // foreground start tries again.
        if (appOpenAd != null) return;
        String adUnitId = myApplication.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE)
                .getString("adm_app_open", "");
        // 1: portrait, as the splash screen's app-open load asks.
        AppOpenAd.load(myApplication, adUnitId, new AdRequest.Builder().build(), 1,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Arrives asynchronously, so the same foreground start that began the load
                        // still finds no ad to show.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Shows the ready ad over the current activity, unless an ad is already on screen; with no
     * ad ready it fetches one for the next time.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && !isShowingInterstitial && appOpenAd != null && currentActivity != null) {
            // Set before show, so the ad's full-screen events reach AppOpenAdListener.
            appOpenAd.setFullScreenContentCallback(new AppOpenAdListener(this));
            appOpenAd.show(currentActivity);
        } else {
            fetchAd();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // The process ON_START fires when the first activity starts after the app was wholly in
        // the background, not once for each activity.
        if (event == Lifecycle.Event.ON_START) showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both started and resumed update it, so it names the activity most recently brought
        // forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears only when the destroyed activity is the current one; destroying any other
        // activity leaves it unchanged.
        if (currentActivity == activity) currentActivity = null;
    }
}
