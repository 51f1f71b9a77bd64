/*
 * Damped shake curve: three sine cycles over the animation, with an envelope that decays from 1 to
 * about 0.14, starting and ending at 0.
 */
package app.launcher.cell;

import android.view.animation.Interpolator;

public class ShakeInterpolator implements Interpolator {

    public ShakeInterpolator(PasscodeView p) {
    }

    @Override
    public float getInterpolation(float t) {
        return (float) (Math.sin(3.0f * t * 2.0f * 3.141592653589793) * Math.exp(-t * 2.0f));
    }
}
