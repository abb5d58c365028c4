/*
 * Keeps a growable list of nullable objects in the elements array: only the first size slots are
 * in use, and the rest are spare capacity left null. Every insertion goes through makeRoomAt,
 * which grows the array when it is full and opens a gap. Removals move the tail down and null out
 * the freed slots, so no stale references stay reachable. The List mutators call ensureMutable
 * first, so the shared read-only EMPTY instance rejects changes, and adds and removals bump
 * modCount.
 */
package unnamed

import java.io.Serializable
import java.util.RandomAccess

public class ObjectArrayList : BaseMutableList<Any?>, RandomAccess, Serializable {
    var elements: Array<Any?>

    override var size: Int

    /**
     * Uses ==, which calls equals on non-null elements, so a null argument matches the first null
     * slot; an empty list or no match gives -1.
     */
    public override fun indexOf(element: Any?): Int {
        var i = 0
        while (i < size) {
            if (elements[i] == element) {
                return i
            }
            i++
        }
        return -1
    }

    override fun isEmpty(): Boolean {
        return this.size == 0
    }

    override fun iterator(): MutableIterator<Any?> {
        return listIterator(0)
    }

    /**
     * Skips ensureMutable and the index check, so the caller must keep 0 <= i <= size. It takes
     * exactly n items from the collection's iterator and bumps modCount even when n is zero.
     */
    public fun insertAllAt(i: Int, elements: Collection<Any?>, n: Int) {
        modCount++
        makeRoomAt(i, n)
        val it: Iterator<Any?> = elements.iterator()
        var j = 0
        while (j < n) {
            this.elements[i + j] = it.next()
            j++
        }
    }

    public override fun lastIndexOf(element: Any?): Int {
        var i = size - 1
        while (i >= 0) {
            if (elements[i] == element) {
                return i
            }
            i--
        }
        return -1
    }

    /**
     * The EMPTY instance sets this; when true, ensureMutable makes every List mutator of this
     * class fail.
     */
    var readOnly = false

    /**
     * The array is allocated at full capacity up front while size starts at 0; a negative capacity
     * goes to ArgumentErrors before any allocation.
     */
    public constructor(initialCapacity: Int) : super(0) {
        if (initialCapacity < 0) {
            ArgumentErrors.illegalArgument("capacity must be non-negative.")
        }
        this.elements = arrayOfNulls<Any?>(initialCapacity)
        this.size = 0
    }

    public constructor() : this(10)

    /**
     * The index may equal size, which appends; makeRoomAt opens the slot before the value is
     * stored.
     */
    public override fun add(index: Int, element: Any?) {
        ensureMutable()
        IndexChecks.checkPositionIndex(index, size)
        modCount++
        makeRoomAt(index, 1)
        elements[index] = element
    }

