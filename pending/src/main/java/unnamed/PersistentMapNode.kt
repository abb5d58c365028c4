package unnamed

import kotlin.collections.CollectionsKt

/**
 * A node of [PersistentMap] holding one entry, [key] with its [value], and the [next] map that holds
 * the remaining entries.
 */
class PersistentMapNode(
        val key: TypeKey,
        val value: Any,
        val next: PersistentMap
) : PersistentMap(0) {
    /**
     * The stored value is cast to the class of its key.
     */
    override fun get(queryKey: TypeKey): Any? =
            if (queryKey == key) SharedFunctions.javaClassOf(queryKey).cast(value) else next.get(queryKey)

    override fun toString(): String = CollectionsKt.S(SequenceOps.toList(SequenceFactory.generate(this, PersistentMapLambda(14))))
            .joinToString(prefix = "{", postfix = "}", transform = PersistentMapLambda(15))

    /**
     * This never mutates the map. A null newValue removes queryKey, and a new entry goes in front.
     * For example, {a=1, b=2} put(b, 3) gives {b=3, a=1}.
     */
    override fun put(queryKey: TypeKey, newValue: Any?): PersistentMap {
        var rest: PersistentMap = next
        if (queryKey != key) {
            // Drop the key from the rest of the map, keeping this entry
            val newNext = next.put(queryKey, null)
            // When the rest is unchanged, this node is reused instead of copied.
            rest = if (newNext !== next) PersistentMapNode(key, value, newNext) else this
        }
        return if (newValue != null) PersistentMapNode(queryKey, newValue, rest) else rest
    }
}
