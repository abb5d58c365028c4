package unnamed

import android.content.Context
import android.content.SharedPreferences
import fm.slumber.sleep.meditation.stories.application.SlumberApplication

/**
 * The app's own preferences file, with the context it was opened with.
 */
class PrefsHolder {
    val context: Context = SlumberApplication.appContext()
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("com.midetec.slumber.preference_file_key", Context.MODE_PRIVATE)

    /** The volume stored for the background effect [item] ([UserPreferences.getBackgroundMixVolume]). */
    fun volumeFor(item: AmbientSoundType): Float = UserPreferences().getBackgroundMixVolume(item)
}
