/*
 * Maps a paywall shape to the corner radii used to draw it.
 */
package unnamed;

import com.revenuecat.purchases.paywalls.components.properties.CornerRadiuses;
import com.revenuecat.purchases.paywalls.components.properties.Shape;

public abstract class CornerRadiusUtils {
    static {
        Shape.Companion companion = Shape.Companion_2;
    }

    public static final CornerRadiuses getCornerRadiuses(Shape shape) {
        // Anything that is not a rectangle, null included, gets the pill radii.
        if (!(shape instanceof Shape.Rectangle)) {
            return Shape.Companion.pillCornerRadiuses;
        }
        CornerRadiuses corners = ((Shape.Rectangle) shape).getCorners();
        // A rectangle without explicit corners falls back to zero-dp radii, giving square corners.
        if (corners == null) {
            corners = CornerRadiuses.Dp.Companion.getZero();
        }
        return corners;
    }
}
