/*
 * Describes an onboarding step that carries a coupon string and its source on top of the shared
 * id, progress flag and next-button type, and lets it pass through a Parcel. writeToParcel writes
 * five values in a fixed order and CREATOR.createFromParcel reads them back in that same order, so
 * the two must change together.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import studios.slumber.common.onboarding.NextButtonType
import studios.slumber.common.onboarding.OnboardingStepDefinition

data class OnboardingStepCoupon(
    override val id: String,
    override val shouldDisplayProgress: Boolean,
    override val nextButtonType: NextButtonType,
    val coupon: String,
    val source: String,
) : OnboardingStepDefinition(id, shouldDisplayProgress, nextButtonType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The Boolean is stored as an int, 1 for true and 0 for false, and reading treats any
        // nonzero int as true.
        parcel.writeInt((if (shouldDisplayProgress) 1 else 0))
        parcel.writeString(nextButtonType.name)
        parcel.writeString(coupon)
        parcel.writeString(source)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OnboardingStepCoupon> {
        /**
         * The !! assertions throw if a string slot reads back null, and valueOf throws on a name
         * that matches no NextButtonType constant.
         */
        override fun createFromParcel(parcel: Parcel) = OnboardingStepCoupon(
            id = parcel.readString()!!,
            shouldDisplayProgress = parcel.readInt() != 0,
            nextButtonType = NextButtonType.valueOf(parcel.readString()!!),
            coupon = parcel.readString()!!,
            source = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<OnboardingStepCoupon>(size)
    }
}
