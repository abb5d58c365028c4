/*
 * Immutable pair of flags saying whether the onboarding action button is visible and enabled.
 */
package studios.slumber.common.onboarding

data class OnboardingActionButtonState(
    val isVisible: Boolean,
    val isEnabled: Boolean,
)
