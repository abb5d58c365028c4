package unnamed

/**
 * A list item that keeps one stable [id] across updates, so a diff can tell a moved or changed item
 * from a new one.
 */
interface IdentifiableItem {
    val id: Long
}
