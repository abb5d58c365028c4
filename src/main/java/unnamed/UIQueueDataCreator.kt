package unnamed

import android.os.Parcel
import android.os.Parcelable
import fm.slumber.sleep.meditation.stories.navigation.player.UIQueueData

/**
 * Reads a [UIQueueData] back in the order its writeToParcel wrote it.
 */
class UIQueueDataCreator(val kind: Int) : Parcelable.Creator<UIQueueData> {
    override fun createFromParcel(source: Parcel): UIQueueData =
        UIQueueData(source.readInt() != 0, source.readInt(), source.readInt(), source.readInt(), source.readInt())

    override fun newArray(size: Int): Array<UIQueueData?> = arrayOfNulls(size)
}
