// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads, not served here).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * There is no ad service behind this build, so initialising sets nothing up; every load made
 * afterwards reports a failure through its own callback.
 */
public class MobileAds {

    /**
     * Only the one-argument form exists here; the library also has one taking an
     * OnInitializationCompleteListener.
     */
    public static void initialize(Context context) {
    }
}
