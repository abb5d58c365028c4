/*
 * Extension helpers that bulk-add into mutable collections and remove matching elements.
 * `filterInPlace` compacts random-access lists with a write index and then trims the tail; other
 * lists fall back to iterator removal through `removeWhereFlag`.
 */
package unnamed

fun <T> MutableCollection<in T>.addAllTo(elements: Iterable<T>) {
    // A real `Collection` goes through a single `addAll`; any other iterable is added one element
    // at a time.
    if (elements is Collection<T>) {
        this.addAll(elements)
        return
    }

    elements.forEach { this.add(it) }
}

fun <T> MutableCollection<in T>.addArrayTo(items: Array<out T>) {
    val list = items.asList()
    addAll(list)
}

/**
 * Removes each element whose predicate result equals `flag` and returns true if at least one was
 * removed.
 */
fun <T> MutableIterable<T>.removeWhereFlag(matches: (T) -> Boolean, flag: Boolean): Boolean {
    val iterator: MutableIterator<T> = this.iterator()
    var removed = false
    while (iterator.hasNext()) {
        if (matches(iterator.next()) == flag) {
            iterator.remove()
            removed = true
        }
    }
    return removed
}

/**
 * Removes the elements for which `filter` returns true. For [1,2,3,4] with an even test, the kept
 * values shift to the front, `write` ends at 2, and the tail is cut, leaving [1,3].
 */
fun <T> MutableList<T>.filterInPlace(filter: (T) -> Boolean) {
    if (this is RandomAccess) {
        var write = 0
        val size = this.size - 1
        var i = 0
        while (i <= size) {
            val element = this[i]
            if (!filter(element)) {
                if (write != i) {
                    this[write] = element
                }
                write++
            }
            if (i == size) break
            i++
        }
        if (write < this.size) {
            // Removes from the end back down to `write`, so each `removeAt` takes the last element
            // and shifts nothing.
            var j = this.size - 1
            val k = write
            if (k <= j) {
                while (true) {
                    this.removeAt(j)
                    if (j == k) break
                    j--
                }
            }
        }
    } else {
        removeWhereFlag(filter, true)
    }
}

/**
 * An empty list throws `NoSuchElementException`; null is never returned.
 */
fun <T> ArrayList<T>.removeFirstElement(): T? {
    return if (!isEmpty()) {
        removeAt(0)
    } else {
        throw NoSuchElementException("List is empty.")
        null
    }
}

fun <T> MutableList<T>.removeLastElement(): T? {
    return if (!this.isEmpty()) {
        removeAt(this.size - 1)
    } else {
        throw NoSuchElementException("List is empty.")
        null
    }
}
