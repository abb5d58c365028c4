/*
 * Mutable pair of a metadata type and a flexibility id, with equality, hashing and a string form
 * over both fields.
 */
package unnamed

public class FlexibleTypeUpperBound {
    @JvmField
    public var type: kotlin.metadata.KmType? = null

    @JvmField
    public var typeFlexibilityId: String? = null

    override fun equals(other: Any?) =
        this === other || other is FlexibleTypeUpperBound &&
                type == other.type &&
                typeFlexibilityId == other.typeFlexibilityId

    /**
     * A null id contributes 0.
     */
    override fun hashCode() =
        31 * this.type!!.hashCode() + this.typeFlexibilityId.hashCode()

    override fun toString() =
        "KmFlexibleTypeUpperBound(type=$type, typeFlexibilityId=$typeFlexibilityId)"
}
