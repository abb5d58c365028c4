package com.midetec.sgplayerandroid

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * One sound of a [MideTecPlayer]: a track (primary) or a background effect, played by its own
 * ExoPlayer once the player adds it. Effects repeat for as long as they play; a primary sound
 * plays once and then as many more times as its [LoopSetting] allows.
 *
 * ExoPlayer is only touched on the main thread, so calls from timer threads are posted there.
 */
class Sound(
    val title: String,
    val itemId: Long,
    val soundType: SoundType,
    val uri: Uri,
    volume: Float = 1f,
    val isFadable: Boolean = !soundType.isPrimary,
) {
    private val handler = Handler(Looper.getMainLooper())

    internal var exoPlayer: ExoPlayer? = null
        private set

    /** The player this sound belongs to, told when the sound ends. */
    internal var owner: MideTecPlayer? = null

    var volume: Float = volume
        private set

    var loopSetting: LoopSetting = LoopSetting.OFF
        private set

    /** How many times the sound has started again from the beginning. */
    var loopCount = 0
        private set

    /** Nonzero while the sound is loaded into a player. */
    val soundStream: Int
        get() = if (exoPlayer != null) 1 else 0

    val trackProgressSeconds: Int
        get() = ((exoPlayer?.currentPosition ?: 0L) / 1000).toInt()

    val durationSeconds: Int
        get() = ((exoPlayer?.duration ?: 0L).coerceAtLeast(0L) / 1000).toInt()

    val isPlaying: Boolean
        get() = exoPlayer?.playWhenReady == true

    internal fun load(context: Context) {
        if (exoPlayer != null) return
        exoPlayer = ExoPlayer.Builder(context).build().apply {
            repeatMode = if (soundType.isPrimary) Player.REPEAT_MODE_OFF else Player.REPEAT_MODE_ONE
            volume = this@Sound.volume
            setMediaItem(MediaItem.fromUri(uri))
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) ended()
                }
            })
            prepare()
        }
    }

    private fun ended() {
        if (loopCount < loopSetting.loopLimit) {
            loopCount++
            exoPlayer?.seekTo(0)
            owner?.soundLooped(this)
        } else {
            owner?.soundCompleted(this)
        }
    }

    fun play() = onMain { exoPlayer?.play() }

    fun pause() = onMain { exoPlayer?.pause() }

    fun setVolume(volume: Float, apply: Boolean) {
        this.volume = volume.coerceIn(0f, 1f)
        if (apply) onMain { exoPlayer?.volume = this.volume }
    }

    /** Seeks to [seconds] from the start. */
    fun moveToPosition(seconds: Int) = onMain { exoPlayer?.seekTo(seconds * 1000L) }

    fun setLoopSetting(setting: LoopSetting) {
        loopSetting = setting
    }

    fun resetLoopCount() {
        loopCount = 0
    }

    internal fun release() = onMain {
        exoPlayer?.release()
        exoPlayer = null
        owner = null
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
