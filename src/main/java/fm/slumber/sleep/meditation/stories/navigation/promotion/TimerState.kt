/*
 * Holds the expiration text and two flags as a Parcelable value. writeToParcel writes the two
 * booleans as ints followed by the text, and CREATOR reads them back in the same order. A null
 * string read from the parcel becomes empty. equals and hashCode compare all three fields.
 */
package fm.slumber.sleep.meditation.stories.navigation.promotion

import android.os.Parcel
import android.os.Parcelable

class TimerState(
    val expirationText: String,
    val canPurchase: Boolean,
    val shouldDisplayExpirationTimer: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TimerState) {
            return false
        }
        if (canPurchase != other.canPurchase) {
            return false
        }
        if (shouldDisplayExpirationTimer != other.shouldDisplayExpirationTimer) {
            return false
        }
        return expirationText == other.expirationText
    }

    override fun hashCode(): Int {
        // Boolean hash codes are 1231 for true and 1237 for false. With both flags false this
        // gives (1237*31+1237)*31 = 1227104, and the text's hash is added to that.
        val result = (canPurchase.hashCode() * 31 + shouldDisplayExpirationTimer.hashCode()) * 31
        return expirationText.hashCode() + result
    }

    override fun toString(): String {
        return "TimerState(canPurchase=$canPurchase, shouldDisplayExpirationTimer=$shouldDisplayExpirationTimer, expirationText=$expirationText)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match createFromParcel, or the fields would be read into the wrong
        // properties.
        parcel.writeInt(if (canPurchase) 1 else 0)
        parcel.writeInt(if (shouldDisplayExpirationTimer) 1 else 0)
        parcel.writeString(expirationText)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TimerState> = object : Parcelable.Creator<TimerState> {
            override fun createFromParcel(parcel: Parcel): TimerState {
                val canPurchase = parcel.readInt() != 0
                val shouldDisplayExpirationTimer = parcel.readInt() != 0
                // Any nonzero int reads as true.
                return TimerState(parcel.readString().orEmpty(), canPurchase, shouldDisplayExpirationTimer)
            }

            override fun newArray(size: Int): Array<TimerState?> = arrayOfNulls(size)
        }

    }

}
