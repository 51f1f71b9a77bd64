package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import b.p.r;

import c.e.b.a.a.f_2;
import c.e.b.a.a.l;
import c.e.b.a.a.m;
import c.e.b.a.c.k;
import c.e.b.a.f.a.aq;
import c.e.b.a.f.a.ar;
import c.e.b.a.f.a.cr;
import c.e.b.a.f.a.m50;
import c.e.b.a.f.a.nt;
import c.e.b.a.f.a.ot;
import c.e.b.a.f.a.q80;
import c.e.b.a.f.a.rp;
import c.e.b.a.f.a.tr;
import c.e.b.a.f.a.uq;
import c.e.b.a.f.a.yt;
import c.e.b.a.f.a.zt;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.test.app.ads.AppOpenManager;

public class AdManager {
    public static AdManager instance;
    public AdCallback callback;

    public boolean loading = false;
    public c.e.b.a.a.a0.a_2 ad;
    public static final String TAG = "b";
    public long clickCount = 0L;

    /**
     * Shows only when an ad is cached; otherwise it starts a load and reports onSkipped.
     * interVisisble true skips the click-gap throttle.
     */
    public void loadOrShowInterstitial(Activity activity, boolean interVisisble, AdCallback callback) {
        Log.d(TAG, "loadOrShowAdmInterstial: ");
        this.callback = callback;


        // While a load is in flight, or offline, the call is skipped rather than queued.
        if (!loading && isNetworkAvailable(activity)) {


            if (this.ad == null) {

                if (this.callback != null) this.callback.onSkipped();
                loading = true;

                SharedPreferences prefs = activity.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
                prefs.edit();
                String adm_inter_id = prefs.getString("adm_interstitial", "");

                c.e.b.a.a.a0.a_2.a(activity, adm_inter_id, new f_2(new f_2.a_2()), new c.e.b.a.a.a0.b_2() {
                    @Override
                    public void b(Object o) {
                        c.e.b.a.a.a0.a_2 loadedAd = (c.e.b.a.a.a0.a_2) o;
                        Log.d(TAG, "onAdLoaded: ");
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
            } else {
                // Returns with no callback, so a caller that waits on onSkipped or onDismissed
                // gets neither.
                if (activity == null || activity.isFinishing()) return;
                ad.b(new l() {
                    @Override
                    public void a() {
                        AppOpenManager.isShowingInterstitial = false;
                        ad = null;
                        if (AdManager.this.callback != null) AdManager.this.callback.onDismissed();
                        // Preloads the next ad after dismissal; passing false with no callback
                        // applies no throttle to this load-only call.
                        AdManager.this.loadOrShowInterstitial(activity, false, null);
                    }

                    @Override
                    public void b(c.e.b.a.a.a_2 adError) {
                        AppOpenManager.isShowingInterstitial = false;
                    }
                });
                if (!interVisisble) {
                    SharedPreferences prefs = activity.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
                    prefs.edit();
                    // clickGap defaults to 1, so every call shows. A stored 0 would make the
                    // modulo throw ArithmeticException.
                    long clickGap = prefs.getLong("interstitial_click_gap", 1);
                    // Show only on every clickGap-th call
                    if (clickCount % clickGap == 0) {
                        Log.d(TAG, "loadOrShowAdmInterstial: show");
                        if (r.c.i.b_4.compareTo(b.p.e_2.b_2.STARTED) >= 0) {
                            AppOpenManager.isShowingInterstitial = true;
                            ad.d(activity);
                        } else if (callback != null) callback.onSkipped();
                    } else if (callback != null) callback.onSkipped();
                    // The count advances even when the ad is not shown, so a skip because of
                    // process state still uses up a slot.
                    clickCount++;
                } else if (r.c.i.b_4.compareTo(b.p.e_2.b_2.STARTED) >= 0) {
                    AppOpenManager.isShowingInterstitial = true;
                    ad.d(activity);
                } else if (callback != null) callback.onSkipped();


            }
        } else {
            if (callback != null) callback.onSkipped();
        }

    }


    public boolean isNetworkAvailable(Activity activity) {

        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        if (activeNetwork != null) {
            isConnected = activeNetwork.isConnectedOrConnecting();
        }

        return isConnected;
    }

    public static AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    /**
     * Hides both the label and the ad view when offline or when the load fails; on success their
     * visibility is left unchanged.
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
        k.l(activity, "context cannot be null");
        ar clientFactory = cr.a.c;
        m50 adapterCreator = new m50();
        tr loaderBuilder = (tr) new uq(clientFactory, activity, nativeAdId, adapterCreator).d(activity, false);
        c.e.b.a.a.c0.b_2.c_2 nativeAdListener = new c.e.b.a.a.c0.b_2.c_2() {};
        try {
            loaderBuilder.d4(new q80(nativeAdListener));
        } catch (RemoteException e) {
            k.T3("Failed to add google native ad listener", e);
        }

        c.e.b.a.a.c_2 adListener = new c.e.b.a.a.c_2() {
            @Override
            public void c(m error) {
                Log.d(TAG, "onAdFailedToLoad: native: " + error.b);
                adTv.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }
        };
        try {
            loaderBuilder.g1(new rp(adListener));
        } catch (RemoteException e) {
            k.T3("Failed to set AdListener.", e);
        }

        c.e.b.a.a.e_2 adLoader;
        try {
            // If build fails, falls back to a loader built on a placeholder client so the load
            // call below still has an object.
            adLoader = new c.e.b.a.a.e_2(activity, loaderBuilder.b(), aq.a);
        } catch (RemoteException e) {
            k.I3("Failed to build AdLoader.", e);
            adLoader = new c.e.b.a.a.e_2(activity, new yt(new zt()), aq.a);
        }

        nt requestBuilder = new nt();
        // Adds this id to the request builder's list before the request is built.
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        ot adRequest = new ot(requestBuilder);
        try {
            adLoader.c_4.c0(adLoader.a.a(adLoader.b, adRequest));
        } catch (RemoteException e) {
            k.I3("Failed to load ad.", e);
        }
    }

}
