// Stand-in for Google Mobile Ads' FullScreenContentCallback (com.google.android.gms:play-services-ads, not served here).
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad once shown; as no ad loads here, none of them is ever called.
 */
public abstract class FullScreenContentCallback {

    /**
     * The library's callback also has onAdClicked and onAdImpression, which are absent here.
     */
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
