package unnamed

import android.app.Application
import android.content.Context
import android.os.FileObserver
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.AudioDownloader
import fm.slumber.sleep.meditation.stories.presentation.manage_storage.UIDownloadedTrack

/**
 * State of the Manage Storage screen: the tracks whose downloaded file is in the app's "sounds"
 * folder, with their sizes in megabytes and the total. The list is read again whenever a file in
 * that folder changes, until [soundsObserver] stops watching. Files are reached through the
 * running application's context.
 */
class DownloadedTracksViewModel(application: Application) : AndroidViewModel(application) {
    val downloadedTracks = MutableLiveData<List<UIDownloadedTrack>>(emptyList())
    val totalDownloaded = MutableLiveData("")
    val deleteAllVisible = MutableLiveData(false)

    /** The track last clicked in the list. */
    val selectedTrack = MutableLiveData<UIDownloadedTrack?>()

    private val soundsFolder = AudioDownloader.soundsFolder(SlumberApplication.appContext()).apply { mkdirs() }
    private val mainHandler = Handler(Looper.getMainLooper())

    @Suppress("DEPRECATION")
    val soundsObserver = object : FileObserver(soundsFolder.path, CLOSE_WRITE or DELETE or MOVED_FROM or MOVED_TO) {
        override fun onEvent(event: Int, path: String?) {
            mainHandler.post { load() }
        }
    }

    init {
        load()
        soundsObserver.startWatching()
    }

    fun selectTrack(track: UIDownloadedTrack) {
        selectedTrack.value = track
    }

    /** Deletes the downloaded file of track [id]. */
    fun deleteRequest(context: Context, id: Long) {
        AudioDownloader.remove(context, id)
        load()
    }

    /** Deletes every downloaded file. */
    fun deleteAll() {
        val context = SlumberApplication.appContext()
        downloadedTracks.value.orEmpty().forEach { AudioDownloader.remove(context, it.id) }
        soundsFolder.listFiles()?.forEach { it.delete() }
        load()
    }

    private fun load() {
        val app = SlumberApplication.appContext()
        val tracks = LibraryContent.realm()?.where(TrackItem::class.java)?.findAll().orEmpty().mapNotNull { track ->
            val file = TrackSounds.downloadedFile(track) ?: return@mapNotNull null
            UIDownloadedTrack(track.id, track.title.orEmpty(), megabytes(file.length()), file.path, file.name)
        }
        val megabytesUnit = app.getString(R.string.storage_megabytes)
        downloadedTracks.value = tracks
        totalDownloaded.value = app.getString(R.string.storage_total,
            app.getString(R.string.storage_size, tracks.sumOf { it.size }, megabytesUnit))
        deleteAllVisible.value = tracks.isNotEmpty()
    }

    private fun megabytes(bytes: Long): Double = bytes / (1024.0 * 1024.0)
}
