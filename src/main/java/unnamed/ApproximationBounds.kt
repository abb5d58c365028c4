/*
 * Pairs a lower value of one type with an upper value of another.
 */
package unnamed

data class ApproximationBounds<Source, Target>(
    val lower: Source,
    val upper: Target
)
