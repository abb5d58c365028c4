// Stand-in for RevenueCat's data classes (customer info, entitlements, offerings, packages, errors).
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

enum class CacheFetchPolicy { CACHED_OR_FETCHED, FETCH_CURRENT }

enum class PeriodType { NORMAL, INTRO, TRIAL }

enum class PackageType { MONTHLY, ANNUAL }

/** What a customer is entitled to; an entitlement is active while its subscription runs. */
class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val productIdentifier: String,
    val periodType: PeriodType,
)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
}

class CustomerInfo(val originalAppUserId: String, val entitlements: EntitlementInfos)

/** A product as one offering sells it. */
class Package(val identifier: String, val packageType: PackageType, val product: StoreProduct, val offering: String)

/** A set of packages shown together, such as a paywall's plans. */
class Offering(val identifier: String, val availablePackages: List<Package>) {
    val monthly: Package? get() = availablePackages.firstOrNull { it.packageType == PackageType.MONTHLY }
    val annual: Package? get() = availablePackages.firstOrNull { it.packageType == PackageType.ANNUAL }
}

class Offerings(val current: Offering?, val all: Map<String, Offering>)

enum class PurchasesErrorCode(val description: String) {
    NetworkError("Error performing request."),
    ConfigurationError("There is an issue with your configuration."),
    PurchaseCancelledError("Purchase was cancelled."),
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase."),
    ProductNotAvailableForPurchaseError("The product is not available for purchase."),
    OperationAlreadyInProgressError("The operation is already in progress."),
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String get() = code.description

    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}
