package studios.slumber.common.purchases.domain

/**
 * Receives the result of a purchases request.
 */
fun interface PurchaseEventListener {
    fun onResult(result: PurchaseResult)
}
