/*
 * Stores headers as one flat array of alternating names and values, so pair i sits at slots 2i and
 * 2i+1, and every accessor maps indexes that way. Lookup by name ignores case, while equality and
 * hashing compare the raw array, so headers that differ in case or order are unequal. Iteration,
 * toMultimap and toString all walk pairs through name and value.
 */
package unnamed

import java.util.Locale
import java.util.TreeMap

class Headers(@JvmField val namesAndValues: Array<String>) : Iterable<Pair<String, String>> {

    operator fun get(name: String): String? {
        // Later entries win, so search from the last pair backwards
        for (i in this.size() * 2 - 2 downTo 0 step 2) {
            if (name.equals(this.namesAndValues[i], ignoreCase = true)) {
                return this.namesAndValues[i + 1]
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        return other is Headers && other.namesAndValues.contentEquals(this.namesAndValues)
    }

    fun name(index: Int): String {
        // getOrNull yields null for a negative or too-large index, and that becomes an exception
        // naming the bad index.
        return this.namesAndValues.getOrNull(index * 2) ?: throw IndexOutOfBoundsException("name[$index]")
    }

    fun newBuilder(): Builder {
        val builder = Builder(1)
        builder.namesAndValues.addAll(this.namesAndValues)
        return builder
    }

    override fun hashCode(): Int {
        return this.namesAndValues.contentHashCode()
    }

    override fun iterator(): Iterator<Pair<String, String>> {
        return this.size().let { size ->
            Array(size) { this.name(it) to this.value(it) }
        }.iterator()
    }

    fun toMultimap(): TreeMap<String, MutableList<String>> {
        val map = TreeMap<String, MutableList<String>>(String.CASE_INSENSITIVE_ORDER)
        for (i in 0 until this.size()) {
            // Keys are stored lowercased, and each key's values keep the order in which their
            // pairs appear.
            val name = this.name(i).lowercase(Locale.US)
            var values = map[name]
            if (values == null) {
                values = ArrayList(2)
                map[name] = values
            }
            values.add(this.value(i))
        }
        return map
    }

    fun value(index: Int): String {
        return this.namesAndValues.getOrNull(index * 2 + 1) ?: throw IndexOutOfBoundsException("value[$index]")
    }

    fun size(): Int {
        // An odd-length array drops its trailing unpaired name from every pair-based walk.
        return this.namesAndValues.size / 2
    }

    override fun toString(): String {
        val builder = StringBuilder()
        for (i in 0 until this.size()) {
            val name = this.name(i)
            val value = this.value(i)
            builder.append(name).append(": ").append(if (SensitiveHeaders.isSensitive(name)) "██" else value).append("\n")
        }
        return builder.toString()
    }

    companion object {
        @JvmField
        val EMPTY = Headers(emptyArray())
    }
}
