package unnamed

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.AudioDownloader
import java.io.File

/** Where downloaded media is kept on the device. */
object MediaFiles {
    /** The file a track's media at [url] is downloaded to: its file name in the sounds folder. */
    fun localFile(url: String?): File? =
        url?.takeIf { it.isNotEmpty() }?.let { File(AudioDownloader.soundsFolder(SlumberApplication.appContext()), it.substringAfterLast('/')) }
}
