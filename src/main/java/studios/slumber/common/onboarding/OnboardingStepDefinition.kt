/*
 * Base type for step definitions, holding an id, a progress-display flag and a next-button type.
 */
package studios.slumber.common.onboarding

abstract class OnboardingStepDefinition(
    open val id: String,
    open val shouldDisplayProgress: Boolean,
    open val nextButtonType: NextButtonType,
)
