package unnamed

import android.os.Bundle
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog

/**
 * A fragment result listener; [kind] picks what the result does to [target]. 2: the delayed-ending
 * picker has closed, so the effects dialog's button shows the stored duration again.
 */
class FragmentResultHandler(val kind: Int, val target: Any) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        when (kind) {
            2 -> {
                val dialog = target as BackgroundEffectsDialog
                val minutes = SlumberApplication.appContext()
                    .getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
                    .getInt("delayedEndingDurationMinutesKey", 5)
                dialog.binding?.content?.delayedEndingButton?.text = dialog.formatDuration(minutes)
            }
        }
    }
}
