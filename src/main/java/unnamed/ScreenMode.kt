package unnamed

/** How MainActivity lays out its screen: the bottom navigation, the side rail, or the onboarding alone. */
enum class ScreenMode { DEFAULT_PORTRAIT, DEFAULT_LANDSCAPE, ONBOARDING }
