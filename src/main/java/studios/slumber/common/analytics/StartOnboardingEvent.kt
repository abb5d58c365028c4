/*
 * Analytics event marking onboarding started, sent without any extra properties.
 */
package studios.slumber.common.analytics


data class StartOnboardingEvent(
    override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event("startOnboarding", platforms, emptyMap())
