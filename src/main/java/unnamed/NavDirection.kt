package unnamed

/** The navigation library's directions (an action id and its arguments), as the callers name them. */
typealias NavDirection = androidx.navigation.NavDirections
