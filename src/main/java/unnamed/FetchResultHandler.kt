package unnamed

/**
 * Takes the available tracks that [ContentCache.fetchAsync] found, in release order, and hands
 * [function] the first one released after [releasedAfter], or null when none is.
 */
class FetchResultHandler(
    private val releasedAfter: Long,
    private val cache: ContentCache,
    private val function: Function1<*, *>,
) : (List<Any?>) -> Unit {
    override fun invoke(items: List<Any?>) {
        @Suppress("UNCHECKED_CAST")
        (function as (TrackItem?) -> Any?)(items.filterIsInstance<TrackItem>().firstOrNull { it.releasedAt > releasedAfter })
    }
}
