package studios.slumber.common.onboarding

/**
 * Pairs the active step definition with its progress value, an animation flag and whether the
 * user is asked for a review on it.
 */
data class CurrentStep(
    val definition: OnboardingStepDefinition,
    val progress: Int,
    val shouldAnimate: Boolean,
    val shouldRequestUserReview: Boolean = false,
)
