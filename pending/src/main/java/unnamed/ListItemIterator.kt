/*
 * Walks the store's slot list by position. A removal marks its slot as deleted and clears the
 * entry's parent, and each remove() must follow a next().
 */
package unnamed

class ListItemIterator(val store: EntryStore) : MutableIterator<ListEntry?> {

    var removable = false
    /**
     * Starts at -1 so that the first next() reads slot 0.
     */
    var index = -1

    override fun hasNext(): Boolean {
        // Reads store.entries afresh on every call, so the bound follows the current size.
        return index + 1 < (store.entries as ListHolder).size()
    }

    override fun next(): ListEntry? {
        if (hasNext()) {
            removable = true
            return (store.entries as ListHolder).valueAt(++index) as ListEntry
        } else {
            Errors.noSuchElement()
            return null
        }
    }

    override fun remove() {
        if (removable) {
            val list = store.entries as ListHolder
            (list.valueAt(index) as ListEntry).parent = null
            val values = list.values
            // The slot is marked as deleted instead of shifting the remaining entries.
            if (values[index] !== SparseMarkers.DELETED) {
                values[index] = SparseMarkers.DELETED
                list.garbage = true
            }
            // Steps back so that the next next() reads this position again, and clearing removable
            // allows only one remove() per next().
            index--
            removable = false
        } else {
            ArgumentErrors.illegalState("You must call next() before you can remove an element")
        }
    }
}
