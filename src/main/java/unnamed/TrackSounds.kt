package unnamed

import android.net.Uri
import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import java.io.File

/**
 * Makes the primary [Sound] of a track: its downloaded file in the app's "sounds" folder when it is
 * there, else its media file's address on the content server.
 */
object TrackSounds {
    fun downloadedFile(track: TrackItem): File? {
        val name = track.mediaFile?.fileName?.takeIf { it.isNotEmpty() } ?: return null
        return File(File(SlumberApplication.appContext().filesDir, "sounds"), name).takeIf { it.isFile }
    }

    fun toSound(track: TrackItem): Sound {
        val uri = downloadedFile(track)?.let { Uri.fromFile(it) } ?: Uri.parse(track.mediaFile?.url.orEmpty())
        return Sound(track.title.orEmpty(), track.id, track.soundType, uri).apply {
            setLoopSetting(PlayerViewModel.savedLoopSetting())
        }
    }
}
