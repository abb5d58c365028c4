package studios.slumber.common.onboarding

/**
 * Where the user stands in the onboarding flow (callers switch on the ordinals of the first
 * three). The last four are what the main screen does about it: start the onboarding, show it,
 * show the main screen's navigation, or leave the onboarding for home.
 */
enum class OnboardingState {
    INITIALIZING, STARTED, IN_PROGRESS, COMPLETED, ALREADY_SHOWN,
    START, SHOW_ONBOARDING, SHOW_BOTTOM_NAVIGATION, EXIT,
}
