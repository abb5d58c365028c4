package unnamed

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.swagger.client.models.PersonCategoryJunction
import io.swagger.client.models.SlumberDataItem

/**
 * Stored place of a person in a category.
 * Numbers default to -1, except the status code, which starts at 800 and, like unpublishedAt,
 * is not sent by the API.
 */
open class PersonCategoryJunction2 : RealmObject(), SyncedRecord {
    @PrimaryKey
    override var id: Long = -1

    override var updatedAt: Long = -1

    override var deletedAt: Long = -1

    open var personId: Long = -1

    open var categoryId: Long = -1

    open var order: Long = -1

    override var statusCode: Long = 800

    override var unpublishedAt: Long = -1

    override fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?) {
        if (item !is PersonCategoryJunction) return
        updatedAt = item.updated_at ?: -1
        deletedAt = item.deleted_at ?: -1
        personId = item.person_id ?: -1
        categoryId = item.category_id ?: -1
        order = item.order ?: -1
    }
}
