package studios.slumber.common.purchases.domain

/**
 * Where a paywall was opened from; value is sent with the purchase as its placement attribute.
 */
enum class PaywallPlacement(val value: String) {
    UPGRADE("upgrade"),
    DEEP_LINK("deep_link"),
    ONBOARDING("onboarding"),
}
