/*
 * Handles taps on the now-playing controls with one listener class, where an integer code picks
 * whether a click toggles the favorite, navigates, dismisses, skips, plays or pauses, or loads the
 * queued track. Each branch reads state from the host's track and player view models and then
 * updates them, calls the shared SlumberPlayer instance, or navigates through the main activity's
 * navigator. Connection checks on the player view model gate the online-only actions. Pending
 * actions and playback warnings go back to the host through handlePurchaseStatus.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import kotlinx.coroutines.launch
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.extensions.update

/**
 * There is one instance per control, and host supplies the view models, activity and callbacks
 * that each branch reads at click time.
 */
class NowPlayingClickListener(
    private val host: PlayerControlsBinder,
    private val action: Int
): View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Toggle favorite
            0 -> {
                with (host.trackViewModel) {
                    val isFavorite = favoriteState.value
                    // While favoriteState holds null, or there is no current track id, the click
                    // does nothing.
                    if (isFavorite != null) {
                        currentTrack?.id?.let { trackId ->
                            val newState = !isFavorite
                            val repository = trackRepository
                            val onSaved = FavoriteSavedCallback(this, newState)
                            val transaction = TrackTransaction(repository, trackId, newState, 1)
                            // The write runs asynchronously and FavoriteSavedCallback learns the
                            // new state through TransactionCallback. savedState and the analytics
                            // below change right away without waiting for it, and even when
                            // database is null and the write is skipped.
                            repository.database?.executeAsync(
                                transaction,
                                TransactionCallback(4, repository, onSaved),
                                null
                            )
                            savedState.update("isFavorite", newState)
                            // Turning a favorite on logs both favorite with the track id and
                            // nowPlaying_favorite, while turning it off logs only
                            // nowPlaying_favorite.
                            if (newState) {
                                AnalyticsCoordinator.logEvent(
                                    Event(
                                        "favorite",
                                        extras = mapOf("trackId" to trackId)
                                    )
                                )
                            }
                            AnalyticsCoordinator.logEvent(Event("nowPlaying_favorite"))
                        }
                    }
                }
            }

            // Open now playing, only when online
            1 -> {
                val mainActivity = host.mainActivity
                // When offline, the screen is not opened and a long toast is shown instead.
                if (host.playerViewModel.hasConnection()) {
                    // A missing track id is sent as -1L rather than left out of the bundle, so the
                    // destination always finds the key.
                    val trackId = host.trackViewModel.currentTrack?.id ?: -1L
                    mainActivity.navigator().navigate(
                        R.id.action_openNowPlaying,
                        Bundle().also {
                            it.putLong("trackId", trackId)
                        },
                        null
                    )
                } else {
                    Toast.makeText(mainActivity, R.string.player_offline, Toast.LENGTH_LONG).show()
                }
            }

            2 -> {
                // With no dismiss callback set, the click does nothing.
                host.onDismiss?.invoke()
            }

            // Open the wakeup screen outside of a report
            3 -> {
                host.mainActivity.navigator().navigate(
                    R.id.id_0284,
                    Bundle().also {
                        it.putLong("wakeupReportSessionId", -1L)
                        it.putBoolean("isWakeupReport", false)
                    },
                    null
                )
            }

            4 -> {
                // Both skips need a connection and a live player instance, and otherwise the tap
                // is ignored. The amount 30 goes to the player unchanged.
                if (host.playerViewModel.hasConnection()) {
                    SlumberPlayer.instance?.skipAhead(30)
                }
            }

            5 -> {
                if (host.playerViewModel.hasConnection()) {
                    SlumberPlayer.instance?.skipBack(30)
                }
            }

            // Play / pause, unless an action is pending
            6 -> {
                val purchaseState = host.trackViewModel.pendingAction
                // A pending action takes precedence: it goes to handlePurchaseStatus and playback
                // is left as it is.
                if (purchaseState != null) {
                    host.handlePurchaseStatus(purchaseState)
                } else {
                    val player = SlumberPlayer.instance
                    // Pausing goes straight to the player, while playing goes through the view
                    // model's setPlaying. With no player instance the click does nothing.
                    if (player != null && player.isAudioPlaying) {
                        player.pause()
                        AnalyticsCoordinator.logEvent(Event("nowPlaying_pause"))
                    } else if (player != null) {
                        host.playerViewModel.setPlaying(true)
                        AnalyticsCoordinator.logEvent(Event("nowPlaying_play"))
                    }
                }
            }

            // Open track details
            7 -> {
                val trackId = host.trackViewModel.currentTrack?.id ?: -1L
                host.mainActivity.navigator().navigate(
                    R.id.action_openAudioDetailsFragment,
                    Bundle().also {
                        it.putLong("trackId", trackId)
                        it.putBoolean("includeFavoriteOption", false)
                    },
                    null
                )
            }

            // Queue
            else -> {
                val playerViewModel = host.playerViewModel
                val realPlayer = SlumberPlayer.instance
                when {
                    // A missing player and an unavailable queued track both lead to the same short
                    // toast.
                    realPlayer == null || !realPlayer.isQueuedTrackAvailable -> {
                        val context = host.mainActivity
                        Toast.makeText(context, context.getString(R.string.no_tracks_in_queue), Toast.LENGTH_SHORT).show()
                    }

                    else -> {
                        // Online, the load runs in the view model's scope and handlePurchaseStatus
                        // gets null at once, before the load finishes. Offline, it gets
                        // NO_INTERNET_CONNECTION and nothing is loaded.
                        val purchaseState: PlaybackWarning? = if (playerViewModel.hasConnection()) {
                            playerViewModel.viewModelScope.launch {
                                playerViewModel.loadQueuedTrack()
                            }
                            null
                        } else {
                            PlaybackWarning.NO_INTERNET_CONNECTION
                        }
                        host.handlePurchaseStatus(purchaseState)
                    }
                }
            }
        }
    }
}
