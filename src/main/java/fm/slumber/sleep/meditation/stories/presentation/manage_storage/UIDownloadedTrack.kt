/*
 * Parcelable value that holds one downloaded track's id, title, size, path and optional file name,
 * so it can travel in a Bundle.
 */
package fm.slumber.sleep.meditation.stories.presentation.manage_storage

import android.os.Parcel
import android.os.Parcelable

data class UIDownloadedTrack(
    val id: Long,
    val title: String,
    val size: Double,
    val path: String,
    val fileName: String?
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If one order changes
     * without the other, every field after that point is read wrongly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().toString(),
        parcel.readDouble(),
        parcel.readString().toString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeDouble(size)
        parcel.writeString(path)
        parcel.writeString(fileName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find the static creator field it uses to rebuild instances from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UIDownloadedTrack> {
        override fun createFromParcel(parcel: Parcel): UIDownloadedTrack {
            return UIDownloadedTrack(parcel)
        }

        override fun newArray(size: Int): Array<UIDownloadedTrack?> {
            return arrayOfNulls(size)
        }
    }
}
