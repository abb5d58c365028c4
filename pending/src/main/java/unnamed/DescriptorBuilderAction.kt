/*
 * Fills a descriptor builder for a sealed serializer. Kind 0 describes a two-element
 * "type"/"value" shape, and a nested kind-1 action builds the value descriptor. Any other kind
 * adds one element per subclass serializer, keyed by its map key.
 */
package unnamed

class DescriptorBuilderAction(val owner: SealedSerializer, val kind: Int) : (DescriptorBuilder) -> Unit {

    override operator fun invoke(builder: DescriptorBuilder) {
        when (kind) {
            0 -> {
                SharedFunctions.serializerFor(String.Companion)
                val stringDescriptor = StringSerializerHolder.descriptor
                val noAnnotations = emptyList<Annotation>()
                builder.element("type", stringDescriptor, noAnnotations)
                // For a base class whose simple name is Shape, the value descriptor is named
                // kotlinx.serialization.Sealed<Shape>.
                builder.element("value", DescriptorFactory.build(
                        "kotlinx.serialization.Sealed<${owner.baseClass.simpleName}>",
                        SerialKinds.CONTEXTUAL, emptyArray<Descriptor>(),
                        DescriptorBuilderAction(owner, 1)
                ), noAnnotations)
                builder.annotations = owner.annotations
            }
            else -> {
                for ((key, value) in owner.subclassSerializers.entries) {
                    builder.element(key, value.descriptor, emptyList())
                }
            }
        }
    }
}
