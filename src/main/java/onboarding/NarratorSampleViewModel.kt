package onboarding

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.FadeController

/**
 * Plays a narrator's sample: the player starts once the screen resumes, and its state (playing,
 * progress in percent, volume in percent, the sleep timer) is published for the screen.
 */
class NarratorSampleViewModel(application: Application) : AndroidViewModel(application) {

    /** Whether a sleep timer (the delayed ending) runs. */
    data class SleepTimer(val isEnabled: Boolean)

    private val isPlayingMutable = MutableLiveData(false)
    private val progressMutable = MutableLiveData(0)
    private val volumeMutable = MutableLiveData(100)

    val isPlaying: LiveData<Boolean> = isPlayingMutable
    val progress: LiveData<Int> = progressMutable
    val volume: LiveData<Int> = volumeMutable
    val sleepTimer: LiveData<SleepTimer> = MutableLiveData(SleepTimer(FadeController.isEndingScheduled))

    var player: ExoPlayer? = null

    /** Follows the played position while the player exists. */
    var job: Job? = null

    /** Set when a sample is ready to play: the screen starts it once it resumes. */
    var resumePending = false

    /** The sample to play; setting the same sample again keeps its player. */
    var narratorSample: NarratorSample? = null
        set(value) {
            if (value == null || (value == field && player != null)) return
            field = value
            prepare(value)
        }

    private fun prepare(sample: NarratorSample) {
        player?.release()
        val exoPlayer = ExoPlayer.Builder(getApplication()).build()
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(sample.audioUri)))
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                isPlayingMutable.value = playWhenReady
            }
        })
        exoPlayer.prepare()
        volumeMutable.value = (exoPlayer.volume * 100).toInt()
        player = exoPlayer
        resumePending = true
        job?.cancel()
        job = viewModelScope.launch {
            while (isActive) {
                player?.let { current ->
                    val duration = current.duration
                    if (duration > 0) progressMutable.value = (current.currentPosition * 100 / duration).toInt()
                }
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    fun rewind() = seekBy(-SKIP_MS)

    fun fastForward() = seekBy(SKIP_MS)

    private fun seekBy(offsetMs: Long) {
        val current = player ?: return
        val duration = current.duration.takeIf { it > 0 } ?: Long.MAX_VALUE
        current.seekTo((current.currentPosition + offsetMs).coerceIn(0L, duration))
    }

    override fun onCleared() {
        job?.cancel()
        player?.release()
        player = null
    }

    private companion object {
        const val SKIP_MS = 15_000L
        const val PROGRESS_INTERVAL_MS = 500L
    }
}
