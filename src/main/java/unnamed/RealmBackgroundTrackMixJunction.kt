package unnamed

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.swagger.client.models.BackgroundTrackMixJunction
import io.swagger.client.models.SlumberDataItem

/**
 * Stored volume of a background sound in a mix.
 * Numbers default to -1, except the status code, which starts at 800 and, like unpublishedAt,
 * is not sent by the API.
 */
open class RealmBackgroundTrackMixJunction : RealmObject(), SyncedRecord {
    @PrimaryKey
    override var id: Long = -1

    override var updatedAt: Long = -1

    override var deletedAt: Long = -1

    open var backgroundTrackId: Long = -1

    open var mixId: Long = -1

    open var volume: Long = -1

    override var statusCode: Long = 800

    override var unpublishedAt: Long = -1

    override fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?) {
        if (item !is BackgroundTrackMixJunction) return
        updatedAt = item.updated_at ?: -1
        deletedAt = item.deleted_at ?: -1
        backgroundTrackId = item.background_track_id ?: -1
        mixId = item.mix_id ?: -1
        volume = item.volume ?: -1
    }
}
