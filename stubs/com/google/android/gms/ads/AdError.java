// Stand-in for Google Mobile Ads' AdError (com.google.android.gms:play-services-ads, not served here).
package com.google.android.gms.ads;

public class AdError {
    public final String message;

    /**
     * Message only; the library's AdError also carries a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
