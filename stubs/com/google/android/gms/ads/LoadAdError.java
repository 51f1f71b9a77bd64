// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms:play-services-ads, not served here).
package com.google.android.gms.ads;

/**
 * The only outcome of a load here: no ad service is reachable from this build.
 */
public class LoadAdError extends AdError {

    /**
     * Message only; the library's LoadAdError also takes a code, a domain and response info.
     */
    public LoadAdError(String message) {
        super(message);
    }
}
