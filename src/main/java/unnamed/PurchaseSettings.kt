package unnamed

import studios.slumber.common.purchases.domain.PurchaseConfig

/**
 * The app's purchase settings, which purchases are configured with at the start.
 */
object PurchaseSettings {
    @JvmField
    val config = PurchaseConfig(
        sharedPreferencesKey = "com.midetec.slumber.preference_file_key",
        versionCode = 4533,
        versionName = "1.14.1",
        // The purchases service's API key is not part of this code.
        revenueCatKey = "",
        isAppsFlyerIntegrated = true,
        fullAccessEntitlementId = "full_access",
        useCustomAsCurrent = false,
    )
}
