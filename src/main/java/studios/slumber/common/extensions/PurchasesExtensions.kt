package studios.slumber.common.extensions

import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import studios.slumber.common.Logger
import studios.slumber.common.purchases.domain.SlumberPurchaseError

/**
 * Errors that the user or the connection cause, which are expected and not logged.
 */
private val expectedPurchaseErrors = setOf(
    PurchasesErrorCode.NetworkError,
    PurchasesErrorCode.PurchaseCancelledError,
    PurchasesErrorCode.OperationAlreadyInProgressError,
)

/**
 * Logs a purchases error unless it is an expected one.
 */
@JvmName("logPurchasesError")
fun PurchasesError.filterAndLogErrors() {
    if (code !in expectedPurchaseErrors) Logger.logError(SlumberPurchaseError.RevenueCat(this).error, null)
}

fun filterAndLogErrors(error: PurchasesError) = error.filterAndLogErrors()

/**
 * A background sync's errors are filtered the same way.
 */
fun filterAndLogSyncErrors(error: PurchasesError) = error.filterAndLogErrors()

/**
 * True if any package of the offering can start with a free trial.
 */
fun Offering.hasFreeTrial(): Boolean =
    availablePackages.any { it.product.subscriptionOptions?.freeTrial != null }

