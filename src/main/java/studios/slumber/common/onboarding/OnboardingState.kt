package studios.slumber.common.onboarding

/**
 * Where the user stands in the onboarding flow.
 */
enum class OnboardingState { INITIALIZING, STARTED, IN_PROGRESS, COMPLETED, ALREADY_SHOWN }
