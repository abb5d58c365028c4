package fm.slumber.sleep.meditation.stories.navigation.common.model

import android.os.Parcel
import android.os.Parcelable

/** An item's artwork: its path on the content server, its version and its local file name. */
data class UIImageFile(val path: String, val version: Long, val fileName: String) : Parcelable {
    /** The artwork's number on the content server: its version, which tells its copies apart. */
    val id: Long get() = version

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeLong(version)
        parcel.writeString(fileName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UIImageFile> {
        override fun createFromParcel(parcel: Parcel): UIImageFile =
            UIImageFile(parcel.readString()!!, parcel.readLong(), parcel.readString()!!)

        override fun newArray(size: Int): Array<UIImageFile?> = arrayOfNulls(size)
    }
}
