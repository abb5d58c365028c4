/*
 * Enumerates the three paywall states: loading, ready to show, or error.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

enum class OnboardingPaywallState {
    LOAD, READY, ERROR
}
