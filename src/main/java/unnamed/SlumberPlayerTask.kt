/*
 * Runs a timer job for the player in a mode chosen by kind. Kind 0 ends a fade by clearing
 * SlumberPlayer.fadeTimer and applying the volume held in an IntRef, and any other kind advances
 * the shared tick counter and passes it to each registered listener.
 */
package unnamed

import android.util.Log
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

internal class SlumberPlayerTask(
    val kind: Int,
    val target: Any,
) : TimerTask() {

    override fun run() {
        when (kind) {
            0 -> {
                val volume = (target as Ref.IntRef).element
                SlumberPlayer.fadeTimer = null
                VolumeControl.setPlayerVolume(volume)
            }

            else -> {
                SlumberPlayer.tickCount++
                val player = target as SlumberPlayer
                for ((key, listener) in player.listeners.entries) {
                    // A failing listener is logged and skipped, so the rest still get the tick.
                    try {
                        listener.invoke(SlumberPlayer.tickCount)
                    } catch (exception: Exception) {
                        Log.e("MideTecPlayer", "$key listener: ${exception.cause}, ${exception.message}")
                    }
                }
            }
        }
    }
}
