package unnamed

// The types that the first commit's small library copies (CacheKey, EquivalenceChecker, ReplayTask,
// PopupDismissListener...) build on, and that no served library or other file holds: each with only
// the members those copies use.

/** CacheKey's policy; every key takes [DEFAULT]. */
enum class PolicyType { DEFAULT }

/** EquivalenceChecker's base: whether [a] and [b] count as equal. */
abstract class EqualityStrategy {
    abstract fun equivalent(a: Any?, b: Any?): Boolean
}

/** What ReplayTask hands to its [WorkProcessor]. */
interface WorkItem

/** ReplayTask's owner: [prepare] runs before [process]. */
interface WorkProcessor {
    fun prepare(item: WorkItem)

    fun process(item: WorkItem, delay: Long, flag: Boolean)
}

/** PopupDismissListener's host, dismissed with its popup window. */
interface PopupHost {
    fun dismiss()
}

/** DelegatingWrapper2's base. */
abstract class BaseWrapper

/** What DelegatingWrapper2 holds. */
interface WrappedTarget

/** NavigationDefaults' default instance. */
object NavigationConfig

/** SharedHolder's shared instance. */
class SharedStore

/** BuildIdMappingForArch's base. */
abstract class BuildIdMapping

/** The base of InvalidError. */
sealed class ValidationError

/** ScopeTracker's per-thread state. */
interface TrackedState

/** What SnapshotList notifies. */
interface SnapshotListener

/** ValueHolder's value. */
interface HeldValue

/** What IndexedList stores by position. */
interface ListElement

/** ImageFrameHolder's frame. */
interface ImageFrame

/** ImageFrameHolder's frame metadata. */
interface FrameMetadata

/** One of the two types ExtendedEventSource joins. */
interface EventSource2

/** One of the two types ExtendedEventSource joins. */
interface LifecycleBound
