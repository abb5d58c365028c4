package io.swagger.client.models

/**
 * An item of the content API's response: a row of one of the catalog's tables, keyed by id and
 * stamped with the time (seconds) of its last change.
 */
interface SlumberDataItem {
    val id: Long?
    val updated_at: Long?

    /** Only an item with an id can be stored. */
    val isValid: Boolean
        get() = id != null

    /**
     * True if this item is newer than the stored copy last changed at [storedUpdatedAt]; an item
     * without a change time is always taken.
     */
    fun doesItemNeedsUpdating(storedUpdatedAt: Long): Boolean {
        val updatedAt = updated_at ?: return true
        return updatedAt > storedUpdatedAt
    }
}
