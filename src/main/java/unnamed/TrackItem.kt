/*
 * Stores one audio track as a Realm record kept in sync with server Track data. Numeric fields
 * default to -1, meaning unknown. updateFrom overwrites only the server-provided fields, leaving
 * local state such as playback position, download size and playback rate as they were. Derived
 * properties turn the numeric content type and release time into kinds, sound types and a
 * new-release flag. When an update swaps the media file, a callback is asked to fetch the new
 * sound.
 */
package unnamed

import com.midetec.sgplayerandroid.SoundType
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.swagger.client.models.SlumberDataItem
import io.swagger.client.models.Track

open class TrackItem : RealmObject(), SyncedRecord {

    @PrimaryKey
    override var id: Long = -1

    open var title: String? = ""

    open var subtitle: String? = ""

    override var updatedAt: Long = -1

    override var deletedAt: Long = -1

    override var unpublishedAt: Long = -1

    open var downloadSize: Long = -1

    open var playbackPosition: Long = -1

    open var releasedAt: Long = -1

    open var status: Long = -1

    open var premium: Boolean = false

    open var detail: String? = null

    open var previewLength: Long = -1

    open var listenCount: Long = -1

    open var imageFile: ImageFileItem? = null

    open var mediaFile: MediaFileItem? = null

    open var contentType: Long = -1

    open var playbackRate: Float = 1f


    fun updateDownloadSize(size: Long) {
        downloadSize = size;
    }

    fun deletionTime(): Long {
        return deletedAt
    }

    fun unpublishTime(): Long {
        return unpublishedAt
    }

    fun updateTime(): Long {
        return updatedAt;
    }

    override val statusCode: Long
        get() = status

    fun imageFileItem(): ImageFileItem? {
        return imageFile;
    }

    fun displayTitle(): String? {
        return title
    }

    fun updatePlaybackPosition(position: Long) {
        playbackPosition = position;
    }

    val soundType: SoundType
        get() {
            // Only content type 3 plays as MUSIC; every other value, including the -1 default,
            // plays as PRIMARY.
            return when (contentType) {
                 3L -> SoundType.MUSIC
                 else -> SoundType.PRIMARY
             }
        }
    val contentKind: ContentKind
        get() {
            // Unknown or unset content types fall back to SPOKEN_WORD, the same as type 1.
            return when (contentType) {
                1L -> ContentKind.SPOKEN_WORD;
                2L -> ContentKind.SOUNDSCAPE;
                3L -> ContentKind.MUSIC;
                else -> ContentKind.SPOKEN_WORD
            }
        }
    // Released within the last 14 days and without a preview length
    val isNewRelease: Boolean
        get() {
            val now = System.currentTimeMillis()
            // releasedAt is in seconds. Integer division truncates, so 14 days and 23 hours still
            // counts as 14. A future release gives a negative difference and also passes, while
            // the -1 default gives a large difference and fails.
            val releasedAtMillis = releasedAt * 1000
            val diff = now - releasedAtMillis
            val days = diff / (1000 * 60 * 60 * 24)
            return days <= 14 && previewLength <= 0
        }
    val isDownloaded: Boolean
        get() {
            // Both the -1 default and a size of 0 count as not downloaded.
            return downloadSize > 0
        }

    fun requiresSubscription(subscribed: Boolean): Boolean {
        // A premium track returns true only for an unsubscribed user; non-premium tracks never
        // require a subscription.
        return premium && !subscribed
    }


    override fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?) {
        // Items of any other type are ignored, and the record stays unchanged.
        if (item is Track) {
            val track = item
            title = track.title ?: "";
            updatedAt = track.updated_at ?: -1L;
            deletedAt = track.deleted_at ?: -1L;
            unpublishedAt = track.unpublished_at ?: -1L;
            releasedAt = track.released_at ?: -1L;
            status = track.status_code ?: -1;
            premium = track.is_premium == true;
            detail = track.detail;
            contentType = track.content_type_id ?: -1;
            imageFile = ImageFileItem.from(track.image_file);
            val oldMediaFile = mediaFile;
            val newMediaFile = MediaFileItem.from(track.media_file);
            val oldMediaId = mediaFile?.fileName;
            val newMediaId = newMediaFile?.fileName

            // A media file that replaces a different, non-empty one needs a new download
            val shouldDownloadNewSound = oldMediaId != "" && newMediaId != oldMediaId;

            // The new media item is stored before the callback runs, so the record already points
            // at it during downloadSoundIfNeeded.
            mediaFile = newMediaFile;

            // The callback needs both an old and a new media item, for example "a.mp3" replaced by
            // "b.mp3". A track's first media file never triggers it.
            if (shouldDownloadNewSound && oldMediaFile != null && newMediaFile != null) {
                callback?.downloadSoundIfNeeded(oldMediaFile, newMediaFile, id);
            }
        }
    }
}
