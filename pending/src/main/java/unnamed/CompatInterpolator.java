/*
 * Chooses an insets-animation implementation for the running platform and keeps it in delegate.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

public final class CompatInterpolator {
  public InsetsAnimationImpl delegate;
  
  public CompatInterpolator(int typeMask, Interpolator interpolator, long durationMillis) {
    // API 30 and above wrap an animation built by the factory; older versions use the base
    // implementation with the same arguments.
    if (Build.VERSION.SDK_INT >= 30) {
      this.delegate = new InsetsAnimationImpl30(InsetsAnimationFactory.createAnimation(typeMask, interpolator, durationMillis));
      return;
    }
    this.delegate = new InsetsAnimationImplBase(typeMask, interpolator, durationMillis);
  }
}
