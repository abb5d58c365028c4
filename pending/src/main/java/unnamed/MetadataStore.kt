/*
 * Keeps metadata as a two-level map from section key to field key to value. The secondary
 * constructor and copy both use concurrent maps at both levels. putValue is the single write path,
 * and putAll routes each entry through it. copy duplicates both map levels and the encoder's key
 * set, while toStream hands the store to the encoder. Equality and hash code depend only on the
 * store.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

class MetadataStore(
    @JvmField val store: MutableMap<String, MutableMap<String, Any?>>,
) : StreamableMetadata {
    @JvmField
    val keys: MetadataEncoder = MetadataEncoder()

    /**
     * The Int argument is ignored. It only selects this overload, which starts from an empty
     * concurrent map.
     */
    constructor(marker: Int) : this(ConcurrentHashMap())

    /** Writes a value to the metadata field with the specified keys; null removes it and map values are merged */
    fun putValue(
        outerKey: String,
        innerKey: String,
        value: Any?,
    ) {
        val store = this.store
        if (value == null) {
            val map = store[outerKey]
            map?.remove(innerKey)
            // A section left empty after a removal is dropped, so no empty inner map remains in
            // the store.
            if (map != null && !map.isEmpty()) {
                return
            }
            store.remove(outerKey)
            return
        }
        var map = store[outerKey]
        if (map == null) {
            map = ConcurrentHashMap()
        }
        store[outerKey] = map
        val existing = map[innerKey]
        // A map written over an existing value is merged with it. Any other value, or a map with
        // no existing value, replaces the field.
        map[innerKey] = if (existing != null && value is Map<*, *>) {
            DataUtils.mergeMaps(ListUtils.of(arrayOf(existing as Map<*, *>, value)))
        } else {
            value
        }
    }

    fun putAll(
        storeKey: String,
        map: Map<*, *>,
    ) {
        // Every key must be a String, or the cast throws. Null values remove their fields through
        // putValue.
        for (entry in map.entries) {
            putValue(
                storeKey,
                entry.key as String,
                entry.value,
            )
        }
    }

    fun copy() = MetadataStore(
        store = toConcurrentMap(),
    ).also { metadata -> metadata.keys.keySet = keys.keySet.toSet() }

    /**
     * Copies the outer map and then replaces each inner map with its own copy. Later writes to the
     * copy's sections therefore leave this store unchanged.
     */
    fun toConcurrentMap() = ConcurrentHashMap<String, MutableMap<String, Any?>>(store).apply {
        for ((key, value) in store.entries) {
            this[key] = ConcurrentHashMap<String, Any?>(value)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MetadataStore) {
            return false
        }
        if (store != other.store) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = store.hashCode()

    @Throws(IOException::class)
    override fun toStream(
        writer: StreamWriter,
    ) {
        keys.encode(store, writer, true)
    }

    override fun toString(): String = "Metadata(store=$store)"
}
