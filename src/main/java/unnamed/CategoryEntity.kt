/*
 * Realm model of a library category, updated in place from the API's Category by updateFrom; a
 * null or non-Category item leaves it unchanged.
 */
package unnamed

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.swagger.client.models.Category
import io.swagger.client.models.SlumberDataItem

/** Stored library category; -1 marks an unset id, time, status code or order. */
open class CategoryEntity : RealmObject(), SyncedRecord {
    @PrimaryKey
    override var id: Long = -1

    open var title: String = ""

    override var updatedAt: Long = -1

    override var deletedAt: Long = -1

    override var unpublishedAt: Long = -1

    open var releasedAt: Long = -1

    override var statusCode: Long = -1

    open var detail: String? = null

    open var order: Long = -1

    override fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?) {
        if (item !is Category) return
        title = item.title ?: ""
        updatedAt = item.updated_at ?: -1
        deletedAt = item.deleted_at ?: -1
        unpublishedAt = item.unpublished_at ?: -1
        releasedAt = item.released_at ?: -1
        statusCode = item.status_code ?: -1
        // detail is copied as it comes, so a null from the server clears any stored text.
        detail = item.detail
        // A category sent without an order gets -1, the same value as one never synced.
        order = item.order ?: -1
    }
}
