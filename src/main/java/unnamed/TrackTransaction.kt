package unnamed

/**
 * A write to the user's side of the catalog, run on [repository]'s database thread; [kind] 1 makes
 * the track [trackId] a favourite or not, as [favorite] says.
 */
class TrackTransaction(
    val repository: ContentManager,
    val trackId: Long,
    val favorite: Boolean,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> repository.setFavorite(trackId, favorite)
        }
    }
}
