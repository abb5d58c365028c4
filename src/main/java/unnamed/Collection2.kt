package unnamed

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.swagger.client.models.Collection
import io.swagger.client.models.SlumberDataItem

/** Stored collection of tracks; -1 marks an unset id, time or status code. */
open class Collection2 : RealmObject(), ContentHeader {
    @PrimaryKey
    override var id: Long = -1

    open var title: String = ""

    /** The title the library sorts collections by. */
    open var sortString: String = ""

    override var updatedAt: Long = -1

    override var deletedAt: Long = -1

    override var unpublishedAt: Long = -1

    override var favoriteAt: Long = -1

    override var lastViewedAt: Long = -1

    open var releasedAt: Long = -1

    override var statusCode: Long = -1

    open var detail: String? = null

    open var isSerial: Boolean? = null

    override var imageFile: ImageFileItem? = null

    /** favoriteAt and lastViewedAt are the user's own and stay as they are. */
    override fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?) {
        if (item !is Collection) return
        title = item.title ?: ""
        sortString = item.sort_string ?: title
        updatedAt = item.updated_at ?: -1
        deletedAt = item.deleted_at ?: -1
        unpublishedAt = item.unpublished_at ?: -1
        releasedAt = item.released_at ?: -1
        statusCode = item.status_code ?: -1
        detail = item.detail
        isSerial = item.is_serial
        imageFile = ImageFileItem.from(item.image_file)
    }
}
