package studios.slumber.common.purchases.domain

/**
 * The app's purchase settings: where install attributes are tracked, the build it reports, the
 * purchases key and the entitlement that grants full access.
 */
data class PurchaseConfig(
    val sharedPreferencesKey: String,
    val versionCode: Int,
    val versionName: String,
    val revenueCatKey: String,
    val isAppsFlyerIntegrated: Boolean,
    val fullAccessEntitlementId: String,
    /** If true, the stored custom offer replaces the current offering. */
    val useCustomAsCurrent: Boolean,
)
