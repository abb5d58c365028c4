/*
 * Holds measurements for laying out the home screen. cardWidth and cardMinSize both return
 * cardSize, and doubleCardSize doubles it, so 150 gives 300.
 */
package unnamed

data class HomeUIProperties(
    val gridSpan: Int,
    val cardSize: Int,
    val availableWidth: Int,
    val videoAspectRatio: Pair<*, *>,
    val videoVisibleHeight: Int,
) {
    val cardWidth: Int
        get() {
            return cardSize
        }

    val doubleCardSize: Int get() {
        return 2 * cardSize
    }

    val cardMinSize: Int get() {
        return cardSize
    }
}
