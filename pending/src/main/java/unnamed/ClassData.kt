package unnamed

/**
 * Data class: equality and hashing use all four properties.
 */
public data class ClassData(
    val nameResolver: NameResolver,
    val classProto: ClassProto,
    val metadataVersion: MetadataVersion,
    val sourceElement: SourceElement
)
