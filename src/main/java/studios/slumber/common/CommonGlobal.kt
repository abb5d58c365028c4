/*
 * Holds process-wide purchase state in one singleton. The setters of hasFullAccess, acquiredItems
 * and isPurchasesConfigured push each new value into a matching lazily created StateFlow, so
 * collectors see changes. awaitPurchasesConfigured suspends on one of those flows until it turns
 * true.
 */
package studios.slumber.common

import com.revenuecat.purchases.Offering

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import studios.slumber.common.purchases.domain.AcquiredItem

object CommonGlobal {
    var purchasedProductId: String? = null
    var hasFreeTrial = false
    var hasFullAccess = false
        set(value) {
            // This reads the old value before the field is assigned, so it becomes true only on a
            // true-to-false change. For example, true then false sets it, while false then false
            // clears it.
            fullAccessHasExpired = hasFullAccess && !value
            hasFullAccessFlow.update { value }
            field = value
        }
    var fullAccessHasExpired = false
    var acquiredItems: Set<AcquiredItem> = setOf()
        set(value) {
            acquiredItemsFlow.update { value }
            field = value
        }
    var isPurchasesConfigured: Boolean = false
        set(value) {
            isPurchasesConfiguredFlow.update { value }
            field = value
        }
    var currentOffer: Offering? = null

    /**
     * These flows start with the same defaults as their properties and change only through the
     * setters above.
     */
    val isPurchasesConfiguredFlow by lazy { MutableStateFlow(value = false) }
    val hasFullAccessFlow by lazy { MutableStateFlow(value = false) }
    val acquiredItemsFlow by lazy { MutableStateFlow<Set<AcquiredItem>>(value = setOf()) }

    fun validateAcquiredItem(identifier: String)
        = acquiredItems.any { it.identifier == identifier }

    fun validateAcquiredItem(identifiers: Set<String>)
        = acquiredItems.any { it.identifier in identifiers }

    /**
     * first { it } yields true once the flag is set, so a null result can only mean the timeout
     * elapsed. That case is logged and returns false.
     */
    suspend fun awaitPurchasesConfigured(timeout: Duration = 15.seconds) = withTimeoutOrNull(timeout) {
        isPurchasesConfiguredFlow.first { it }
    }.let { result: Boolean? ->
        val isSuccess = result != null
        if (!isSuccess) Logger.logError(Throwable("Time limit exceeded while waiting for the Purchases SDK to be configured. Purchase-dependent features may be unavailable."), null)
        isSuccess
    }
}
