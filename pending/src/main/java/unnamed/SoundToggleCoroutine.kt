/*
 * Runs one of two suspending tasks, chosen by which public constructor was used. The first toggles
 * a target and passes it a result callback. The second waits seven seconds, may remove the content
 * sound from the player, then launches a player action on the main thread. The private constructor
 * keeps both shapes in shared fields, and mode tells run how to cast payload and receiver.
 */
package unnamed

import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SoundToggleCoroutine private constructor(
    val mode: Int,
    val payload: Any?,
    val enabled: Boolean,
    val removeSoundOnStop: Boolean,
    val receiver: Any?,
) {

    constructor(target: ToggleTarget, onResult: Function1<*, *>, enabled: Boolean, removeSoundOnStop: Boolean) :
        this(0, target, enabled, removeSoundOnStop, onResult)

    constructor(enabled: Boolean, removeSoundOnStop: Boolean, player: SlumberPlayer) :
        this(1, null, enabled, removeSoundOnStop, player)

    /**
     * Any mode other than 0 takes the player branch.
     */
    suspend fun run(scope: CoroutineScope): Any? = when (mode) {
        0 -> {
            val target = payload as ToggleTarget
            val onResult = receiver as Function1<*, *>
            target.toggle(enabled, ToggleBlock(null, target, onResult, removeSoundOnStop, enabled))
        }

        else -> {
            val player = receiver as SlumberPlayer
            delay(7000.toDuration(DurationUnit.MILLISECONDS))
            // The sound is removed only when switching off with removeSoundOnStop set:
            // enabled=false and removeSoundOnStop=true removes it, while enabled=true keeps it.
            if (!enabled && removeSoundOnStop) {
                val contentSoundId = player.getString(R.string.contentSoundId)
                player.removeSound(contentSoundId)
            }
            @Suppress("UNCHECKED_CAST")
            scope.launch(Dispatchers.Main, block = PlayerActions(player, null, 1) as suspend CoroutineScope.() -> Unit)
            Unit
        }
    }
}
