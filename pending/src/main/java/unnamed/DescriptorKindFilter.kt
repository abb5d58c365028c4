/*
 * Describes which kinds of declarations a lookup wants as a bit mask with one bit per kind, minus
 * any bits that exclude filters remove. The companion holds preset masks and filters. Reflection
 * over its public static fields supplies the names that toString prints. Callers test a kind with
 * acceptsKind, which passes when the two masks share any bit.
 */
package unnamed

import java.lang.reflect.Modifier

class DescriptorKindFilter(
        kindMask: Int,
        val excludes: List<ExcludeFilter>) {

    /**
     * Set once in init after the exclusions are removed, so it can differ from the mask passed to
     * the constructor.
     */
    val kindMask: Int

    companion object {

        // Next kind bit that has not been handed out yet
        @JvmField
        var nextMaskValue: Int = 1

        const val CLASSIFIERS_MASK: Int = 1

        const val PACKAGES_MASK: Int = CLASSIFIERS_MASK shl 1

        const val FUNCTIONS_MASK: Int = CLASSIFIERS_MASK shl 2

        const val VARIABLES_MASK: Int = CLASSIFIERS_MASK shl 3

        const val OBJECTS_MASK: Int = CLASSIFIERS_MASK shl 4

        const val TYPE_ALIASES_MASK: Int = CLASSIFIERS_MASK shl 5

        init {
            // Runs after the mask constants are defined and moves nextMaskValue to 128, which is
            // bit 7.
            nextMaskValue = CLASSIFIERS_MASK shl 7
        }

        /**
         * Has bits 0 to 5 set, giving 63, which covers the six single-kind masks above.
         */
        const val ALL_KINDS_MASK: Int = (CLASSIFIERS_MASK shl 6) - 1

        const val DEFAULT_KINDS_MASK: Int = CLASSIFIERS_MASK or PACKAGES_MASK or FUNCTIONS_MASK

        @JvmField
        val ALL_KINDS_FILTER: DescriptorKindFilter = DescriptorKindFilter(ALL_KINDS_MASK)

        @JvmField
        val NON_SINGLETON_FILTER: DescriptorKindFilter = DescriptorKindFilter(OBJECTS_MASK or TYPE_ALIASES_MASK)

        val CLASSIFIERS_FILTER: DescriptorKindFilter = DescriptorKindFilter(CLASSIFIERS_MASK)

        val PACKAGES_FILTER: DescriptorKindFilter = DescriptorKindFilter(PACKAGES_MASK)

        val FUNCTIONS_FILTER: DescriptorKindFilter = DescriptorKindFilter(FUNCTIONS_MASK)

        @JvmField
        val DEFAULT_FILTER: DescriptorKindFilter = DescriptorKindFilter(DEFAULT_KINDS_MASK)

        val VARIABLES_FILTER: DescriptorKindFilter = DescriptorKindFilter(VARIABLES_MASK)

        @JvmField
        val OBJECTS_FILTER: DescriptorKindFilter = DescriptorKindFilter(OBJECTS_MASK)

        @JvmField
        val TYPE_ALIASES_FILTER: DescriptorKindFilter = DescriptorKindFilter(TYPE_ALIASES_MASK)

        val SINGLETONS_FILTER: DescriptorKindFilter = DescriptorKindFilter(PACKAGES_MASK or OBJECTS_MASK or TYPE_ALIASES_MASK)

        // Public static filters, named after their fields
        @JvmField
        val KINDS_BY_MASK: List<KindFilterEntry> = DescriptorKindFilter::class.java.fields
                .filter { Modifier.isStatic(it.modifiers) }
                .mapNotNull { field ->
                    val filter = field.get(null) as? DescriptorKindFilter
                    // A null value or a non-filter value yields no entry. Class.fields lists
                    // public fields only, so a filter gets a name here only when it is exposed as
                    // a public static field.
                    if (filter != null) KindFilterEntry(filter.kindMask, field.name) else null
                }

        // Public static int fields that hold a single bit, named after their fields
        @JvmField
        val KIND_NAMES: List<KindFilterEntry> = DescriptorKindFilter::class.java.fields
                .filter { Modifier.isStatic(it.modifiers) }
                .filter { it.type == Integer.TYPE }
                .mapNotNull { field ->
                    val mask = field.get(null) as Int
                    // -mask and mask isolates the lowest set bit, so only single-bit values pass.
                    // FUNCTIONS_MASK (4) is kept and DEFAULT_KINDS_MASK (7) is dropped.
                    if (mask == (-mask and mask)) KindFilterEntry(mask, field.name) else null
                }
    }

    init {
        var mask = kindMask
        for (exclude in excludes) {
            // Clears every bit an exclude reports. For example, mask 7 with an exclude of 4
            // becomes 3.
            mask = mask and exclude.excludedKinds().inv()
        }
        this.kindMask = mask
    }

    constructor(kindMask: Int) : this(kindMask, emptyList<ExcludeFilter>())

    fun acceptsKind(kind: Int): Boolean {
        // True when the two masks share any bit, so a kind of 0 is never accepted.
        return kindMask and kind != 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Requires an exact class match, so a subclass instance never compares equal.
        if (other?.javaClass != DescriptorKindFilter::class.java) return false

        other as DescriptorKindFilter

        if (excludes != other.excludes) return false
        if (kindMask != other.kindMask) return false

        return true
    }

    override fun hashCode(): Int {
        var result = excludes.hashCode()
        result = 31 * result + kindMask
        return result
    }

    override fun toString(): String {
        // Prefers the name of a preset filter with exactly this mask; otherwise it joins the
        // accepted single-bit names. Mask 12 matches no preset, so it prints FUNCTIONS_MASK |
        // VARIABLES_MASK in the order reflection lists the fields.
        var name = KINDS_BY_MASK
                .firstOrNull { it.mask == kindMask }
                ?.name

        if (name == null) {
            name = KIND_NAMES
                    .mapNotNull { entry -> entry.name.takeIf { acceptsKind(entry.mask) } }
                    .joinToString(" | ")
        }

        return "DescriptorKindFilter($name, $excludes)"
    }
}
