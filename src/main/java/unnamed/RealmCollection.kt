package unnamed

/** A stored collection whose current track's artwork a collection page shows ([LayoutChangeListener] kind 2). */
interface RealmCollection {
    /** The collection's track that plays now or next; null when it has none. */
    fun currentTrack(): TrackItem?
}

/** The path of the track's artwork on the content server. */
fun TrackItem.imageUrl(): String = imageFile?.path.orEmpty()

/** The version of the track's artwork, which keys its copies. */
fun TrackItem.imageKey(): Long = imageFile?.version ?: 0L
