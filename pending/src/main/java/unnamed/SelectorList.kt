/*
 * Holds one of three selector shapes chosen by kind: 0 is a flat entry list, 1 is a list of nested
 * sources queried in order, and 2 is a single name. Each override casts items by kind, so kind and
 * the type of items must agree.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
class SelectorList : ObservableSource {
    val kind: Int
    val items: Any?

    constructor(kind: Int, items: List<*>) {
        this.kind = kind
        this.items = items
    }

    constructor(matcher: ClassId3) {
        kind = 2
        items = matcher
    }

    override fun iterator(): Iterator<SelectorEntry> = when (kind) {
        0 -> (items as List<SelectorEntry>).iterator()
        1 -> (items as List<ObservableSource>).asSequence().flatMap { it.asSequence() }.iterator()
        else -> emptyList<SelectorEntry>().iterator()
    }

    override fun matches(name: ClassId3): Boolean = when (kind) {
        0 -> super.matches(name)
        1 -> (items as List<ObservableSource>).any {
            it.matches(name)
        }
        else -> super.matches(name)
    }

    override fun firstMatch(name: ClassId3): SelectorEntry? = when (kind) {
        0 -> super.firstMatch(name)
        1 -> (items as List<ObservableSource>).asSequence()
            .mapNotNull {
                it.firstMatch(name)
            }
            .firstOrNull()
        else -> if (name == items as ClassId3) {
            EmptyChecker.INSTANCE
        } else {
            null
        }
    }

    override fun isEmpty(): Boolean = when (kind) {
        0 -> (items as List<*>).isEmpty()
        // Nested sources count as empty when every one of them is empty, and a list with none at
        // all is empty too.
        1 -> (items as List<ObservableSource>).all { it.isEmpty() }
        else -> false
    }

    override fun toString(): String = when (kind) {
        0 -> (items as List<*>).toString()
        else -> super.toString()
    }
}
