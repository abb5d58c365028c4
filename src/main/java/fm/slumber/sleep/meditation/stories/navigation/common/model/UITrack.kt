/*
 * Parcelable UI model for a track that bundles playback, favourite and lock state with optional
 * image and media files. writeToParcel emits the properties in declaration order, nesting each
 * optional file after an int presence flag, and CREATOR.createFromParcel consumes the same
 * sequence, so the two must stay in lockstep. isNew treats releasedAt as seconds and scales it to
 * milliseconds, then truncates to whole elapsed days. A release 14.9 days ago still counts as new
 * while one 15 days ago does not, and a lastPlayedAt of zero or less counts as never played.
 */
package fm.slumber.sleep.meditation.stories.navigation.common.model

import android.os.Parcel
import android.os.Parcelable
import com.midetec.sgplayerandroid.SoundType
import unnamed.ContentKind

data class UITrack(override val id: Long,
                   val releasedAt: Long,
                   val lastPlayedAt: Long,
                   val lastViewedAt: Long,
                   val title: String,
                   val isPremium: Boolean,
                   val favoriteAt: Long,
                   val detail: String,
                   val contentType: ContentKind,
                   val imageFile: UIImageFile?,
                   val mediaFile: UIMediaFile?,
                   val volume: Float,
                   val isFavorite: Boolean,
                   val soundType: SoundType,
                   val isLocked: Boolean) : UIModel(), Parcelable {

    // Released within the last 14 days and never played
    fun isNew() = ((System.currentTimeMillis() - releasedAt * 1000) / (24 * 60 * 60 * 1000)) <= 14 &&
            lastPlayedAt <= 0L

    /**
     * True only for the fixed id -257; no other property is consulted.
     */
    fun isPlaceholderId() = id == -257L

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(releasedAt)
        parcel.writeLong(lastPlayedAt)
        parcel.writeLong(lastViewedAt)
        parcel.writeString(title)
        parcel.writeInt(if (isPremium) 1 else 0)
        parcel.writeLong(favoriteAt)
        parcel.writeString(detail)
        // Enums are stored by name. Renaming a ContentKind or SoundType constant makes valueOf
        // throw IllegalArgumentException when reading.
        parcel.writeString(contentType.name)
        // Presence flags followed by the files written inline
        val file = imageFile
        if (file == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            file.writeToParcel(parcel, flags)
        }
        // The media file gets its own flag after the image file's data, so the reader can tell a
        // missing image from a missing media file.
        val file1 = mediaFile
        if (file1 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            file1.writeToParcel(parcel, flags)
        }
        // Volume's offset in the parcel depends on whether each file was present, and the reader
        // only lands on it correctly because it checks both flags first.
        parcel.writeFloat(volume)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeString(soundType.name)
        parcel.writeInt(if (isLocked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UITrack> {
        override fun createFromParcel(parcel: Parcel): UITrack {
            return UITrack(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString()!!,
                    ContentKind.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else UIImageFile.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else UIMediaFile.CREATOR.createFromParcel(parcel),
                    parcel.readFloat(),
                    parcel.readInt() != 0,
                    SoundType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UITrack?> {
            return arrayOfNulls(size)
        }
    }
}
