/*
 * Holds five queue display values and makes them Parcelable.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import android.os.Parcel
import android.os.Parcelable
import unnamed.UIQueueDataCreator

data class UIQueueData(
    val isQueued: Boolean,
    val size: Int,
    val backgroundDrawable: Int,
    val iconColor: Int,
    val icon: Int,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UIQueueData> = UIQueueDataCreator(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Values are written as five ints in declaration order, with isQueued as 1 or 0. CREATOR
        // must read them back in that same order.
        dest.writeInt(if (isQueued) 1 else 0)
        dest.writeInt(size)
        dest.writeInt(backgroundDrawable)
        dest.writeInt(iconColor)
        dest.writeInt(icon)
    }
}
