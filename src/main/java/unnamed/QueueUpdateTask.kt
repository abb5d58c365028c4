package unnamed

import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import studios.slumber.common.extensions.update

/**
 * Brings the track view model [viewModel] up to date with the player's queue: the queue count,
 * whether it plays ([playing]) and the footer. With a track [id], only while that track is the
 * view model's.
 */
class QueueUpdateTask(
    val id: Long?,
    val viewModel: TrackPlayerViewModel,
    val playing: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (id != null && viewModel.currentTrack?.id != id) return
        val count = SlumberPlayer.groupPlayer?.queuedSounds?.size ?: 0
        viewModel.savedState.update("isPlaying", playing)
        viewModel.savedState.update("queueCount", count)
        viewModel.updateFooter(playing = playing, queueCount = count)
    }
}
