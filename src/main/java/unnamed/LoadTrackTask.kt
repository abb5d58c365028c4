package unnamed

import com.midetec.sgplayerandroid.Sound
import kotlinx.coroutines.CoroutineScope

/**
 * Plays [track] in [viewModel]: resumes it when it is already the player's [sound], and loads it
 * otherwise. A track without an audio [file] has nothing to play.
 */
class LoadTrackTask(
    private val track: TrackItem?,
    private val file: MediaFileItem?,
    private val viewModel: PlayerViewModel,
    private val sound: Sound?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (track == null || file == null) return
        if (sound?.itemId == track.id) viewModel.setPlaying(true) else viewModel.load(track.id, true)
    }
}
