package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import studios.slumber.common.extensions.update

/** Shows the player's play ([playing]) or pause broadcast on the track view model. */
class TrackPlayingReceiver(val viewModel: TrackPlayerViewModel, val playing: Boolean) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        viewModel.savedState.update("isPlaying", playing)
        viewModel.updateFooter(playing = playing)
    }
}

/** Marks the track view model playing on the player's play broadcast. */
val TrackPlayerViewModel.playReceiver: BroadcastReceiver
    get() = TrackPlayingReceiver(this, true)

/** Marks the track view model paused on the player's pause broadcast. */
val TrackPlayerViewModel.pauseReceiver: BroadcastReceiver
    get() = TrackPlayingReceiver(this, false)

/** Marks the shown track downloaded once its background download reaches 100 percent. */
val TrackPlayerViewModel.trackDownloadProgressListener: (Long, Int) -> Unit
    get() = { trackId, progress ->
        // The downloads report from their own threads; the state changes on the main thread.
        if (progress >= 100) Handler(Looper.getMainLooper()).post {
            if (trackId == currentTrack?.id) savedState.update("downloadState", DownloadState.DOWNLOADED)
        }
    }
