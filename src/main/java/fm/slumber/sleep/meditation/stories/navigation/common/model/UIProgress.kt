/*
 * Parcelable UI model whose only state is its id, written as a single long and read back by
 * CREATOR. The no-argument constructor gives every instance the same id, so all such instances
 * compare equal as data classes.
 */
package fm.slumber.sleep.meditation.stories.navigation.common.model

import android.os.Parcel
import android.os.Parcelable

data class UIProgress(override val id: Long) : UIModel(), Parcelable {

    // Fixed id used for the progress item
    constructor() : this(-98L)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UIProgress> {
        override fun createFromParcel(parcel: Parcel): UIProgress {
            return UIProgress(
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<UIProgress?> {
            return arrayOfNulls(size)
        }
    }
}
