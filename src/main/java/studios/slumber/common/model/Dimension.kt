package studios.slumber.common.model

/**
 * A size in pixels.
 */
data class Dimension(val width: Int, val height: Int)
