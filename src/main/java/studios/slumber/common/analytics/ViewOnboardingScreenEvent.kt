/*
 * Records an onboarding screen view, with screenName and screenOrder as extras that Firebase
 * logging turns into strings.
 */
package studios.slumber.common.analytics

data class ViewOnboardingScreenEvent(
    val screenName: String,
    val screenOrder: Int,
    override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event(
    name = "viewOnboardingScreen",
    platforms = platforms,
    extras = mapOf(
        "screenName" to screenName,
        "screenOrder" to screenOrder
    )
)
