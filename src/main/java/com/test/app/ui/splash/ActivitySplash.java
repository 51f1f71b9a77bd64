/*
 * Startup screen that fades in the app name, initialises Mobile Ads and fetches Remote Config,
 * then decides what comes next. A successful fetch copies ad unit ids and interstitial switches
 * into AdPreferences and warms the interstitial loaders. It then shows a splash interstitial or an
 * app-open ad when the network is up and the matching flag is on. Otherwise it calls navigateNext,
 * which routes by shared preference flags to the policy, guide or main screen. A failed fetch goes
 * straight to navigateNext.
 */
package com.test.app.ui.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdPreferences;
import app.ads.AdmInterstitialLoader;
import app.splash.ads.SplashAdListenerA;
import app.splash.ads.SplashAdListenerB;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.iphonelauncher.launcher.R;
import com.test.app.ui.ActivityPolicy;
import com.test.app.ui.guild.ActivityGuild;
import com.test.app.ui.main.MainActivity;


public class ActivitySplash extends AppCompatActivity {

    public static final String TAG = ActivitySplash.class.getSimpleName();
    /**
     * Written from the Remote Config callback. Its editor stores the fetched ids, and getAdm
     * supplies the splash interstitial unit id.
     */
    public AdPreferences adPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.BLACK);
        // These layout flags lay the content out as if the bars were hidden, so the layout reaches
        // beneath the status and navigation bars.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setNavigationBarColor(Color.BLACK);
        AppUtils.prepareWindow(this);
        setContentView(R.layout.activity_slplash);
        TextView mTvHi = findViewById(R.id.tv_hi);
        mTvHi.setText(R.string.app_name);
        // The label animates to full opacity over 1500 ms while the config fetch runs.
        mTvHi.animate().alpha(1.0f).setDuration(1500).start();
        MobileAds.initialize(this);
        // Clears the static AdManager instance at each splash start, before the config callback
        // reaches it through getInstance().
        AdManager.instance = null;
        adPrefs = new AdPreferences(this);
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum interval makes each fetchAndActivate go to the server instead of reusing
        // a cached config.
        builder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings options = builder.build();
        config.setConfigSettingsAsync(options);
        config.fetchAndActivate()
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
                Log.d(TAG, "onComplete: task.isSuccessful: " + task.isSuccessful());
                if (task.isSuccessful()) {
                    boolean interstitialSplash = config.getBoolean("interstitial_enable_splash");
                    boolean appOpenSplash = config.getBoolean("app_open_enable_splash");
                    // Remote keys are stored under local names, for example banner_id as
                    // adm_bannerid. Each put is committed on its own, synchronously.
                    adPrefs.editor.putString("adm_bannerid", config.getString("banner_id")).commit();
                    adPrefs.editor.putString("adm_interstitial", config.getString("interstitial_id")).commit();
                    adPrefs.editor.putString("adm_native", config.getString("native_id")).commit();
                    adPrefs.editor.putString("adm_app_open", config.getString("app_open")).commit();
                    adPrefs.editor.putBoolean("interstitial_enable_next_button", config.getBoolean("interstitial_enable_next_button")).commit();
                    adPrefs.editor.putBoolean("interstitial_enable_back_press", config.getBoolean("interstitial_enable_back_press")).commit();
                    adPrefs.editor.putBoolean("interstitial_enable_main_activity", config.getBoolean("interstitial_enable_main_activity")).commit();
                    final long mClickGap = config.getLong("interstitial_click_gap");
                    // A gap of 0 is stored as 1, while any other value, such as 3, is kept as is.
                    adPrefs.editor.putLong("interstitial_click_gap", mClickGap == 0 ? 1 : mClickGap).commit();
                    AdManager.getInstance().clickCount = config.getLong("inters_click_initial_val");
                    // guild_app_1 defaults to true and is the same flag navigateNext uses to send
                    // the user to the guide screen. Only in that case is the extra loader used,
                    // and only if the next-button interstitial flag in ADS_PREFS is on.
                    final boolean format1 = getSharedPreferences("sharedpreferences", MODE_PRIVATE).getBoolean("guild_app_1", true);
                    if (format1) {
                        SharedPreferences mAdPref = getSharedPreferences("ADS_PREFS", MODE_PRIVATE);
                        SharedPreferences.Editor mAdEditor = mAdPref.edit();
                        if (mAdPref.getBoolean("interstitial_enable_next_button", false)) {
                            // The loader is created only once per process and reused by later
                            // splash starts.
                            if (AdmInterstitialLoader.instance == null) {
                                AdmInterstitialLoader.instance = new AdmInterstitialLoader();
                            }
                            AdmInterstitialLoader.instance.loadOrShowInterstitial(ActivitySplash.this, new AdCallback() {
                                @Override
                                public void onSkipped() {

                                }

                                @Override
                                public void onDismissed() {

                                }
                            });
                        }
                    }
                    // Both callbacks are empty, so whatever this interstitial call produces does
                    // not affect what the splash does next.
                    AdManager.getInstance().loadOrShowInterstitial(ActivitySplash.this, false, new AdCallback() {
                        @Override
                        public void onSkipped() {

                        }

                        @Override
                        public void onDismissed() {

                        }
                    });

                    // The interstitial is checked first, so when both splash flags are on only the
                    // interstitial is tried. Either ad also needs the network to be available.
                    if (AdManager.getInstance().isNetworkAvailable(ActivitySplash.this) && interstitialSplash) {
                        AdRequest adConfig = new AdRequest.Builder().build();
                        InterstitialAd.load(ActivitySplash.this, adPrefs.getAdm(), adConfig, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                Log.d(TAG, "onAdLoaded: ");
                                // After a load the ad is shown and this callback does not call
                                // navigateNext. Whatever follows the ad runs through the
                                // SplashAdListenerA set here.
                                interstitialAd.setFullScreenContentCallback(new SplashAdListenerA(ActivitySplash.this));
                                interstitialAd.show(ActivitySplash.this);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                Log.d(TAG, "onAdFailedToLoad: " + error.getMessage());
                                // A failed load falls back to navigateNext, so the splash never
                                // waits on an ad that did not arrive.
                                navigateNext(ActivitySplash.this);
                            }
                        });
                    } else if (AdManager.getInstance().isNetworkAvailable(ActivitySplash.this) && appOpenSplash) {
                        AdRequest adConfig = new AdRequest.Builder().build();
                        // The app-open unit id is read back from the key stored a few lines above,
                        // with an empty-string default.
                        AppOpenAd.load(ActivitySplash.this, adPrefs.prefs.getString("adm_app_open", ""), adConfig, 1, new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd appOpenAd) {
                                appOpenAd.setFullScreenContentCallback(new SplashAdListenerB(ActivitySplash.this));
                                appOpenAd.show(ActivitySplash.this);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                navigateNext(ActivitySplash.this);
                            }
                        });
                    } else {
                        // Reached when there is no network or neither splash ad flag is on.
                        navigateNext(ActivitySplash.this);
                    }
                    // Returning here keeps the trailing navigateNext only for a failed fetch.
                    return;
                }
                navigateNext(ActivitySplash.this);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * The checks go in order. If apply_policy is false (the default), the policy screen opens.
     * Otherwise, if guild_app_1 is true (the default), the guide opens. Otherwise, if pay is true
     * (the default), the main screen opens. A fresh install therefore lands on ActivityPolicy.
     */
    public static void navigateNext(ActivitySplash splash) {
        Intent intent;
        final boolean accepted = splash.getSharedPreferences("sharedpreferences", MODE_PRIVATE).getBoolean("apply_policy", false);
        if (!accepted) {
            intent = new Intent(splash, ActivityPolicy.class);
        } else {
            final boolean isFirstTime = splash.getSharedPreferences("sharedpreferences", MODE_PRIVATE).getBoolean("guild_app_1", true);
            if (isFirstTime) {
                intent = new Intent(splash, ActivityGuild.class);
            } else {
                // This flag lives in the separate preferences_rm file, not in sharedpreferences.
                boolean pay = splash.getSharedPreferences("preferences_rm", MODE_PRIVATE).getBoolean("pay", true);
                if (pay) {
                    intent = new Intent(splash, MainActivity.class);
                } else {
                    TextView mTvHi = (TextView) splash.findViewById(R.id.tv_hi);
                    // The first time through, hi_app (default true) is cleared and the app name
                    // stays. Every later pass shows the welcome_back text instead. The main screen
                    // starts right after either way.
                    final boolean hi = splash.getSharedPreferences("sharedpreferences", MODE_PRIVATE).getBoolean("hi_app", true);
                    if (!hi) {
                        mTvHi.setText(R.string.welcom_back);
                    } else {
                        splash.getSharedPreferences("sharedpreferences", MODE_PRIVATE).edit().putBoolean("hi_app", false).apply();
                    }
                    mTvHi.animate().alpha(1.0f).setDuration(1500).start();
                    splash.startActivity(new Intent(splash, MainActivity.class));
                    splash.finish();
                    return;
                }
            }
        }

        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        splash.startActivity(intent);
        splash.finish();
    }

}
