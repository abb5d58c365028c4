/*
 * Describes an informational onboarding step made from resource ids for a title, a description, an
 * optional icon and a button, plus whether it moves on by itself, and serializes it through a
 * Parcel. The write order in writeToParcel must match the read order in createFromParcel field for
 * field. The icon takes one or two ints depending on whether it is present, so every later field's
 * position depends on that flag.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import studios.slumber.common.onboarding.NextButtonType
import studios.slumber.common.onboarding.OnboardingStepDefinition

data class OnboardingStepInfo(
    override val id: String,
    val titleRes: Int,
    val descriptionRes: Int,
    val iconRes: Int?,
    val buttonRes: Int,
    val shouldMoveToNextAutomatically: Boolean,
    override val shouldDisplayProgress: Boolean,
    override val nextButtonType: NextButtonType,
) : OnboardingStepDefinition(id, shouldDisplayProgress, nextButtonType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(titleRes)
        parcel.writeInt(descriptionRes)
        // Nullable icon: presence flag first, then the value
        if (iconRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iconRes)
        }
        parcel.writeInt(buttonRes)
        // Booleans become 1 or 0, and the reader maps any nonzero int to true.
        parcel.writeInt((if (shouldMoveToNextAutomatically) 1 else 0))
        parcel.writeInt((if (shouldDisplayProgress) 1 else 0))
        parcel.writeString(nextButtonType.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OnboardingStepInfo> {
        /**
         * For iconRes, a stored flag of 0 gives null and uses up only that one int, while a flag
         * of 1 reads the next int: stored 1 then 42 gives iconRes 42, and buttonRes is read after
         * that.
         */
        override fun createFromParcel(parcel: Parcel) = OnboardingStepInfo(
            id = parcel.readString()!!,
            titleRes = parcel.readInt(),
            descriptionRes = parcel.readInt(),
            iconRes = if (parcel.readInt() == 0) null else parcel.readInt(),
            buttonRes = parcel.readInt(),
            shouldMoveToNextAutomatically = parcel.readInt() != 0,
            shouldDisplayProgress = parcel.readInt() != 0,
            nextButtonType = NextButtonType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<OnboardingStepInfo>(size)
    }
}
