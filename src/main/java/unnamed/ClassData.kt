/*
 * Groups the name resolver, class protobuf, metadata version and source element that together
 * describe one deserialized Kotlin class.
 */
package unnamed

public data class ClassData(
    val nameResolver: kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver,
    val classProto: kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Class,
    val metadataVersion: kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion,
    val sourceElement: kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
)
