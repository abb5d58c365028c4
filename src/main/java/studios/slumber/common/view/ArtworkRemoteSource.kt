/*
 * Pairs an artwork's remote url with the local string that Artwork.localSource returns.
 */
package studios.slumber.common.view

data class ArtworkRemoteSource(val url: String, val local: String)
