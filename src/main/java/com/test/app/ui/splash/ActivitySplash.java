package com.test.app.ui.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import b.b.c.j;

import c.e.b.a.a.f_2;
import c.e.b.a.a.m;
import c.e.b.a.c.k;
import c.e.b.a.f.a.dr;
import c.e.b.a.f.a.fv;
import c.e.b.a.f.a.i50;
import c.e.b.a.f.a.m50;
import c.e.b.a.f.a.rt;
import c.e.b.a.f.a.st;
import c.e.b.a.f.a.wu;
import c.e.d.g_2;
import c.e.d.v.o;
import c.e.d.v.p;
import c.e.d.v.q.l;
import c.f.u4;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdPreferences;
import app.ads.AdmInterstitialLoader;
import app.launcher.core.ui.splash.SplashAppOpenCallback;
import app.launcher.core.ui.splash.SplashInterstitialCallback;

import com.iphonelauncher.launcher.R;
import com.test.app.ui.ActivityPolicy;
import com.test.app.ui.guild.ActivityGuild;
import com.test.app.ui.main.MainActivity;

import java.util.Objects;

/**
 * Splash screen. It sets up ads, fetches remote config, stores ad settings, may show a splash ad,
 * and then routes to the next screen.
 */
public class ActivitySplash extends j {

