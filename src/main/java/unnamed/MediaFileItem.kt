package unnamed

import io.realm.RealmObject
import io.swagger.client.models.MediaFile

/** Stored sound file of an item: its download url, size in bytes, length and local file name. */
open class MediaFileItem : RealmObject() {
    open var url: String = ""

    open var size: Long = 0

    open var durationMs: Long = 0

    open var fileName: String = ""

    companion object {
        /** The stored form of an API media file; null for none. */
        @JvmStatic
        fun from(file: MediaFile?): MediaFileItem? {
            if (file == null) return null
            return MediaFileItem().apply {
                url = file.url ?: ""
                size = file.size ?: 0
                durationMs = file.duration_ms ?: 0
                fileName = file.file_name ?: ""
            }
        }
    }
}
