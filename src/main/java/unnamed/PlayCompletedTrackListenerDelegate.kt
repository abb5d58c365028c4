package unnamed

import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer

/**
 * Told each primary sound that has played to its end. Kind 4: the player view model [target] shows
 * the sound that plays now and whether it plays; kind 5: the [BillingTracker] [target] counts it.
 */
class PlayCompletedTrackListenerDelegate(val kind: Int, val target: Any) : (Sound) -> Unit {
    override fun invoke(sound: Sound) {
        when (kind) {
            4 -> (target as PlayerViewModel).apply {
                currentSound.postValue(SlumberPlayer.instance?.primarySound)
                playbackState.postValue(SlumberPlayer.isPlaying)
            }
            else -> (target as BillingTracker).trackCompleted(sound)
        }
    }
}
