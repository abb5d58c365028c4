package studios.slumber.common.purchases.domain

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.SyncPurchasesCallback
import com.revenuecat.purchases.models.StoreTransaction
import studios.slumber.common.extensions.filterAndLogErrors
import studios.slumber.common.extensions.filterAndLogSyncErrors

/**
 * Turns a purchase into a result: a success only if it activated the entitlement.
 */
class PurchaseEntitlementCallback(
    private val entitlementId: String,
    private val eventListener: PurchaseEventListener?
) : PurchaseCallback {
    override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) {
        if (PurchaseTools.isEntitlementActive(customerInfo, entitlementId)) {
            eventListener?.onResult(PurchaseResult.PurchaseSuccess(storeTransaction, customerInfo))
        } else {
            eventListener?.onResult(PurchaseResult.PurchaseFail(null))
        }
    }

    override fun onError(error: PurchasesError, userCancelled: Boolean) {
        // A cancelled purchase is the user's choice and is not reported as a failure.
        if (!userCancelled) eventListener?.onResult(PurchaseResult.PurchaseFail(error))
        filterAndLogErrors(error)
    }
}

/**
 * Turns a restore into a result: no active entitlement means no prior purchase was found.
 */
class RestorePurchasesCallback(
    private val entitlementId: String,
    private val eventListener: PurchaseEventListener?
) : ReceiveCustomerInfoCallback {
    override fun onReceived(customerInfo: CustomerInfo) {
        if (PurchaseTools.isEntitlementActive(customerInfo, entitlementId)) {
            eventListener?.onResult(PurchaseResult.RestoreSuccess(customerInfo))
        } else {
            eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.NoPriorPurchaseFound))
        }
    }

    override fun onError(error: PurchasesError) {
        eventListener?.onResult(PurchaseResult.RestoreFail(error))
        filterAndLogErrors(error)
    }
}

/**
 * Nobody waits on a sync: only its errors are logged.
 */
class PurchasesSyncCallback : SyncPurchasesCallback {
    override fun onSuccess(customerInfo: CustomerInfo) {}

    override fun onError(error: PurchasesError) {
        filterAndLogSyncErrors(error)
    }
}
