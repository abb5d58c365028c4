package studios.slumber.common.purchases.domain

/**
 * The app's side of purchases: the user data they are configured with, and the full-access state
 * they hand back to be cached.
 */
interface ISyncPurchaseRepository {
    /** Install time in milliseconds; zero or less when unknown. */
    val installedAt: Long
    /** Items known before the purchases service answers, or null to keep the current ones. */
    val acquiredItems: Set<AcquiredItem>?
    /** Identifier of an offering to show instead of, or beside, the current one. */
    val customOffer: String?

    fun getUserId(): String?

    fun updateCachedFullAccessState(hasFullAccess: Boolean)
}
