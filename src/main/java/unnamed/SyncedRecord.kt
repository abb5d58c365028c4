package unnamed

import io.realm.RealmModel
import io.swagger.client.models.SlumberDataItem

/**
 * A stored row of the content catalog, filled from the content API's item with the same id. Unset
 * ids and times are -1; times are in seconds.
 */
interface SyncedRecord : RealmModel {
    val id: Long
    val updatedAt: Long
    val deletedAt: Long
    val unpublishedAt: Long
    val statusCode: Long

    /** Shown to the user: not deleted, not unpublished, and published (status code 800). */
    fun isActive(): Boolean = deletedAt <= 0L && unpublishedAt <= 0L && statusCode == 800L

    /**
     * Copies the fields of [item] when it is the API model of this record; any other item changes
     * nothing. [callback] is told when a new sound file replaces the stored one.
     */
    fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?)
}
