package unnamed

import io.realm.RealmObject
import io.swagger.client.models.ImageFile

/** Stored artwork of a content item: its path on the content server and its version. */
open class ImageFileItem : RealmObject() {
    open var path: String = ""

    open var version: Long = 0

    companion object {
        /** The stored form of an API image file; null for none. */
        @JvmStatic
        fun from(file: ImageFile?): ImageFileItem? {
            if (file == null) return null
            return ImageFileItem().apply {
                path = file.path ?: ""
                version = file.version ?: 0
            }
        }
    }
}
