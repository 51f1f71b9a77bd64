// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads, not served here).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * What a load asks for; no request is ever sent.
 */
public class AdRequest {
    public final List<String> testDevices;

    public AdRequest(Builder builder) {
        this.testDevices = builder.testDevices;
    }

    public static class Builder {
        public List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
