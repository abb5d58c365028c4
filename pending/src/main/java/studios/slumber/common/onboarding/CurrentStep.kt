package studios.slumber.common.onboarding

/**
 * Pairs the active step definition with its progress value and an animation flag.
 */
data class CurrentStep(
    val definition: OnboardingStepDefinition,
    val progress: Int,
    val shouldAnimate: Boolean,
)
