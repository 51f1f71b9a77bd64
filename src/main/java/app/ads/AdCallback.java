/*
 * Tells callers whether an interstitial was dismissed after showing or was skipped.
 */
package app.ads;

public interface AdCallback {
    public void onDismissed();
    public void onSkipped();
}
