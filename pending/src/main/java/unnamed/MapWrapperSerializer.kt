/*
 * Converts a MapWrapper to and from a map. Each direction first runs the CodecChecks test on the
 * codec, then delegates to a map serializer with StringValueSerializer keys and ElementSerializer
 * values.
 */
package unnamed

object MapWrapperSerializer : KotlinSerializer<MapWrapper> {

	override val descriptor: TypeDescriptor =
		MapWrapperDescriptor

	override fun deserialize(decoder: ValueDecoder): MapWrapper {
		CodecChecks.checkDecoder(decoder)
		PlatformError.stringSerializer(String.Companion)
		// The decoded map is wrapped in a new MapWrapper.
		return MapWrapper(
			PlatformError.mapSerializer(
				StringValueSerializer,
				ElementSerializer
			).deserialize(decoder)
		)
	}

	override fun serialize(encoder: ValueEncoder, value: MapWrapper) {
		CodecChecks.checkEncoder(encoder)
		PlatformError.stringSerializer(String.Companion)
		PlatformError.mapSerializer(
			StringValueSerializer,
			ElementSerializer
		).serialize(encoder, value)
	}
}
