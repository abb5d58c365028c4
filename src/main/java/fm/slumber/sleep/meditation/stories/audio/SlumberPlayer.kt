package fm.slumber.sleep.meditation.stories.audio

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.midetec.sgplayerandroid.MideTecPlayer
import com.midetec.sgplayerandroid.Sound
import java.util.Timer
import kotlinx.coroutines.flow.MutableStateFlow
import studios.slumber.common.media.PreviewMediaViewModel
import java.util.concurrent.ConcurrentHashMap
import unnamed.AudioTrackDownloader
import unnamed.FadeController
import unnamed.PlayerEventCallback
import unnamed.SlumberPlayerTask

/**
 * The app's playback service. Besides the group playback of [MideTecPlayer] it counts the played
 * time with a one-second tick (the [listeners] get each tick), tells the app when it plays or
 * pauses ("kAudioControllerPlay" / "kAudioControllerPause" local broadcasts) and hands the end of a
 * track to the delayed ending.
 */
class SlumberPlayer : MideTecPlayer() {

    private var tickTimer: Timer? = null

    /** The track preview that plays while the group is paused, until [cancelPreview]. */
    var preview: PreviewMediaViewModel? = null

    /** Stops the track preview, if one plays. */
    fun cancelPreview() {
        preview?.stop()
        preview = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        listeners[PLAYED_TIME_LISTENER] = { playedTime.value = ++totalPlayedSeconds }
    }

    override fun onDestroy() {
        stopTicks()
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun play() {
        // With nothing loaded, the shared player view model puts its track and background mix back.
        if (primarySound == null) eventCallback?.invoke(true, false)
        super.play()
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_PLAY))
        playerListeners.values.forEach { it(true, false) }
        if (tickTimer == null) {
            tickTimer = Timer(true).apply { scheduleAtFixedRate(SlumberPlayerTask(1, this@SlumberPlayer), 1000L, 1000L) }
        }
    }

    override fun pause() {
        super.pause()
        stopTicks()
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_PAUSE))
        playerListeners.values.forEach { it(false, false) }
    }

    override fun onPrimaryEnded(sound: Sound) {
        super.onPrimaryEnded(sound)
        FadeController.trackEnded()
    }

    // Members used by SharedAudioPlayerViewModel
    /** Tracks that download in the background without playing, by track id. */
    val currentlyDownloadingOnlySounds = ConcurrentHashMap<Long, AudioTrackDownloader>()

    /** Stops the background download of track [trackId], if one runs. */
    fun cancelBackgroundDownloadingTrack(trackId: Long) {
        currentlyDownloadingOnlySounds[trackId]?.let { cancelBackgroundDownloadingTrack(it) }
    }

    fun cancelBackgroundDownloadingTrack(download: AudioTrackDownloader) {
        download.cancelled = true
        currentlyDownloadingOnlySounds.remove(download.item.trackId)
    }

    /**
     * A queued track has taken over: the shared player view model follows it, and the bar and the
     * player screens follow it as after a play or pause.
     */
    override fun switchToQueuedSound(index: Int, current: Sound, queued: Sound) {
        super.switchToQueuedSound(index, current, queued)
        seekListener?.invoke(queued.itemId)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(if (isAudioPlaying) ACTION_PLAY else ACTION_PAUSE))
    }

    // Members used by ServiceConnectionImpl
    /** Told (playing, switching) when the player plays or pauses, keyed by their owner's name. */
    val playerListeners = ConcurrentHashMap<String, (Boolean, Boolean) -> Unit>()

    /** Runs each task added on the main thread, after the work that adds it. */
    class TaskQueue {
        private val handler = Handler(Looper.getMainLooper())

        fun add(task: Runnable): Boolean = handler.post(task)
    }

    private fun stopTicks() {
        tickTimer?.cancel()
        tickTimer = null
    }

    companion object {
        private const val PLAYED_TIME_LISTENER = "totalPlayedSeconds"
        const val ACTION_PLAY = "kAudioControllerPlay"
        const val ACTION_PAUSE = "kAudioControllerPause"

        /** The running service, set while it exists. */
        @JvmField
        var instance: SlumberPlayer? = null

        /** The player as a bound client got it; the same service as [instance]. */
        var groupPlayer: SlumberPlayer?
            get() = instance
            set(value) {
                instance = value
            }

        val player: SlumberPlayer?
            get() = instance

        val currentPlayer: SlumberPlayer?
            get() = instance

        val isPlaying: Boolean
            get() = instance?.isAudioPlaying == true

        /** The timer of a running fade-out, if any. */
        @Volatile
        var fadeTimer: Timer? = null

        /** Ticks counted since the service started. */
        @Volatile
        var tickCount = 0

        @Volatile
        var totalPlayedSeconds = 0L

        /** [totalPlayedSeconds] after each tick. */
        val playedTime = MutableStateFlow(0L)

        /** True while the player takes no commands from the screens, which then show as disabled. */
        @Volatile
        var controlsDisabled = false

        /** Told the item id the player moved to by itself. */
        var seekListener: ((Long) -> Unit)? = null

        /** Asked for the screen's sound when play is pressed with nothing loaded. */
        var eventCallback: PlayerEventCallback? = null

        /** Told when the queue has been emptied together with the player. */
        var onQueueCleared: (() -> Unit)? = null

        // Members used by ServiceConnectionImpl
        /** Main-thread work that follows the player's connection. */
        val queue = TaskQueue()

        /** The running player's tick listeners ([listeners]); an unused map while no player runs. */
        val playbackListeners: MutableMap<String, (Int) -> Unit>
            get() = instance?.listeners ?: ConcurrentHashMap()
    }
}
