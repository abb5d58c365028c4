/*
 * Pairs the active onboarding step definition with its progress and flags for animation and review
 * requests.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

import studios.slumber.common.onboarding.OnboardingStepDefinition

data class CurrentStep(
    val definition: OnboardingStepDefinition,
    val progress: Int,
    val shouldAnimate: Boolean,
    val shouldRequestUserReview: Boolean,
)
