package studios.slumber.common.analytics

import unnamed.EmptyExtras

/**
 * Sent with the fixed name "startOnboarding"; platforms default to DEFAULT_PLATFORMS.
 */
data class StartOnboardingEvent(
    override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event("startOnboarding", platforms, EmptyExtras.EMPTY)
