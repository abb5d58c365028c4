/*
 * Lottie content element that can supply an Android Path.
 */
package unnamed;

import android.graphics.Path;

public interface PathProvider extends com.airbnb.lottie.animation.content.Content {
    Path getPath();
}
