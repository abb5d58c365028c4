/*
 * Describes a primitive kotlinx.serialization type by only a serial name and a primitive kind. It
 * has no annotations, and elementsCount is 0. Every element lookup fails through error with
 * IllegalStateException. Two descriptors are equal exactly when their name and kind match, and
 * hashCode is built from the same two values.
 */
package unnamed

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

class PrimitiveDescriptor(
    override val serialName: String,
    override val kind: PrimitiveKind
) : SerialDescriptor {

    /**
     * With zero elements, callers that follow the count never reach the element methods that
     * throw.
     */
    override val elementsCount: Int = 0

    override fun getElementAnnotations(index: Int): List<Annotation> = error("Primitive descriptor does not have elements")

    override fun getElementDescriptor(index: Int): SerialDescriptor = error("Primitive descriptor does not have elements")

    override val annotations: List<Annotation> get() = emptyList()

    override fun isElementOptional(index: Int): Boolean = error("Primitive descriptor does not have elements")

    override fun getElementName(index: Int): String = error("Primitive descriptor does not have elements")

    override fun getElementIndex(name: String): Int = error("Primitive descriptor does not have elements")

    override val isInline get() = false
    override val isNullable get() = false

    /**
     * Only another PrimitiveDescriptor can be equal, so descriptors of other classes are never
     * equal to this one.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is PrimitiveDescriptor -> false
            else -> serialName == other.serialName && kind == other.kind
        }

    /**
     * Descriptors with equal name and kind produce equal sums, which keeps hashing consistent with
     * equals.
     */
    override fun hashCode(): Int = serialName.hashCode() + 31 * kind.hashCode()

    /**
     * Only the name is printed, so two descriptors that differ only in kind print the same text.
     */
    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
