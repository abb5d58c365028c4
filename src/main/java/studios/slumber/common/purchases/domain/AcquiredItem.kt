package studios.slumber.common.purchases.domain

/**
 * Something the user has acquired, named by its identifier.
 */
open class AcquiredItem(val identifier: String) {
    /** Full access to all content, as the full-access entitlement grants it. */
    object FullAccess : AcquiredItem("full_access")
}
