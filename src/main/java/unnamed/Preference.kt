/*
 * Holds a string key paired with a long value, compared by content.
 */
package unnamed

data class Preference(
    val key: String,
    val value: Long
)
