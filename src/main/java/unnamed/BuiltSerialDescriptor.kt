/*
 * Implements an immutable SerialDescriptor built from a ClassSerialDescriptorBuilder. The
 * builder's per-element lists are copied into parallel arrays indexed by element position, so each
 * index-based getter is a direct array read and throws for an out-of-range index. Equality
 * compares the serial name, the type parameter descriptors, the element count and each element
 * descriptor's serial name and kind, but not element names or annotations. The hash code is
 * computed once, lazily, from the type parameter descriptors only.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.CachedNames
import kotlinx.serialization.internal.compactArray
import kotlinx.serialization.internal.hashCodeImpl

internal class BuiltSerialDescriptor(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: ClassSerialDescriptorBuilder,
): SerialDescriptor, CachedNames {
    override val annotations: List<Annotation> = builder.annotations
    /**
     * This set is exposed through CachedNames so that callers can test name membership without
     * walking the array.
     */
    override val serialNames: Set<String> = builder.elementNames.toHashSet()
    val elementNames: Array<String> = builder.elementNames.toTypedArray()
    val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.compactArray()
    val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    val elementsOptionality: BooleanArray = builder.elementOptionality.toBooleanArray()
    // Maps each element name to its position
    val indices: Map<String, Int> = elementNames.withIndex().map { it.value to it.index }.toMap()
    val typeParameterDescriptors: Array<SerialDescriptor> = typeParameters.compactArray()
    /**
     * lazy defers hashCodeImpl until the first hashCode call and reuses the result afterwards.
     */
    val cachedHashCode: Int by lazy { hashCodeImpl(typeParameterDescriptors) }

    override fun getElementName(index: Int): String = elementNames[index]

    /**
     * An unknown name yields the UNKNOWN_NAME sentinel instead of throwing.
     */
    override fun getElementIndex(name: String): Int = indices[name] ?: CompositeDecoder.UNKNOWN_NAME

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementsOptionality[index]

    override val isNullable: Boolean get() = false
    override val isInline: Boolean get() = false
    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun hashCode(): Int = cachedHashCode

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BuiltSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) { return false }
        if (elementsCount != other.elementsCount) return false
        for(idx in 0 until elementsCount) {
            // The other descriptor is read through getElementDescriptor, so any
            // BuiltSerialDescriptor compares the same way. Only the serial name and kind are
            // checked here, not full element equality.
            if (elementDescriptors[idx].serialName != other.getElementDescriptor(idx).serialName) { return false }
            if (elementDescriptors[idx].kind != other.getElementDescriptor(idx).kind) { return false }
        }
        return true
    }

    /**
     * Produces text such as "Point(x: kotlin.Int, y: kotlin.Int)", built from element names and
     * their descriptors' serial names.
     */
    override fun toString(): String = (0 until elementsCount).joinToString(", ", "$serialName(", ")") {
        getElementName(it) + ": " + getElementDescriptor(it).serialName
    }
}
