package unnamed

import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Fills the effects dialog with its sliders: on the main thread it takes the player's playing
 * sound and hands it to a [LayoutChangeListener] (kind 0) on the sliders' container, which adds the
 * sound's volume slider and one per effect of [EffectsCatalog] at the next layout pass. Without a
 * playing sound there is nothing to mix, and no slider shows.
 */
class BackgroundEffectsLoadTask(
    val dialog: BackgroundEffectsDialog,
    val continuation: Continuation<Unit>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            val sound = SlumberPlayer.instance?.primarySound ?: return@withContext
            val container = dialog.binding?.content?.volumeContainer ?: return@withContext
            container.addOnLayoutChangeListener(LayoutChangeListener(0, sound, dialog))
            container.requestLayout()
        }
    }
}
