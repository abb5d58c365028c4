/*
 * Records an onboarding skip with screenName, screenOrder and the all flag as extras; Firebase
 * logging stringifies each value.
 */
package studios.slumber.common.analytics

data class SkipOnboardingEvent(
    val screenName: String,
    val screenOrder: Int,
    val all: Boolean,
    override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event(
    name = "skipOnboarding",
    platforms = platforms,
    extras = mapOf(
        "screenName" to screenName,
        "screenOrder" to screenOrder,
        "all" to all
    )
)
