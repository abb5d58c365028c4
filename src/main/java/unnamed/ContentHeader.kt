package unnamed

/** A record shown as content: its artwork, and when the user favourited and last viewed it. */
interface ContentHeader : SyncedRecord {
    val imageFile: ImageFileItem?
    var favoriteAt: Long
    var lastViewedAt: Long
}
