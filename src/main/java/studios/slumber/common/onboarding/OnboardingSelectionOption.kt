/*
 * Models a selectable onboarding choice as one of three Parcelable variants that differ only in
 * what is shown beside the text resource: an icon drawable, an emoji string, or nothing.
 */
package studios.slumber.common.onboarding

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * Each variant overrides id, textRes and isSelected and passes the same values to this
 * constructor, so base and subclass properties always agree; isSelected defaults to false.
 */
sealed class OnboardingSelectionOption(
    open val id: String,
    @param:StringRes open val textRes: Int,
    open val isSelected: Boolean = false,
) : Parcelable {

    /**
     * Parcelize builds each variant's Parcelable code from its primary constructor properties.
     */
    @Parcelize
    data class Icon(
        override val id: String,
        @param:DrawableRes val iconRes: Int,
        @param:StringRes override val textRes: Int,
        override val isSelected: Boolean = false,
    ) : OnboardingSelectionOption(id, textRes, isSelected)

    @Parcelize
    data class Emoji(
        override val id: String,
        val emoji: String,
        @param:StringRes override val textRes: Int,
        override val isSelected: Boolean = false,
    ) : OnboardingSelectionOption(id, textRes, isSelected)

    @Parcelize
    data class Text(
        override val id: String,
        @param:StringRes override val textRes: Int,
        override val isSelected: Boolean = false,
    ) : OnboardingSelectionOption(id, textRes, isSelected)
}
