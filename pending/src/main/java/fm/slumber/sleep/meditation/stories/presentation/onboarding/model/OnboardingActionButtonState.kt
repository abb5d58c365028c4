/*
 * Holds whether the onboarding action button is shown and enabled.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

data class OnboardingActionButtonState(
    val isVisible: Boolean,
    val isEnabled: Boolean,
)
