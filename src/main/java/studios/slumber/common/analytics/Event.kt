package studios.slumber.common.analytics

/**
 * An analytics event: its [name], the [platforms] it goes to and its optional [extras].
 */
open class Event(
    open val name: String,
    open val platforms: List<EventPlatform> = DEFAULT_PLATFORMS,
    open val extras: Map<String, Any?>? = null
) {
    override fun toString(): String = "Event(name=$name, platforms=$platforms, extras=$extras)"
}

/** A platform an event is sent to; its [eventName], when set, replaces the event's own name there. */
sealed class EventPlatform {
    abstract val eventName: String?

    /** Firebase Analytics. */
    data class Firebase(override val eventName: String? = null) : EventPlatform()
}

/** Where events go unless told otherwise. */
val DEFAULT_PLATFORMS: List<EventPlatform> = listOf(EventPlatform.Firebase())

/** Every platform events can go to. */
val ALL_PLATFORMS: List<EventPlatform> = listOf(EventPlatform.Firebase())
