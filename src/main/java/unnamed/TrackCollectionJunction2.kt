package unnamed

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.swagger.client.models.TrackCollectionJunction
import io.swagger.client.models.SlumberDataItem

/**
 * Stored place of a track in a collection.
 * Numbers default to -1, except the status code, which starts at 800 and, like unpublishedAt,
 * is not sent by the API.
 */
open class TrackCollectionJunction2 : RealmObject(), SyncedRecord {
    @PrimaryKey
    override var id: Long = -1

    override var updatedAt: Long = -1

    override var deletedAt: Long = -1

    open var trackId: Long = -1

    open var collectionId: Long = -1

    open var order: Long = -1

    override var statusCode: Long = 800

    override var unpublishedAt: Long = -1

    override fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?) {
        if (item !is TrackCollectionJunction) return
        updatedAt = item.updated_at ?: -1
        deletedAt = item.deleted_at ?: -1
        trackId = item.track_id ?: -1
        collectionId = item.collection_id ?: -1
        order = item.order ?: -1
    }
}
