/*
 * Carries a person's display data across Android parcels by flattening every constructor property
 * into a fixed sequence of longs, strings and ints. CREATOR.createFromParcel reads that sequence
 * back in the same order to rebuild an equal instance. The optional image file is nested by
 * delegating to its own writeToParcel and UIImageFile.CREATOR, guarded by an int flag.
 */
package fm.slumber.sleep.meditation.stories.navigation.common.model

import android.os.Parcel
import android.os.Parcelable

data class UIPerson(override val id: Long,
                    val displayName: String,
                    val updatedAt: Long,
                    val deletedAt: Long,
                    val favoriteAt: Long,
                    val lastViewedAt: Long,
                    val gender: Long,
                    val firstName: String,
                    val lastName: String,
                    val detail: String,
                    val imageFile: UIImageFile?,
                    val statusCode: Long,
                    val unpublishedAt: Long,
                    val trackCount: Int,
                    val hasNewTrack: Boolean) : UIModel(), Parcelable {

    /**
     * The order of these writes is the wire format. Any added, removed or reordered write must be
     * mirrored at the same position in createFromParcel, or every later value is read from the
     * wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
        parcel.writeLong(updatedAt)
        parcel.writeLong(deletedAt)
        parcel.writeLong(favoriteAt)
        parcel.writeLong(lastViewedAt)
        parcel.writeLong(gender)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(detail)
        // Presence flag followed by the image file written inline
        val file = imageFile
        if (file == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            file.writeToParcel(parcel, flags)
        }
        parcel.writeLong(statusCode)
        parcel.writeLong(unpublishedAt)
        parcel.writeInt(trackCount)
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any non-zero
        // value as true.
        parcel.writeInt(if (hasNewTrack) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UIPerson> {
        override fun createFromParcel(parcel: Parcel): UIPerson {
            return UIPerson(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else UIImageFile.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UIPerson?> {
            return arrayOfNulls(size)
        }
    }
}
