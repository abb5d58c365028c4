/*
 * Runs as a no-argument callback that acts only when the given sound matches soundId. It then
 * switches the player to the first queued sound. If the queue is empty and that same sound is
 * loaded, paused and at zero progress, it removes every sound and calls onQueueCleared.
 */
package unnamed

import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.Logger

class RemoveQueuedEpisodesAction(
    val sound: Sound?,
    val soundId: Long,
    val player: SlumberPlayer,
    val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val sound = this.sound
        if (sound != null && sound.itemId == soundId) {
            val queuedSound = player.queuedSounds.firstOrNull()
            if (queuedSound != null) {
                player.switchToQueuedSound(0, sound, queuedSound)
            } else {
                val primarySound = player.primarySound
                if (!player.isAudioPlaying && primarySound != null
                    && primarySound.trackProgressSeconds == 0
                    && primarySound.itemId == sound.itemId
                ) {
                    player.removeAllSounds()
                    SlumberPlayer.onQueueCleared?.invoke()
                }
            }
        }
        // The trace and the callback run whether or not anything changed.
        Logger.leaveTrace(
            "All episodes removed from the queue",
            null,
            player.applicationContext
        )
        callback()
    }
}
