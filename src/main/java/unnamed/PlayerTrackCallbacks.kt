package unnamed

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.midetec.sgplayerandroid.Sound
import com.midetec.sgplayerandroid.TrackCallbacks
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.extensions.launchMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Forwards player callbacks by kind. With kind 0 the target is a view model, and the callbacks log
 * loop analytics, refresh the current sound and progress, and track download progress for the
 * shown track. With any other kind the target is the player, and only downloadFinished acts.
 * trackCompleted does nothing for any kind.
 */
class PlayerTrackCallbacks(val kind: Int, val target: Any?) : TrackCallbacks {
    override fun trackCompleted(looping: Boolean, sound: Sound) { }

    override fun trackLooped(looping: Boolean) {
        when (kind) {
            0 -> {
                // Throws ClassCastException if kind 0 is paired with a target of any other type.
                val view = target as PlayerViewModel
                // The event is logged only when both the track and its title are non-null.
                view.track?.title?.let {
                    AnalyticsCoordinator.logEvent(Event("loopCompletion", extras = mapOf(Pair("title", it))))
                }
                // The loop's own action (PlayerLoopActions.handleLoop) is in no file of the
                // project; the delayed ending and the fade under way go on as set.
            }
            else -> { }
        }
    }

    override fun trackDurationUpdated(duration: Int) {
        when (kind) {
            0 -> {
                val view = target as PlayerViewModel
                // A new duration shows through the current sound, whose length sets the bar's max.
                view.viewModelScope.launchMain { view.currentSound.value = SlumberPlayer.instance?.primarySound }
            }
            else -> { }
        }
    }

    override fun playProgressUpdated(position: Int) {
        when (kind) {
            0 -> {
                val view = target as PlayerViewModel
                // The write runs in viewModelScope, so pending updates are dropped once that scope
                // is cancelled.
                view.viewModelScope.launchMain { view.progress.value = position }
            }
            else -> { }
        }
    }

    override fun downloadProgressUpdated(trackId: Long, progress: Float) {
        when (kind) {
            0 -> {
                val view = target as PlayerViewModel
                val track = view.track
                // Events for any other track id are ignored, and progress is passed on unchanged.
                if (track != null && trackId == track.id) {
                    view.updateDownloadProgress(progress)
                }
            }
            else -> { }
        }
    }

    override fun downloadFinished(trackId: Long, succeeded: Boolean) {
        when (kind) {
            0 -> {
                val view = target as PlayerViewModel
                val track = view.track
                if (track != null && trackId == track.id) {
                    // Progress is pinned at 100 whether or not the download succeeded, but the
                    // broadcast is sent only on success.
                    view.updateDownloadProgress(100F)
                    if (succeeded) {
                        view.broadcaster?.let {
                            // The broadcast carries the track id as a Long extra and is skipped
                            // when no broadcaster is set.
                            Intent("kTrackDownloadFinished").apply {
                                putExtra("trackId", trackId)
                            }.also(it::sendBroadcast)
                        }
                    }
                }
            }
            else -> {
                // The player reports 100 for the track whether or not the download succeeded.
                val player = target as SlumberPlayer
                // Other kinds hand the finished download to the player's download listeners.
                CoroutineScope(Dispatchers.Main).launch { player.publishBackgroundDownloadingTrackProgress(trackId, 100) }
            }
        }
    }
}
