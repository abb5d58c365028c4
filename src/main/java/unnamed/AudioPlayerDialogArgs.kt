package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import fm.slumber.sleep.meditation.stories.navigation.activities.Source

/**
 * The full-screen player's arguments: the item to play, whether it starts at once, and where it
 * was opened from. The player's action writes the item under "trackId".
 */
data class AudioPlayerDialogArgs(val itemId: Long, val autoPlay: Boolean, val source: Source?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AudioPlayerDialogArgs = AudioPlayerDialogArgs(
            bundle.getLong("trackId", -1L),
            bundle.getBoolean("autoPlay", true),
            @Suppress("DEPRECATION") (bundle.getSerializable("source") as Source?),
        )
    }
}
