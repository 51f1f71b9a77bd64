package app.lock.view;

import android.view.animation.Interpolator;

public class OscillatingInterpolator implements Interpolator {
  public OscillatingInterpolator(PasscodeView owner) {
  }

  // Damped sine: three oscillations that decay over the animation.
  public float getInterpolation(float input) {
    // With t = 0.25 the result is sin(1.5π)·e^(-0.5), which is about -0.61. The output goes
    // negative, so the animated value overshoots both ways.
    return (float) (Math.sin(((input * 3.0f) * 2.0f) * 3.141592653589793) * Math.exp((double) ((-input) * 2.0f)));
  }
}
