package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A block launched on a scope; [kind] picks it. Kind 7: the id of the track played last, from the
 * content cache [target], is handed to the callback [arg] (null when none was played).
 */
class CoroutineTask(
    val target: Any?,
    val arg: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            7 -> {
                val cache = target as ContentCache
                val last = cache.getRecentlyPlayed(1).firstOrNull() as TrackItem?
                (arg as (Long?) -> Unit)(last?.id)
            }
        }
    }
}
