/*
 * Describes a loader onboarding step that carries only the shared step fields: id, progress flag
 * and next-button type. writeToParcel stores them as a string, an int and the enum's name, and
 * CREATOR reads them back in the same order, rebuilding the enum with valueOf.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import studios.slumber.common.onboarding.NextButtonType
import studios.slumber.common.onboarding.OnboardingStepDefinition

data class OnboardingStepLoader(
    override val id: String,
    override val shouldDisplayProgress: Boolean,
    override val nextButtonType: NextButtonType,
) : OnboardingStepDefinition(id, shouldDisplayProgress, nextButtonType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt((if (shouldDisplayProgress) 1 else 0))
        // The enum is stored by name, so renaming a NextButtonType constant makes valueOf throw on
        // a parcel written with the old name.
        parcel.writeString(nextButtonType.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OnboardingStepLoader> {
        override fun createFromParcel(parcel: Parcel) = OnboardingStepLoader(
            id = parcel.readString()!!,
            shouldDisplayProgress = parcel.readInt() != 0,
            nextButtonType = NextButtonType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<OnboardingStepLoader>(size)
    }

}
