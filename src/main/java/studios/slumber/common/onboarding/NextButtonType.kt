package studios.slumber.common.onboarding

/**
 * What the continue button of an onboarding step does; stored by name in parcels.
 */
enum class NextButtonType {
    NONE,
    SKIP,
    REQUIRE_OPTION_SELECTION,
}
