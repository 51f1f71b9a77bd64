// Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms:play-services-ads, not served here).
package com.google.android.gms.ads.nativead;

/**
 * No native ad is ever made here; the type exists for the loader's listener.
 */
public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
