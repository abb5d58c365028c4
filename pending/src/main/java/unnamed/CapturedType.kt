/*
 * Wraps a projection as a type whose supertypes come lazily from an optional supplier and whose
 * identity follows the instance it was copied from; parameters are always empty and c() is always
 * false.
 */
package unnamed

import kotlin.LazyThreadSafetyMode

class CapturedType(
    @JvmField val projection: o46,
    @JvmField var supplier: (() -> List<*>?)?,
    @JvmField val original: CapturedType?,
    @JvmField val typeParameter: k46?
) : f60 {
    // Supertypes come from the supplier, computed once on first access
    @JvmField
    val lazySupertypes: Lazy<List<*>?> = lazy(LazyThreadSafetyMode.PUBLICATION) { supplier?.invoke() }

    override fun e(): b13 {
        val type = projection.b()
        return f80.q(type)
    }

    override fun a(): tb0? = null

    override fun c(): Boolean = false

    override fun getParameters(): List<*> = ih1.d

    override fun d(): o46 = projection

    /**
     * Falls back to ih1.d rather than null when there is no supplier or the supplier yields null.
     */
    override fun b(): Collection<*> = lazySupertypes.value ?: ih1.d

    // Captured types that share an original are the same type
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != CapturedType::class.java) return false

        other as CapturedType
        // Compares roots by reference: a copy equals its original and every other copy of it,
        // while two distinct instances that both have no original are never equal.
        return (original ?: this) === (other.original ?: other)
    }

    override fun hashCode(): Int {
        return original?.hashCode() ?: super.hashCode()
    }

    override fun toString(): String {
        return "CapturedType($projection)"
    }

    /**
     * Bit 2 of mask discards the supplier and bit 8 the type parameter, and original is always
     * null; for example, mask 10 yields an instance with neither.
     */
    constructor(projection: o46, supplier: h61?, typeParameter: k46?, mask: Int) : this(
        projection,
        if ((mask and 2) != 0) null else supplier,
        null,
        if ((mask and 8) != 0) null else typeParameter
    )
}
