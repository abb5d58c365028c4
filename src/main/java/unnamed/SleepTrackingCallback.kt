package unnamed

import androidx.core.view.updatePadding
import fm.slumber.sleep.meditation.stories.navigation.player.report.SleepTrackingDialog
import studios.slumber.common.insets.ApplicationInsets

/**
 * Callbacks of the sleep tracking [dialog]; [kind] picks one. Kind 0 takes the app's
 * [ApplicationInsets] and pads the dialog's root by the screen's top and bottom insets.
 */
class SleepTrackingCallback(private val kind: Int, private val dialog: SleepTrackingDialog) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val insets = value as ApplicationInsets
                dialog.requireBinding.root.updatePadding(top = insets.screen.top, bottom = insets.screen.bottom)
            }
        }
        return Unit
    }
}
