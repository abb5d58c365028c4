/*
 * Holds player-screen state as LiveData backed by a SavedStateHandle, so the values persist across
 * process recreation. applyTrack takes a track, resolves its local file and emits an artwork URL
 * to the background flow. It then writes the enabled, download, title, playing and queue keys and
 * passes playing and queue size to updateFooter. updateFooter decides footer visibility from the
 * screen mode, playback, progress and queue size. launchQueueUpdate runs a queue task as a
 * coroutine.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import studios.slumber.common.extensions.update
import java.io.File
import java.util.Objects

class TrackPlayerViewModel(
    val appContext: Application,
    val savedState: SavedStateHandle
) : ApplicationViewModel(appContext) {

    val repository = AppServices.get().contentCache()

    var currentTrack: UITrack? = null
    var trackFile: File? = null
    var screenMode: ScreenMode? = null
    var navigator: LocalBroadcastManager? = null

    val updateJob = ViewModelCallback(6, this)
    val audioFooterVisible = savedState.getLiveData(
        "isAudioFooterVisible",
        false
    )
    val downloadState = savedState.getLiveData(
        "downloadState",
        DownloadState.TO_DOWNLOAD
    )
    val enabledState = savedState.getLiveData(
        "isEnabled",
        true
    )
    val playingState = savedState.getLiveData(
        "isPlaying",
        false
    )
    val titleState = savedState.getLiveData<String?>(
        "title",
        null
    )
    val queuingEnabled = savedState.getLiveData(
        "isQueuingEnabled",
        false
    )
    val queueCount = savedState.getLiveData(
        "queueCount",
        0
    )

    val backgroundImage = lazy(ImageStateFactory(1))
    /**
     * Reading value forces the lazy during construction. Because asStateFlow is called on it, it
     * is a MutableStateFlow, so tryEmit in applyTrack always succeeds.
     */
    val backgroundImageLive = backgroundImage.value.asStateFlow()

    val playerObserver = TrackStateListener(this, 1)
    val queueObserver = TrackStateListener(this, 0)

    /**
     * Applies the UI track to be used by the screen.
     *
     * @param track the track being played.
     */
    fun applyTrack(
        track: UITrack,
        playing: Boolean
    ) {

        currentTrack = track
        // Must be set before isDownloaded runs below, since that method reads this field rather
        // than the track's media file.
        trackFile = MediaFiles.localFile(track.mediaFile?.url)

        val logo = track.imageFile

        // Without an image file, the previous artwork URL stays in the flow.
        if (logo != null) {
            backgroundImage.value.tryEmit(
                ArtworkUrls.build(
                    appContext,
                    logo.path,
                    logo.version,
                    ArtworkUtils.halfSquareDimension(appContext)
                )
            )
        }

        savedState.update(
            "isEnabled",
            !SlumberPlayer.controlsDisabled
        )
        savedState.update(
            "downloadState",
            if (isDownloaded(track)) DownloadState.DOWNLOADED else DownloadState.TO_DOWNLOAD
        )
        savedState.update(
            "title",
            track.title
        )
        savedState.update(
            "isPlaying",
            playing
        )
        savedState.update(
            "isQueuingEnabled",
            !track.isPlaceholderId()
        )

        // A missing group player counts as an empty queue, so the footer then depends only on
        // playing and progress.
        val queuedCount = SlumberPlayer.groupPlayer?.queuedSounds?.size ?: 0

        savedState.update(
            "queueCount",
            queuedCount
        )

        updateFooter(
            playing = playing,
            queueCount = queuedCount
        )
    }

    /**
     * Sets the state of the footer.
     *
     * @param mode       if it has changed.
     * @param playing    if the track is still playing.
     * @param queueCount the number of queued sounds.
     */
    fun updateFooter(
        mode: ScreenMode? = screenMode,
        playing: Boolean = savedState.get("isPlaying") as Any? == true,
        queueCount: Int = savedState.get("queueCount") as Int? ?: 0
    ) {

        // Defaults come from the current screen mode and saved state, so a bare call re-evaluates
        // with stored values. A null mode leaves screenMode unchanged but still hides the footer.
        if (mode != null) screenMode = mode
        if (mode != ScreenMode.DEFAULT_PORTRAIT) {
            Objects.toString(mode)
            savedState.update(
                "isAudioFooterVisible",
                false
            )
            return
        }

        // For example, not playing, progress 0 and two queued sounds still shows the footer, while
        // all three at zero hides it.
        val progress = SlumberPlayer.groupPlayer?.primarySound?.trackProgressSeconds ?: 0
        savedState.update(
            "isAudioFooterVisible",
            playing || progress > 0 || queueCount > 0
        )
    }

    /**
     * Checks whether or not the track has been downloaded.
     */
    fun isDownloaded(track: UITrack): Boolean {

        // A real track counts as downloaded only if its local file exists and its length equals
        // the media size. Placeholder IDs skip the check and are treated as downloaded.
        if (!track.isPlaceholderId()) {
            val file = trackFile
            if (file != null && file.exists()) {
                // The local file must match the expected media size.
                if (track.mediaFile?.size == trackFile?.length()) {
                    return true
                }
            }
            return false
        }

        return true
    }

    /**
     * Launches a [QueueUpdateTask] in the view model scope.
     */
    fun launchQueueUpdate(enabled: Boolean, id: Long?) {
        // The task runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch(block = QueueUpdateTask(id, this, enabled, null))
    }
}
