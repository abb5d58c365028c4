package unnamed

import android.content.Context
import android.media.AudioManager
import fm.slumber.sleep.meditation.stories.application.SlumberApplication

/**
 * The device's media volume, which a fade-out lowers step by step and then sets back.
 */
object VolumeControl {
    private val audioManager: AudioManager
        get() = SlumberApplication.appContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun playerVolume(): Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    fun setPlayerVolume(volume: Int) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }
}
