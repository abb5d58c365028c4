/*
 * Describes an onboarding step that shows a paywall offer at a given PaywallPlacement and makes it
 * Parcelable. The shared fields are written first, then the placement's enum name.
 * createFromParcel reads the same four values in the same order and restores both enums by name.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import studios.slumber.common.onboarding.NextButtonType
import studios.slumber.common.onboarding.OnboardingStepDefinition
import studios.slumber.common.purchases.domain.PaywallPlacement

data class OnboardingStepOffer(
    override val id: String,
    override val shouldDisplayProgress: Boolean,
    override val nextButtonType: NextButtonType,
    val placement: PaywallPlacement,
) : OnboardingStepDefinition(id, shouldDisplayProgress, nextButtonType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt((if (shouldDisplayProgress) 1 else 0))
        parcel.writeString(nextButtonType.name)
        parcel.writeString(placement.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OnboardingStepOffer> {
        /**
         * valueOf throws IllegalArgumentException if a stored name matches no constant, and !!
         * throws if a string slot reads back null.
         */
        override fun createFromParcel(parcel: Parcel) = OnboardingStepOffer(
            id = parcel.readString()!!,
            shouldDisplayProgress = parcel.readInt() != 0,
            nextButtonType = NextButtonType.valueOf(parcel.readString()!!),
            placement = PaywallPlacement.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<OnboardingStepOffer>(size)
    }
}
