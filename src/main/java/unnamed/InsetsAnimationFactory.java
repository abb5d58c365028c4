/*
 * Static wrappers around platform constructors for window inset animations: createBounds pairs
 * lower and upper insets, createAnimation builds an animation from an insets type, an interpolator
 * and a duration in milliseconds, and noop does nothing.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsAnimationFactory {
    public static void noop() {
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets min, Insets max) {
        return new WindowInsetsAnimation.Bounds(min, max);
    }

    public static WindowInsetsAnimation createAnimation(int type, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(type, interpolator, durationMillis);
    }
}
