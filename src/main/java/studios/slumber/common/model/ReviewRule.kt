package studios.slumber.common.model

/**
 * When an in-app review may be asked for: whole days since install, launches, and completed
 * tracks (the key events), each at least.
 */
data class ReviewRule(
    val minDaysAfterInstall: Int,
    val minLaunches: Int,
    val minKeyEvents: Int,
)
