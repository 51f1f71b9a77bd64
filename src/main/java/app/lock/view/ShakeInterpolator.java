package app.lock.view;

import android.view.animation.Interpolator;

public class ShakeInterpolator implements Interpolator {
  public ShakeInterpolator(PasscodeView owner) {
  }

  // Damped sine: three oscillations that decay over the animation.
  public float getInterpolation(float input) {
    // sin(6πt) gives three full cycles over t from 0 to 1, and e^(-2t) shrinks the amplitude to
    // about 0.14 at the end. Output starts and ends near 0.
    return (float) (Math.sin(((input * 3.0f) * 2.0f) * 3.141592653589793) * Math.exp((double) ((-input) * 2.0f)));
  }
}
