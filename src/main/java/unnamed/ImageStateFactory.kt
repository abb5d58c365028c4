package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import studios.slumber.common.view.ArtworkSource

/** Makes a screen's image state; kind 1: the background artwork of the track view model, none at first. */
class ImageStateFactory(val kind: Int) : () -> MutableStateFlow<ArtworkSource?> {
    override fun invoke(): MutableStateFlow<ArtworkSource?> = MutableStateFlow(null)
}
