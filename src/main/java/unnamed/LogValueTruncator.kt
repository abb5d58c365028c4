/*
 * Walks lists and maps of log values, shortening long strings and returning how many strings and
 * characters it counted. truncateList and truncateMap call each other for nested values. Known
 * mutable list and map types are changed where they stand. Other maps and collections are copied,
 * truncated and put back in place of the original.
 */
package unnamed

import java.util.LinkedList
import java.util.Vector
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Truncates long strings inside lists and maps, in place and recursively through nested collections.
 *
 * A string longer than the given length is cut and marked with the number of removed characters,
 * unless fewer than 25 characters would be removed.
 */
object LogValueTruncator {
    /**
     * LinkedHashMap counts as a HashMap here, so it is edited in place; read-only or other maps
     * fall to the copying branch.
     */
    fun isMapType(value: Any?): Boolean {
        return value is java.util.HashMap<*, *>
                || value is java.util.TreeMap<*, *>
                || value is java.util.concurrent.ConcurrentMap<*, *>
                || value is java.util.EnumMap<*, *>
                || value is java.util.Hashtable<*, *>
                || value is java.util.WeakHashMap<*, *>
    }

    /**
     * Nothing is cut when fewer than 25 characters would go: with maxLength 100, a 120-character
     * string comes back unchanged, while a 130-character one becomes its first 100 characters plus
     * ***<30> CHARS TRUNCATED***. A string no longer than maxLength gives a negative count and is
     * also returned as is.
     */
    fun truncateString(maxLength: Int, value: String): String {
        val charsRemoved = value.length - maxLength
        return if (charsRemoved < 25) {
            value
        }
        else {
            "${value.substring(0, maxLength)}***<${charsRemoved}> CHARS TRUNCATED***"
        }
    }

    /**
     * Rewrites entries by index, so the list must support set. For every string longer than
     * maxLength the counters grow by one and by length minus maxLength, and the results of nested
     * values are added to them.
     */
    fun truncateList(maxLength: Int, list: MutableList<Any?>): TruncationResult {
        var hadTruncated = 0
        var charsRemoved = 0

        for (i in list.indices) {
            val item = list[i]
            when {
                item is String && item.length > maxLength -> {
                    list[i] = truncateString(maxLength, item)
                    charsRemoved += item.length - maxLength
                    hadTruncated++
                }
                isMapType(item) -> {
                    val result = truncateMap(maxLength, item as MutableMap<Any?, Any?>)
                    list[i] = item
                    hadTruncated += result.truncated
                    charsRemoved += result.removedChars
                }
                item is ArrayList<*> || item is LinkedList<*> || item is CopyOnWriteArrayList<*> || item is Vector<*> -> {
                    val result = truncateList(maxLength, item as MutableList<Any?>)
                    list[i] = item
                    hadTruncated += result.truncated
                    charsRemoved += result.removedChars
                }
                item is Map<*, *> -> {
                    // Other maps are copied before truncation
                    val newMap = LinkedHashMap(item as Map<Any?, Any?>)
                    val result = truncateMap(maxLength, newMap)
                    list[i] = newMap
                    hadTruncated += result.truncated
                    charsRemoved += result.removedChars
                }
                item is Collection<*> -> {
                    // Any other collection, such as a set, is replaced by an ArrayList copy
                    // holding the same elements in iteration order.
                    val newList = ArrayList(item)
                    val result = truncateList(maxLength, newList as MutableList<Any?>)
                    list[i] = newList
                    hadTruncated += result.truncated
                    charsRemoved += result.removedChars
                }
            }
        }
        return TruncationResult(hadTruncated, charsRemoved)
    }

    /**
     * Only values are changed, through entry.setValue, so keys stay as they are and the map's size
     * never changes while it is iterated. The branches mirror truncateList.
     */
    fun truncateMap(maxLength: Int, map: MutableMap<Any?, Any?>): TruncationResult {
        var hadTruncated = 0
        var charsRemoved = 0

        for (entry in map.entries) {
            val value = entry.value
            when {
                value is String && value.length > maxLength -> {
                    entry.setValue(truncateString(maxLength, value))
                    charsRemoved += value.length - maxLength
                    hadTruncated++
                }
                isMapType(value) -> {
                    val result = truncateMap(maxLength, value as MutableMap<Any?, Any?>)
                    entry.setValue(value)
                    hadTruncated += result.truncated
                    charsRemoved += result.removedChars
                }
                value is ArrayList<*> || value is LinkedList<*> || value is CopyOnWriteArrayList<*> || value is Vector<*> -> {
                    val result = truncateList(maxLength, value as MutableList<Any?>)
                    entry.setValue(value)
                    hadTruncated += result.truncated
                    charsRemoved += result.removedChars
                }
                value is Map<*, *> -> {
                    // Other maps are copied before truncation
                    val newMap = LinkedHashMap(value as Map<Any?, Any?>)
                    val result = truncateMap(maxLength, newMap)
                    entry.setValue(newMap)
                    hadTruncated += result.truncated
                    charsRemoved += result.removedChars
                }
                value is Collection<*> -> {
                    val newList = ArrayList(value)
                    val result = truncateList(maxLength, newList as MutableList<Any?>)
                    entry.setValue(newList)
                    hadTruncated += result.truncated
                    charsRemoved += result.removedChars
                }
            }
        }
        return TruncationResult(hadTruncated, charsRemoved)
    }
}
