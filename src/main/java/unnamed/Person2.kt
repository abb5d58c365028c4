package unnamed

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.swagger.client.models.Person
import io.swagger.client.models.SlumberDataItem

/** Stored person (narrator or author); -1 marks an unset id, time or status code. */
open class Person2 : RealmObject(), ContentHeader {
    @PrimaryKey
    override var id: Long = -1

    open var name: String = ""

    override var updatedAt: Long = -1

    override var deletedAt: Long = -1

    override var unpublishedAt: Long = -1

    override var favoriteAt: Long = -1

    override var lastViewedAt: Long = -1

    open var releasedAt: Long = -1

    override var statusCode: Long = -1

    open var detail: String? = null

    override var imageFile: ImageFileItem? = null

    /** favoriteAt and lastViewedAt are the user's own and stay as they are. */
    override fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?) {
        if (item !is Person) return
        name = item.name ?: ""
        updatedAt = item.updated_at ?: -1
        deletedAt = item.deleted_at ?: -1
        unpublishedAt = item.unpublished_at ?: -1
        releasedAt = item.released_at ?: -1
        statusCode = item.status_code ?: -1
        detail = item.detail
        imageFile = ImageFileItem.from(item.image_file)
    }
}
