package unnamed

import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog
import studios.slumber.common.insets.ApplicationInsets

/**
 * Applies the window's insets to a screen; [kind] picks the screen. 5: the effects dialog pads its
 * panel so that it stays clear of the system bars.
 */
class InsetsHandler(val kind: Int, val target: Any) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val insets = value as ApplicationInsets
        when (kind) {
            5 -> (target as BackgroundEffectsDialog).binding?.content?.container?.let {
                it.setPadding(it.paddingLeft, insets.raw.top, it.paddingRight, insets.raw.bottom)
            }
        }
        return null
    }
}
