package unnamed

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * The delayed ending: once the track has ended the background effects play on for the chosen
 * minutes, then the media volume fades out, the player stops and the volume is set back.
 */
object FadeController {
    private const val FADE_STEPS = 30
    private const val FADE_STEP_MILLIS = 1000L

    private var endingMinutes: Int? = null
    private var endingTimer: Timer? = null

    /** Minutes the effects play on after the track; 0 is off. Stored by DelayedEndingDialog. */
    val delayedEndingMinutes: Int
        get() = endingMinutes ?: SlumberApplication.appContext()
            .getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
            .getInt("delayedEndingDurationMinutesKey", 5)

    /** True while the effects play on after the track, waiting for the fade. */
    val isEndingScheduled: Boolean
        get() = endingTimer != null

    /** Sets the minutes; an ending already under way starts over with them. */
    @Synchronized
    fun setDelayedEnding(minutes: Int) {
        endingMinutes = minutes
        if (endingTimer != null) trackEnded()
    }

    /** Drops the waiting ending, so the effects play on. */
    @Synchronized
    fun clearDelayedEnding() {
        endingTimer?.cancel()
        endingTimer = null
    }

    /** Starts again with [minutes], as after a change of the loop setting. */
    fun start(minutes: Int) = setDelayedEnding(minutes)

    /** Stops any waiting ending and any fade under way, and sets the volume back. */
    @Synchronized
    fun reset() {
        clearDelayedEnding()
        SlumberPlayer.fadeTimer?.let {
            it.cancel()
            SlumberPlayer.fadeTimer = null
            restoredVolume?.let { volume -> VolumeControl.setPlayerVolume(volume) }
        }
    }

    /** The track has ended: the fade starts after the delayed ending, at once when it is off. */
    @Synchronized
    fun trackEnded() {
        clearDelayedEnding()
        val minutes = delayedEndingMinutes
        if (minutes <= 0) {
            fade()
            return
        }
        endingTimer = Timer(true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    synchronized(FadeController) { endingTimer = null }
                    fade()
                }
            }, minutes * 60_000L)
        }
    }

    private var restoredVolume: Int? = null

    /** Lowers the media volume to nothing, stops the player, then sets the volume back. */
    @Synchronized
    fun fade() {
        SlumberPlayer.fadeTimer?.cancel()
        val original = Ref.IntRef().apply { element = restoredVolume ?: VolumeControl.playerVolume() }
        restoredVolume = original.element
        val timer = Timer(true)
        SlumberPlayer.fadeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            var step = 0
            override fun run() {
                step++
                if (step < FADE_STEPS) {
                    VolumeControl.setPlayerVolume(original.element * (FADE_STEPS - step) / FADE_STEPS)
                } else {
                    cancel()
                    SlumberPlayer.instance?.stop()
                    synchronized(FadeController) {
                        if (SlumberPlayer.fadeTimer === timer) SlumberPlayer.fadeTimer = null
                        restoredVolume = null
                    }
                    timer.schedule(SlumberPlayerTask(0, original), FADE_STEP_MILLIS)
                }
            }
        }, FADE_STEP_MILLIS, FADE_STEP_MILLIS)
    }
}
