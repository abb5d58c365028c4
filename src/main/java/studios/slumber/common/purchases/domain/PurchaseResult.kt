/*
 * Models the outcomes of purchase operations as one sealed type, so a `when` over it can cover
 * every variant; each variant holds the results or error for its case.
 */
package studios.slumber.common.purchases.domain

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction

sealed class PurchaseResult {
    /**
     * Both fields are nullable, so callers must handle missing entitlement info and an unknown
     * entitlement state.
     */
    data class Entitlement(val info: EntitlementInfo?, val isEntitled: Boolean?): PurchaseResult()
    data class Fail(val error: SlumberPurchaseError) : PurchaseResult()
    data class OfferingList(val values: Offerings) : PurchaseResult()
    data class ProductList(val storeProducts: List<StoreProduct>) : PurchaseResult()
    /**
     * The error may be null, so a failure can arrive without details.
     */
    data class PurchaseFail(val error: PurchasesError?): PurchaseResult()
    data class PurchaseSuccess(val storeTransaction: StoreTransaction, val customerInfo: CustomerInfo): PurchaseResult()
    /**
     * The error is nullable here too.
     */
    data class RestoreFail(val error: PurchasesError?): PurchaseResult()
    data class RestoreSuccess(val customerInfo: CustomerInfo): PurchaseResult()
}
