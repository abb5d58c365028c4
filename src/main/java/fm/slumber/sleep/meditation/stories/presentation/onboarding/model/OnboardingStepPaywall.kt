/*
 * Describes an onboarding step that shows a paywall at a given placement, and lets it travel in an
 * Android Parcel. writeToParcel writes id, progress flag, button type and placement in a fixed
 * order, and CREATOR reads them back in that same order.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable

import studios.slumber.common.onboarding.NextButtonType
import studios.slumber.common.onboarding.OnboardingStepDefinition
import studios.slumber.common.purchases.domain.PaywallPlacement

data class OnboardingStepPaywall(
    override val id: String,
    override val shouldDisplayProgress: Boolean,
    override val nextButtonType: NextButtonType,
    val placement: PaywallPlacement,
) : OnboardingStepDefinition(
    id = id,
    shouldDisplayProgress = shouldDisplayProgress,
    nextButtonType = nextButtonType,
), Parcelable {

    /**
     * The Parcel is read by position, so any change to the order or number of writes here must be
     * matched in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The Boolean is stored as 1 or 0, and the reader takes any nonzero value as true.
        parcel.writeInt(if (shouldDisplayProgress) 1 else 0)
        parcel.writeString(nextButtonType.name)
        parcel.writeString(placement.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OnboardingStepPaywall> {
            // valueOf throws if a stored enum name no longer matches a constant, and
            // readString()!! throws if a null string was read.
            override fun createFromParcel(parcel: Parcel) = OnboardingStepPaywall(
                id = parcel.readString()!!,
                shouldDisplayProgress = parcel.readInt() != 0,
                nextButtonType = NextButtonType.valueOf(parcel.readString()!!),
                placement = PaywallPlacement.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int) = arrayOfNulls<OnboardingStepPaywall>(size)
        }
    }
}