    /**
     * Returns whether anything was inserted, so an empty collection gives false and leaves the
     * contents unchanged.
     */
    public override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        ensureMutable()
        IndexChecks.checkPositionIndex(index, size)
        val n: Int = elements.size
        insertAllAt(index, elements, n)
        return n > 0
    }

    public override fun clear() {
        ensureMutable()
        removeElementRange(0, this.size)
    }

    /**
     * Matches any List with equal elements in the same order, whatever its class; == makes null
     * match null.
     */
    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is List<*>) return false
        if (this.size != other.size) return false
        for (i in 0 until this.size) {
            if (elements[i] != other[i]) return false
        }
        return true
    }

    public override fun removeAt(index: Int): Any? {
        ensureMutable()
        IndexChecks.checkElementIndex(index, size)
        return removeElementAt(index)
    }

    public override fun get(index: Int): Any? {
        IndexChecks.checkElementIndex(index, size)
        return elements[index]
    }

    /**
     * Uses the java.util.List hash formula, so it hashes alike with equal lists of other classes;
     * for [null, x] it gives 31 * 31 + x.hashCode().
     */
    public override fun hashCode(): Int {
        var result = 1
        for (i in 0 until this.size) {
            result = 31 * result + (elements[i]?.hashCode() ?: 0)
        }
        return result
    }

    public override fun toArray(): Array<Any?> {
        return ArrayUtils.copyOfRangeObjects(0, this.size, elements)
    }

    /**
     * Follows the Collection.toArray contract: an array that is too small is replaced by a new one
     * of the same runtime type. Otherwise the elements are copied in, and with size 3 and length
     * 5, slot 3 is set to null to mark the end.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun <T> toArray(array: Array<T>): Array<T> {
        val n: Int = array.size
        return if (n < this.size) {
            val res = java.util.Arrays.copyOfRange(elements, 0, size, array.javaClass)
            res
        } else {
            ArrayUtils.copyObjects(0, 0, this.size, elements, array as Array<Any?>)
            if (this.size < array.size) {
                (array as Array<Any?>)[this.size] = null
            }
            array
        }
    }

    public override fun toString(): String {
        return AppContext.arrayToString(
            array = elements,
            startIndex = 0,
            endIndex = size,
            caller = this
        )
    }

    /**
     * Like add(index, element) but with no ensureMutable or index check, so the caller must keep 0
     * <= i <= size.
     */
    public fun insertUnchecked(i: Int, element: Any?) {
        modCount++
        makeRoomAt(i, 1)
        elements[i] = element
    }

    public override fun listIterator(): MutableListIterator<Any?> {
        return listIterator(0)
    }

    public fun ensureMutable() {
        if (readOnly) {
            MutationGuard.throwReadOnly()
        }
    }

    public override fun listIterator(index: Int): MutableListIterator<Any?> {
        IndexChecks.checkPositionIndex(index, size)
        return ObjectArrayListIterator(this, index)
    }

    /**
     * An Int overflow makes newSize negative and raises OutOfMemoryError instead of a wrong
     * length. A full array, such as size 10 in 10 slots with n = 1, is copied to the length
     * IndexChecks.newCapacity picks from 10 and 11. The copy from offset i to i + n then opens the
     * gap that callers fill, and size is raised before those slots are written.
     */
    public fun makeRoomAt(i: Int, n: Int) {
        val newSize = size + n
        if (newSize < 0) {
            throw OutOfMemoryError()
        }
        if (newSize > elements.size) {
            val newCapacity: Int = IndexChecks.newCapacity(elements.size, newSize)
            elements = java.util.Arrays.copyOf(elements, newCapacity)
        }
        ArrayUtils.copyObjects(
            destinationOffset = i + n,
            sourceOffset = i,
            length = size,
            source = elements,
            destination = elements
        )
        size += n
    }

    /**
     * Keeps the old size as the target slot, because makeRoomAt raises size before the element is
     * stored.
     */
    public override fun add(element: Any?): Boolean {
        ensureMutable()
        val newSize = size
        modCount++
        makeRoomAt(newSize, 1)
        elements[newSize] = element
        return true
    }

    public override fun addAll(elements: Collection<Any?>): Boolean {
        ensureMutable()
        val n: Int = elements.size
        insertAllAt(size, elements, n)
        return n > 0
    }

    public override fun remove(element: Any?): Boolean {
        ensureMutable()
        val index: Int = indexOf(element)
        if (index >= 0) {
            removeAt(index)
        }
        return index >= 0
    }

    /**
     * With retain false, every element contained in the argument is dropped; true only if at least
     * one went.
     */
    public override fun removeAll(elements: Collection<Any?>): Boolean {
        ensureMutable()
        return removeMatching(0, size, elements, false) > 0
    }

    public override fun retainAll(elements: Collection<Any?>): Boolean {
        ensureMutable()
        return removeMatching(0, size, elements, true) > 0
    }

    public override fun set(index: Int, element: Any?): Any? {
        ensureMutable()
        IndexChecks.checkElementIndex(index, size)
        val oldValue = elements[index]
        elements[index] = element
        return oldValue
    }

    /**
     * The view gets the current elements array and this list as backing, covering toIndex -
     * fromIndex slots from fromIndex.
     */
    public override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        IndexChecks.checkRangeIndexes(fromIndex, toIndex, size)
        val backing = this
        return ArraySubList(
            array = elements,
            offset = fromIndex,
            length = toIndex - fromIndex,
            root = null,
            backing = backing
        )
    }

    /**
     * Has no index check, so the index must be below size. After the tail moves down one place,
     * the last used slot still holds a duplicate reference, which is nulled before size drops.
     */
    public fun removeElementAt(index: Int): Any? {
        modCount++
        val oldValue = elements[index]
        ArrayUtils.copyObjects(
            destinationOffset = index,
            sourceOffset = (index + 1),
            length = size,
            source = elements,
            destination = elements
        )
        elements[size - 1] = null
        size--
        return oldValue
    }

    /**
     * For size 5, fromIndex 1 and count 2, the elements from 3 move to 1, slots 3 and 4 are nulled
     * and size becomes 3; a zero count leaves modCount alone.
     */
    public fun removeElementRange(fromIndex: Int, count: Int) {
        if (count > 0) modCount++
        ArrayUtils.copyObjects(
            destinationOffset = fromIndex,
            sourceOffset = (fromIndex + count),
            length = size,
            source = elements,
            destination = elements
        )
        AppContext.nullOutRange(from = size - count, to = size, array = elements)
        size -= count
    }

    /**
     * Compacts in place, with i reading and j writing, and keeps an element when its membership
     * equals retain. toIndex is used as a count from fromIndex, and callers pass 0 and size.
     * Removing {a} from [a, b, c, a] leaves b and c at 0 and 1, so result is 4 - 2 = 2, slots 2
     * and 3 are nulled and size becomes 2.
     */
    public fun removeMatching(fromIndex: Int, toIndex: Int, elements: Collection<Any?>, retain: Boolean): Int {
        var i = 0
        var j = 0
        while (i < toIndex) {
            if (elements.contains(this.elements[fromIndex + i]) == retain) {
                this.elements[fromIndex + j++] = this.elements[fromIndex + i]
            }
            i++
        }
        val result = toIndex - j
        ArrayUtils.copyObjects(
            destinationOffset = fromIndex + j,
            sourceOffset = (fromIndex + toIndex),
            length = size,
            source = this.elements,
            destination = this.elements
        )
        AppContext.nullOutRange(from = size - result, to = size, array = this.elements)
        if (result > 0) modCount++
        size -= result
        return result
    }

    /**
     * EMPTY is one shared zero-capacity instance with readOnly set, so every List mutation on it
     * fails; modCountOf exposes modCount to callers outside the class.
     */
    public companion object {
        @JvmField
        public val EMPTY: ObjectArrayList = ObjectArrayList(0).also { it.readOnly = true }

        @JvmStatic
        fun modCountOf(list: ObjectArrayList): Int = list.modCount
    }
}
