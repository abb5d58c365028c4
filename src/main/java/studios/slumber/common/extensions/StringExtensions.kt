package studios.slumber.common.extensions

import android.graphics.Paint
import android.widget.TextView

/**
 * Calculates a text size that will fit the width of target view.
 *
 * @param target The target view which determines the final width of the text.
 *
 * @param maxSpTextSize The largest text size in sp. In case of the text being wider than the target
 * width at this size, a smaller text size that fits the target width is produced.
 */
fun String.calculateTextSizeToFit(
    target: TextView,
    maxSpTextSize: Float
): Float {
    // scale stays 1 if measuring throws, if the text already fits, or if the width is 0. An empty
    // string also keeps it, because 0/0 is NaN. So the result never exceeds maxSpTextSize.
    // Example: a 300px target and 400px of text gives 0.75, so 20sp becomes 15sp.
    var scale = 1.0f
    runCatching {
        val paint = Paint()
        paint.textSize = maxSpTextSize.fromSpToPx(target.resources)

        val textLength = paint.measureText(this, 0, this.length)

        val fitScale = target.measuredWidth / textLength
        if (fitScale < 1.0f && fitScale > 0.0f) {
            scale = fitScale
        }
    }

    // Current text size * scale = new text size which will have the width of the target view
    return scale * maxSpTextSize
}
