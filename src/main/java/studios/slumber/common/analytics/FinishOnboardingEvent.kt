/*
 * Analytics event marking onboarding finished, carrying no extra properties.
 */
package studios.slumber.common.analytics


data class FinishOnboardingEvent(
    override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event("finishOnboarding", platforms, emptyMap())
