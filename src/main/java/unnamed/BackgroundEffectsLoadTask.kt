package unnamed

import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Fills the effects dialog with one slider per effect of [EffectsCatalog], each at the volume
 * stored for it ([UserPreferences.getBackgroundMixVolume]). The volumes are
 * read on the calling (IO) thread and the sliders are made on the main thread.
 */
class BackgroundEffectsLoadTask(
    val dialog: BackgroundEffectsDialog,
    val continuation: Continuation<Unit>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val preferences = UserPreferences()
        val effects = EffectsCatalog.all()
        val volumes = effects.map { preferences.getBackgroundMixVolume(it) }
        withContext(Dispatchers.Main) {
            val binding = dialog.binding ?: return@withContext
            effects.forEachIndexed { index, effect ->
                binding.content.effectsList.addView(
                    dialog.createEffectSlider(dialog.requireContext(), index, effect.titleRes, volumes[index])
                )
            }
        }
    }
}
