/*
 * Presents one slot of a FlagsHolderMap as a mutable map entry: the key is read from the map's
 * keys array and the value from its values array at the same index. Each access first compares the
 * map's modCount with the count captured at construction and throws
 * ConcurrentModificationException once they differ, so an entry stays usable only until the map's
 * next modification.
 */
package unnamed

import java.util.ConcurrentModificationException

/**
 * Entry backed by a slot of [FlagsHolderMap].
 * The map's modification count is recorded on creation so that later co-modifications can be detected.
 */
class BackingMapEntry(
    val map: FlagsHolderMap,
    val index: Int
) : MutableMap.MutableEntry<Any?, Any?> {

    val expectedModCount = map.modCount

    override val key: Any?
        get() {
            checkForComodification()
            return map.keys[index]
        }

    override val value: Any?
        get() {
            checkForComodification()
            // A null values array means no value has been stored yet, so every slot reads as null.
            return map.values?.get(index)
        }

    override fun setValue(newValue: Any?): Any? {
        checkForComodification()
        map.checkIsMutable()
        var valuesArray = map.values
        if (valuesArray == null) {
            val length = map.keys.size
            if (length < 0) {
                Failures.fail("capacity must be non-negative.")
                return null
            }
            // Created lazily on first write, as long as the keys array.
            valuesArray = arrayOfNulls<Any?>(length)
            map.values = valuesArray
        }
        val oldValue = valuesArray[index]
        valuesArray[index] = newValue
        return oldValue
    }

    override fun equals(other: Any?): Boolean {
        return other is Map.Entry<*, *> && other.key == key && other.value == value
    }

    override fun hashCode(): Int {
        return (key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "$key=$value"
    }

    private fun checkForComodification() {
        if (map.modCount != expectedModCount) {
            throw ConcurrentModificationException(
                "The backing map has been modified after this entry was obtained."
            )
        }
    }
}
