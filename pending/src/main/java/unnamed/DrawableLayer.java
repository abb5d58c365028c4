/*
 * Contract for a lifecycle element that reports its bounds under a parent matrix and draws itself
 * with an inherited alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface DrawableLayer extends Lifecycle {
    void computeBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents);

    void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, DrawContext skiaContext);
}
