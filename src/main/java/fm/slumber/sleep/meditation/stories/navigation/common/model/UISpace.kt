/*
 * Parcelable UI model holding an id and a pixel spacing, written as a long and then an int and
 * restored by CREATOR in that order.
 */
package fm.slumber.sleep.meditation.stories.navigation.common.model

import android.os.Parcel
import android.os.Parcelable

data class UISpace(override val id: Long,
                   val spaceInPixels: Int) : UIModel(), Parcelable {

    // Fixed id used for space items
    constructor(spaceInPixels: Int) : this(-96L, spaceInPixels)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(spaceInPixels)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UISpace> {
        override fun createFromParcel(parcel: Parcel): UISpace {
            return UISpace(
                    parcel.readLong(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UISpace?> {
            return arrayOfNulls(size)
        }
    }
}
