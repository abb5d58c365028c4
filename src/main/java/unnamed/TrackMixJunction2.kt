package unnamed

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.swagger.client.models.TrackMixJunction
import io.swagger.client.models.SlumberDataItem

/**
 * Stored link of a track to a mix of background sounds.
 * Numbers default to -1, except the status code, which starts at 800 and, like unpublishedAt,
 * is not sent by the API.
 */
open class TrackMixJunction2 : RealmObject(), SyncedRecord {
    @PrimaryKey
    override var id: Long = -1

    override var updatedAt: Long = -1

    override var deletedAt: Long = -1

    open var trackId: Long = -1

    open var mixId: Long = -1

    override var statusCode: Long = 800

    override var unpublishedAt: Long = -1

    override fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?) {
        if (item !is TrackMixJunction) return
        updatedAt = item.updated_at ?: -1
        deletedAt = item.deleted_at ?: -1
        trackId = item.track_id ?: -1
        mixId = item.mix_id ?: -1
    }
}
