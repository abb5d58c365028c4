package fm.slumber.sleep.meditation.stories.audio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.midetec.sgplayerandroid.DownloadQueueItem
import fm.slumber.sleep.meditation.stories.R
import java.io.File
import java.util.concurrent.Executors
import studios.slumber.common.Logger
import studios.slumber.common.media.DownloadState
import unnamed.AudioTrackDownloader
import unnamed.LibraryContent
import unnamed.TrackItem

/**
 * Downloads tracks for offline play, one at a time, into the app's "sounds" folder under their
 * media file's name: the file the player plays a downloaded track from. Each track's
 * [DownloadState] is published in [states] on the main thread (the percentage on the way comes
 * through the player's background download listeners); a finished download stores the file's size
 * on the track, which marks it downloaded, and a failed one is told to the user.
 */
object AudioDownloader {
    class NoConnectionException(message: String) : Exception(message)
    class InsufficientStorageException : Exception("Not enough free storage for the track")
    class DownloadCancelledException : Exception("Download cancelled")
    class DownloadTimeoutException : Exception("Download took too long")

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "AudioDownloader").apply { isDaemon = true } }
    private val mainHandler = Handler(Looper.getMainLooper())
    private val statesMutable = MutableLiveData<Map<Long, DownloadState>>(emptyMap())

    /** The download state of each track downloaded since the start, by track id, until removed. */
    val states: LiveData<Map<Long, DownloadState>> = statesMutable

    /** The folder downloaded tracks are stored in. */
    fun soundsFolder(context: Context): File = File(context.filesDir, "sounds")

    /** Queues [track]'s media file for download. */
    fun download(context: Context, track: TrackItem) {
        val app = context.applicationContext
        val media = track.mediaFile
        val item = DownloadQueueItem(track.id, media?.url.orEmpty(), media?.size ?: 0L,
            File(soundsFolder(app), media?.fileName.orEmpty()))
        val title = track.title.orEmpty()
        publish(item.trackId, DownloadState.Downloading(0))
        SlumberPlayer.instance?.addBackgroundDownloadingTrackProgressListener(javaClass.name) { id, progress ->
            mainHandler.post { if (states.value?.get(id) is DownloadState.Downloading) publish(id, DownloadState.Downloading(progress)) }
        }
        val downloader = AudioTrackDownloader(item, app)
        // Downloading without playing: the player stops it once the track is played (streamed).
        SlumberPlayer.instance?.currentlyDownloadingOnlySounds?.put(item.trackId, downloader)
        executor.execute {
            val result = try {
                downloader.download()
                DownloadState.Finished
            } catch (e: Exception) {
                Logger.logError(e, app)
                DownloadState.Failed(e)
            }
            mainHandler.post {
                SlumberPlayer.instance?.currentlyDownloadingOnlySounds?.remove(item.trackId)
                if (result is DownloadState.Failed) {
                    Toast.makeText(app, app.getString(R.string.download_failed, title), Toast.LENGTH_LONG).show()
                } else {
                    setDownloadSize(item.trackId, item.audioFile.length())
                }
                publish(item.trackId, result)
            }
        }
    }

    /** Deletes the downloaded file of track [trackId], which is then no longer downloaded. */
    fun remove(context: Context, trackId: Long) {
        val track = LibraryContent.realm()?.where(TrackItem::class.java)?.equalTo("id", trackId)?.findFirst()
        val name = track?.mediaFile?.fileName?.takeIf { it.isNotEmpty() }
        if (name != null) File(soundsFolder(context), name).delete()
        setDownloadSize(trackId, -1)
        statesMutable.value = statesMutable.value.orEmpty() - trackId
    }

    private fun setDownloadSize(trackId: Long, size: Long) {
        LibraryContent.realm()?.executeTransaction { realm ->
            realm.where(TrackItem::class.java).equalTo("id", trackId).findFirst()?.updateDownloadSize(size)
        }
    }

    private fun publish(trackId: Long, state: DownloadState) {
        statesMutable.value = statesMutable.value.orEmpty() + (trackId to state)
    }
}
