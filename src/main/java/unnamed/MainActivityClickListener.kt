/*
 * Handles clicks for MainActivity, picking the behavior from the action code given at
 * construction. Codes 0 to 2 drive the now-playing controls: play or pause, and 30-second skips.
 * Each first checks through the now-playing controller whether the current track is downloaded or
 * the device is online. Code 3 opens the edit-queue bottom sheet. Any other code dismisses the
 * notification prompt, then either requests POST_NOTIFICATIONS or opens the system notification
 * settings.
 */
package unnamed

import android.view.View
import androidx.core.os.bundleOf
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.extensions.isInternetAvailable
import studios.slumber.common.extensions.openNotificationsSettings

class MainActivityClickListener(val activity: MainActivity, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // Play / pause, unless the current track can't be played right now
            0 -> {
                val controller = activity.nowPlayingController()
                val track = controller.currentTrack
                val warning: PlaybackWarning?
                if (track != null && !controller.isDownloaded(track) && !controller.context.isInternetAvailable()) {
                    warning = PlaybackWarning.NO_INTERNET_CONNECTION
                } else {
                    val currentTrack = controller.currentTrack
                    warning = if (currentTrack != null) {
                        TrackChecks.playbackWarning(currentTrack, controller.accessState)
                    } else {
                        null
                    }
                }
                // A warning replaces the toggle, so the player is left untouched.
                if (warning != null) {
                    activity.warningPresenter.value.show(warning)
                } else {
                    activity.nowPlayingController()
                    val player = SlumberPlayer.instance
                    // With no SlumberPlayer instance the click does nothing and logs no event.
                    if (player != null) {
                        if (player.isAudioPlaying) {
                            player.pause()
                            AnalyticsCoordinator.logEvent(Event("nowPlaying_pause"))
                        } else {
                            player.play()
                            AnalyticsCoordinator.logEvent(Event("nowPlaying_play"))
                        }
                    }
                }
            }
            // Skip ahead 30 seconds if the track is playable
            1 -> {
                val controller = activity.nowPlayingController()
                val track = controller.currentTrack
                // Unlike action 0, a missing or unplayable track is ignored silently, and no
                // warning is shown.
                if (track != null && (controller.isDownloaded(track) || controller.context.isInternetAvailable())) {
                    SlumberPlayer.instance?.skipAhead(30)
                }
            }
            // Skip back 30 seconds if the track is playable
            2 -> {
                val controller = activity.nowPlayingController()
                val track = controller.currentTrack
                if (track != null && (controller.isDownloaded(track) || controller.context.isInternetAvailable())) {
                    SlumberPlayer.instance?.skipBack(30)
                }
            }
            3 -> {
                val navigator = activity.navigator()
                // The bundle is empty, so the destination receives no arguments.
                val bundle = bundleOf(*arrayOf<Pair<String, Any?>>())
                navigator.navigate(R.id.navigate_to_editQueueBottomSheet, bundle, null)
            }
            // Ask for the notification permission, or open the system settings
            else -> {
                // The prompt is dismissed in both branches before anything else happens.
                activity.dismissNotificationPrompt()
                if (activity.mainViewModel().notificationsPermissionValidator.value.needInAppNotificationPermission()) {
                    activity.notificationPermissionRequest.launch("android.permission.POST_NOTIFICATIONS")
                } else {
                    activity.openNotificationsSettings()
                }
            }
        }
    }
}
