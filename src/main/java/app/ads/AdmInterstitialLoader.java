package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import b.p.r;

import c.e.b.a.a.f_2;
import c.e.b.a.a.l;
import c.e.b.a.a.m;

import com.test.app.ads.AppOpenManager;

/**
 * Single-slot interstitial: the first call only starts a load, and a later call shows the cached
 * ad.
 */
public class AdmInterstitialLoader {
    public static AdmInterstitialLoader instance;
    public static final String TAG = "a";

    public boolean loading = false;

    public AdCallback callback;

    public c.e.b.a.a.a0.a_2 ad;


    public void loadOrShowInterstitial(final Activity activity, AdCallback callback) {
        Log.d(TAG, "loadOrShowAdmInterstial: ");
        this.callback = callback;
        if (!loading) {
            // Without an active or connecting network nothing loads or shows, and the caller gets
            // onSkipped.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {

                if (ad == null) {
                    // The caller is told skipped right away, because the load is asynchronous and
                    // this call shows nothing.
                    if (this.callback != null) this.callback.onSkipped();
                    loading = true;

                    SharedPreferences prefs = activity.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
                    prefs.edit();
                    // An unset unit id falls back to an empty string and is still passed to the
                    // load.
                    String adm_inter_id = prefs.getString("adm_interstitial", "");

                    c.e.b.a.a.a0.a_2.a(activity, adm_inter_id, new f_2(new f_2.a_2()), new c.e.b.a.a.a0.b_2() {
                        @Override
                        public void b(Object o) {
                            c.e.b.a.a.a0.a_2 loadedAd = (c.e.b.a.a.a0.a_2) o;
                            Log.d(TAG, "onAdLoaded: ");
                            // Both load outcomes clear loading, so a later call can retry or show.
                            loading = false;
                            ad = loadedAd;
                        }

                        @Override
                        public void a(m error) {
                            Log.d(TAG, "onAdFailedToLoad: " + error.b);
                            loading = false;
                            ad = null;
                        }
                    });
                    return;
                }

                // A finishing activity returns without calling the callback at all.
                if (activity.isFinishing()) return;

                ad.b(new l() {
                    @Override
                    public void a() {
                        AppOpenManager.isShowingInterstitial = false;
                        ad = null;
                        if (AdmInterstitialLoader.this.callback != null) AdmInterstitialLoader.this.callback.onDismissed();
                        // After dismissal the used ad is dropped and the next one is preloaded
                        // with no callback.
                        AdmInterstitialLoader.this.loadOrShowInterstitial(activity, null);
                    }

                    @Override
                    public void b(c.e.b.a.a.a_2 adError) {
                        AppOpenManager.isShowingInterstitial = false;
                    }
                });
                // Only show while the app process is at least started
                if (r.c.i.b_4.compareTo(b.p.e_2.b_2.STARTED) >= 0) {
                    AppOpenManager.isShowingInterstitial = true;
                    ad.d(activity);
                }
                return;
            }
        }
        if (callback != null) callback.onSkipped();
    }
}