    public static final String TAG = ActivitySplash.class.getSimpleName();
    public AdPreferences adPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.BLACK);
        // The layout flags let content draw under the status and navigation bars.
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
        u4.o(this);
        setContentView(R.layout.activity_slplash);
        TextView mTvHi = findViewById(R.id.tv_hi);
        mTvHi.setText(R.string.app_name);
        mTvHi.animate().alpha(1.0f).setDuration(1500).start();
        st adsSettings = st.a();
        // Under the lock, the block runs only when neither e nor f is set, and it sets e first. A
        // second splash therefore does not repeat it.
        synchronized (adsSettings.c_4) {
            if (!adsSettings.e && !adsSettings.f) {
                adsSettings.e = true;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (i50.a == null) {
                        i50.a = new i50();
                    }
                    i50.a.a(this, null);
                    adsSettings.c(this);
                    adsSettings.d.R3(new m50());
                    adsSettings.d.b();
                    adsSettings.d.e2(null, new c.e.b.a.d.b_2<>(null));
                    Objects.requireNonNull(adsSettings.g);
                    Objects.requireNonNull(adsSettings.g);
                    fv.a(this);
                    wu<Boolean> initFlag = fv.j3;
                    if (!dr.a.d.a(initFlag).booleanValue() && !adsSettings.b().endsWith("0")) {
                        k.C3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsSettings.h = new rt(adsSettings);
                    }
                } catch (RemoteException e) {
                    k.T3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        // The AdManager singleton is cleared here, before getInstance() is called in the config
        // callback.
        AdManager.instance = null;
        adPrefs = new AdPreferences(this);
        g_2 configHost = g_2.b();
        configHost.a();
        final c.e.d.v.j config = configHost.g.a(p.class).c();
        o.b_2 builder = new o.b_2();
        builder.a = 0L;
        o options = new o(builder, null);
        k.c(config.b, new c.e.d.v.a_2(config, options));
        l fetchHandler = config.f;
        // The minimum fetch interval comes from stored settings, with l.a as the fallback.
        long minFetchInterval = fetchHandler.i.c.getLong("minimum_fetch_interval_in_seconds", l.a);
        fetchHandler.g.b().g(fetchHandler.e, new c.e.d.v.q.d_2(fetchHandler, minFetchInterval)).n(c.e.d.v.b_2.a).o(config.b, new c.e.d.v.c_2(config))
                .b(this, new c.e.b.a.j.e_2<Boolean>() {
            @Override
            public void a(c.e.b.a.j.j<Boolean> task) {
                Log.d(TAG, "onComplete: task.isSuccessful: " + task.m());
                // On a failed fetch no ad settings are written, and navigation happens at once.
                if (task.m()) {
                    boolean interstitialSplash = config.a("interstitial_enable_splash");
                    boolean appOpenSplash = config.a("app_open_enable_splash");
                    adPrefs.editor.putString("adm_bannerid", config.c("banner_id")).commit();
                    adPrefs.editor.putString("adm_interstitial", config.c("interstitial_id")).commit();
                    adPrefs.editor.putString("adm_native", config.c("native_id")).commit();
                    adPrefs.editor.putString("adm_app_open", config.c("app_open")).commit();
                    adPrefs.editor.putBoolean("interstitial_enable_next_button", config.a("interstitial_enable_next_button")).commit();
                    adPrefs.editor.putBoolean("interstitial_enable_back_press", config.a("interstitial_enable_back_press")).commit();
                    adPrefs.editor.putBoolean("interstitial_enable_main_activity", config.a("interstitial_enable_main_activity")).commit();
                    final long mClickGap = config.b("interstitial_click_gap");
                    // A click gap of 0 is stored as 1, so 0 is never saved. For example, 0 becomes
                    // 1 and 3 stays 3.
                    adPrefs.editor.putLong("interstitial_click_gap", mClickGap == 0 ? 1 : mClickGap).commit();
                    AdManager.getInstance().clickCount = config.b("inters_click_initial_val");
                    // This is the same first-run flag navigateNext uses to send the user to the
                    // guide screen.
                    final boolean format1 = getSharedPreferences("sharedpreferences", MODE_PRIVATE).getBoolean("guild_app_1", true);
                    if (format1) {
                        SharedPreferences mAdPref = getSharedPreferences("ADS_PREFS", MODE_PRIVATE);
                        SharedPreferences.Editor mAdEditor = mAdPref.edit();
                        // The extra interstitial is requested only when
                        // interstitial_enable_next_button in ADS_PREFS is true. It is unset by
                        // default, so it reads as false.
                        if (mAdPref.getBoolean("interstitial_enable_next_button", false)) {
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
                    AdManager.getInstance().loadOrShowInterstitial(ActivitySplash.this, false, new AdCallback() {
                        @Override
                        public void onSkipped() {

                        }

                        @Override
                        public void onDismissed() {

                        }
                    });

                    // The interstitial takes priority over the app-open ad. Without a network, or
                    // with both disabled, navigation is immediate. A load failure also navigates;
                    // after a successful load, navigation is left to the callback objects.
                    if (AdManager.getInstance().isNetworkAvailable(ActivitySplash.this) && interstitialSplash) {
                        f_2 adConfig = new f_2(new f_2.a_2());
                        c.e.b.a.a.a0.a_2.a(ActivitySplash.this, adPrefs.getAdm(), adConfig, new c.e.b.a.a.a0.b_2() {
                            @Override
                            public void b(Object ad) {
                                c.e.b.a.a.a0.a_2 interstitialAd = (c.e.b.a.a.a0.a_2) ad;
                                Log.d(TAG, "onAdLoaded: ");
                                interstitialAd.b(new SplashInterstitialCallback(this));
                                interstitialAd.d(ActivitySplash.this);
                            }

                            @Override
                            public void a(m error) {
                                Log.d(TAG, "onAdFailedToLoad: " + error.b);
                                navigateNext(ActivitySplash.this);
                            }
                        });
                    } else if (AdManager.getInstance().isNetworkAvailable(ActivitySplash.this) && appOpenSplash) {
                        f_2 adConfig = new f_2(new f_2.a_2());
                        // The app-open ad unit id was written to preferences just above; an empty
                        // string is used if it is missing.
                        c.e.b.a.a.u.a_2.a(ActivitySplash.this, adPrefs.prefs.getString("adm_app_open", ""), adConfig, 1, new c.e.b.a.a.u.a_2.a_3() {
                            @Override
                            public void b(Object ad) {
                                c.e.b.a.a.u.a_2 appOpenAd = (c.e.b.a.a.u.a_2) ad;
                                appOpenAd.b(new SplashAppOpenCallback(this));
                                appOpenAd.c(ActivitySplash.this);
                            }

                            @Override
                            public void a(m error) {
                                navigateNext(ActivitySplash.this);
                            }
                        });
                    } else {
                        navigateNext(ActivitySplash.this);
                    }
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

    /**
     * Back is ignored, so the splash cannot be left before routing finishes.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Routing order: no accepted policy goes to the policy screen, and a first run goes to the
     * guide. pay true, the default when unset, goes to main. Otherwise the greeting is updated
     * before main opens.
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
                boolean pay = splash.getSharedPreferences("preferences_rm", MODE_PRIVATE).getBoolean("pay", true);
                if (pay) {
                    intent = new Intent(splash, MainActivity.class);
                } else {
                    TextView mTvHi = (TextView) splash.findViewById(R.id.tv_hi);
                    // On the first visit to this branch hi_app is cleared and the text stays the
                    // app name. Later visits show the welcome back text.
                    final boolean hi = splash.getSharedPreferences("sharedpreferences", MODE_PRIVATE).getBoolean("hi_app", true);
                    if (!hi) {
                        mTvHi.setText(R.string.welcom_back);
                    } else {
                        splash.getSharedPreferences("sharedpreferences", MODE_PRIVATE).edit().putBoolean("hi_app", false).apply();
                    }
                    mTvHi.animate().alpha(1.0f).setDuration(1500).start();
                    // This branch starts MainActivity itself and returns, so the shared start
                    // below is skipped.
                    splash.startActivity(new Intent(splash, MainActivity.class));
                    splash.finish();
                    return;
                }
            }
        }

        splash.startActivity(intent);
        splash.finish();
    }

}
