package studios.slumber.common.view

/**
 * Which image of a load an [ArtworkListener] hears about: the main one, its thumbnail or its fallback.
 */
enum class ArtworkSourceType { Main, Thumbnail, Fallback }
