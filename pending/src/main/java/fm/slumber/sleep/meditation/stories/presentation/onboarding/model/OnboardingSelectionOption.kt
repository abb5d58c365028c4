/*
 * Models the selectable choices of an onboarding question as a parcelable sealed hierarchy. Every
 * variant shares an id, a text resource and a selected flag, and they differ only in adding a
 * drawable icon or an emoji string.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

sealed class OnboardingSelectionOption(
    open val id: String,
    open val textRes: Int,
    open val isSelected: Boolean = false,
) : Parcelable {

    @Parcelize
    data class Text(
        override val id: String,
        override val textRes: Int,
        override val isSelected: Boolean = false,
    ) : OnboardingSelectionOption(id, textRes, isSelected)

    @Parcelize
    data class Icon(
        override val id: String,
        @DrawableRes val iconRes: Int,
        override val textRes: Int,
        override val isSelected: Boolean = false,
    ) : OnboardingSelectionOption(id, textRes, isSelected)

    @Parcelize
    data class Emoji(
        override val id: String,
        val emoji: String,
        override val textRes: Int,
        override val isSelected: Boolean = false,
    ) : OnboardingSelectionOption(id, textRes, isSelected)
}
