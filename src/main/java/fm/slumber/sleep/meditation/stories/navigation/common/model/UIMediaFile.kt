package fm.slumber.sleep.meditation.stories.navigation.common.model

import android.os.Parcel
import android.os.Parcelable

/** A track's sound file: its length in milliseconds, its size in bytes, its url and file name. */
data class UIMediaFile(val durationMs: Long, val size: Long, val url: String, val fileName: String) : Parcelable {
    /** Written url first, as createFromParcel reads it. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeLong(durationMs)
        parcel.writeLong(size)
        parcel.writeString(fileName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UIMediaFile> {
        override fun createFromParcel(parcel: Parcel): UIMediaFile {
            val url = parcel.readString()!!
            return UIMediaFile(parcel.readLong(), parcel.readLong(), url, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UIMediaFile?> = arrayOfNulls(size)
    }
}
