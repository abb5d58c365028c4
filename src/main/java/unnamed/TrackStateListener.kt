package unnamed

import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.extensions.update

/**
 * Keeps the track view model [viewModel] in step with the player. Kind 0 (queue): a sound was
 * added to or taken from the queue at the given position; the queue count and the footer follow.
 * Kind 1 (player): a playback tick; the footer follows the position.
 */
class TrackStateListener(val viewModel: TrackPlayerViewModel, val kind: Int) : (Int) -> Unit {
    override fun invoke(value: Int) {
        when (kind) {
            0 -> {
                val count = SlumberPlayer.groupPlayer?.queuedSounds?.size ?: 0
                viewModel.savedState.update("queueCount", count)
                viewModel.updateFooter(queueCount = count)
            }
            else -> viewModel.updateFooter()
        }
    }
}
