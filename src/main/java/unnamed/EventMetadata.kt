/*
 * Holds a session id, timestamp and custom keys as one value.
 */
package unnamed

data class EventMetadata(
	val sessionId: String,
	val timestamp: Long,
	val additionalCustomKeys: Map<String, Any?>
)
