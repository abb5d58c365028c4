package studios.slumber.common.view

/** Which of an artwork load's images an [ArtworkListener] hears about. */
enum class ArtworkSourceType { Main, Thumbnail, Fallback }
