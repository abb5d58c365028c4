package unnamed

import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.Logger

/**
 * Told each primary sound that has played to its end. Kind 4: the [QueueViewModel] [target] asks
 * whether the listener is still awake when nothing plays next, and counts the completed track;
 * kind 5: the [BillingTracker] [target] counts it.
 */
class PlayCompletedTrackListenerDelegate(val kind: Int, val target: Any) : (Sound) -> Unit {
    override fun invoke(sound: Sound) {
        when (kind) {
            4 -> {
                val queueVM = target as QueueViewModel
                // The still-awake prompt needs no next sound, an itemId other than -257 and an
                // empty queue. A null player skips it.
                val player = SlumberPlayer.groupPlayer
                if (player != null && player.queuedSounds.isEmpty() && sound.itemId != -257L) {
                    queueVM.stillAwakePrompt.value.value = true
                    Logger.leaveTrace("Prompt Still Awake dialog")
                }
                // The completed-track count rises on every call, whether or not the prompt shows.
                val userPreferences = queueVM.userPreferences()
                val completedTracks = userPreferences.getCompletedTracksCount() + 1
                userPreferences.prefs.edit().putInt("numberOfCompletedTracksKey", completedTracks).commit()
                Logger.updateUserProperties(userPreferences.context, mapOf("numberOfCompletedTracks" to completedTracks.toString()))
            }
            else -> (target as BillingTracker).trackCompleted(sound)
        }
    }
}
