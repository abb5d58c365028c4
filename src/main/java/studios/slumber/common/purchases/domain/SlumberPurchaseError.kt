/*
 * Models purchase failures as a closed set of cases, each wrapping a Throwable whose message
 * describes the cause, so callers can branch on the case or read the message.
 */
package studios.slumber.common.purchases.domain

import com.revenuecat.purchases.PurchasesError

sealed class SlumberPurchaseError(val error: Throwable) {
    data object NoPriorPurchaseFound :
        SlumberPurchaseError(error = Throwable("No prior purchases found"))

    data object AppsFlyerUIDNotSet :
        SlumberPurchaseError(error = Throwable("AppsFlyerUID is null"))

    data object NotConfigured :
        SlumberPurchaseError(error = Throwable("RevenueCat is not configured"))

    /**
     * A new instance per call, with the missing product ID in its message.
     */
    class ProductIdNotFound(productId: String) :
        SlumberPurchaseError(error = Throwable("No products returned for the ID $productId"))

    /**
     * Keeps only the PurchasesError message, not the PurchasesError itself.
     */
    class RevenueCat(error: PurchasesError) :
        SlumberPurchaseError(error = Throwable(error.message))
}
