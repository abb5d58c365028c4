package studios.slumber.common.onboarding

/**
 * Where the onboarding stands. The first five are the onboarding's own states (callers switch on
 * the ordinals of the first three); the last four are what the main screen does about them.
 */
enum class OnboardingState {
    INITIALIZING,
    STARTED,
    IN_PROGRESS,
    COMPLETED,
    ALREADY_SHOWN,
    START,
    SHOW_ONBOARDING,
    SHOW_BOTTOM_NAVIGATION,
    EXIT,
}
