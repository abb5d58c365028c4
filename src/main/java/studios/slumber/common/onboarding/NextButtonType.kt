package studios.slumber.common.onboarding

/**
 * What the next button of an onboarding step does: nothing special, skip the step, or wait for an
 * option to be selected.
 */
enum class NextButtonType { NONE, SKIP, REQUIRE_OPTION_SELECTION }
