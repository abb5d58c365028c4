/*
 * Describes an onboarding step where the user picks options, with a title string resource, an
 * optional button resource and a multi-select flag, and lets it travel in a Parcel. writeToParcel
 * and createFromParcel must keep one field order: id, title, button flag and value, multi-select,
 * progress, button type.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable

import studios.slumber.common.onboarding.NextButtonType
import studios.slumber.common.onboarding.OnboardingStepDefinition

data class OnboardingStepSelection(
    override val id: String,
    val titleRes: Int,
    val buttonRes: Int?,
    val enableMultipleSelections: Boolean,
    override val shouldDisplayProgress: Boolean,
    override val nextButtonType: NextButtonType,
) : OnboardingStepDefinition(
    id = id,
    shouldDisplayProgress = shouldDisplayProgress,
    nextButtonType = nextButtonType,
), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(titleRes)
        // The nullable buttonRes is written as a presence flag, then its value only when present.
        // For example, null writes just 0, while 5 writes 1 then 5.
        if (buttonRes != null) {
            parcel.writeInt(1)
            parcel.writeInt(buttonRes)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (enableMultipleSelections) 1 else 0)
        parcel.writeInt(if (shouldDisplayProgress) 1 else 0)
        parcel.writeString(nextButtonType.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OnboardingStepSelection> {
            // Enum names are restored with valueOf, which throws if a stored name no longer
            // matches a constant.
            override fun createFromParcel(parcel: Parcel) = OnboardingStepSelection(
                id = parcel.readString()!!,
                titleRes = parcel.readInt(),
                buttonRes = if (parcel.readInt() != 0) parcel.readInt() else null,
                enableMultipleSelections = parcel.readInt() != 0,
                shouldDisplayProgress = parcel.readInt() != 0,
                nextButtonType = NextButtonType.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int) = arrayOfNulls<OnboardingStepSelection>(size)
        }
    }
}
