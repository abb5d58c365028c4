package unnamed

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.midetec.sgplayerandroid.LoopSetting
import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.AudioDownloader
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIImageFile
import fm.slumber.sleep.meditation.stories.navigation.player.UIQueueData
import io.realm.Realm
import kotlin.math.roundToInt
import studios.slumber.common.CommonGlobal
import studios.slumber.common.extensions.isInternetAvailable
import studios.slumber.common.extensions.launchMain
import studios.slumber.common.media.DownloadState as MediaDownloadState

/**
 * The player screen's state: loads an item into [SlumberPlayer] and follows its playback (the
 * play/pause broadcasts and the one-second ticks) for the screen registered under a tag.
 */
open class PlayerViewModel(application: Application, val savedState: SavedStateHandle) :
    AndroidViewModel(application) {

    open val name = "PlayerViewModel"

    /** True while the player plays. */
    val playbackState = MutableLiveData(SlumberPlayer.isPlaying)

    /** The primary sound of the player. */
    val currentSound = MutableLiveData<Sound?>(SlumberPlayer.instance?.primarySound)

    /** Played seconds of the current sound. */
    val progress = MutableLiveData(0)

    val loopSetting = MutableLiveData(savedLoopSetting())

    /** The loaded track, when the item is one; before a load, the track the player plays. */
    var track: TrackItem? = null
        get() = field ?: SlumberPlayer.instance?.primarySound?.itemId?.let { id ->
            LibraryContent.realm()?.where(TrackItem::class.java)?.equalTo("id", id)?.findFirst()
        }
        private set

    /** Where the screen was opened from. */
    var source: Source? = null

    /** True while the effects panel shows beside the player, in expanded landscape. */
    val showsEffects = MutableLiveData(false)

    /** Percentage downloaded of the loaded track, while it downloads as it plays. */
    val downloadProgress = MutableLiveData(0f)

    var broadcaster: LocalBroadcastManager? = null
    private val trackCallbacks = PlayerTrackCallbacks(0, this)
    private var tag: String? = null

    private val playbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The screen shows the track the player has moved to (a queued one that took over).
            SlumberPlayer.instance?.primarySound?.itemId?.takeIf { it != track?.id }?.let { id ->
                track = LibraryContent.realm()?.where(TrackItem::class.java)?.equalTo("id", id)?.findFirst()
                showTrack()
            }
            playbackState.value = intent.action == SlumberPlayer.ACTION_PLAY
            currentSound.value = SlumberPlayer.instance?.primarySound
        }
    }

    /** Follows the player for the screen [tag] until [release]. */
    fun register(broadcaster: LocalBroadcastManager?, tag: String) {
        release()
        attachListeners(broadcaster, tag)
    }

    /**
     * Loads the track [id] as the player's primary sound, and plays it when [play] is set. An item
     * that is already the primary sound stays as it is.
     */
    fun load(id: Long, play: Boolean) {
        val realm = Realm.getDefaultInstance()
        track = realm.where(TrackItem::class.java).equalTo("id", id).findFirst()
        realm.close()
        showTrack()
        val player = SlumberPlayer.instance ?: return
        // The player's loops, duration and downloads now go to the view model that loaded its track.
        player.trackCallbacks = trackCallbacks
        val loaded = track?.takeIf { player.primarySound?.itemId != id }
        if (loaded != null) player.addSound(TrackSounds.toSound(loaded), false)
        currentSound.value = player.primarySound
        if (play) setPlaying(true)
    }

    /**
     * Plays or pauses the player; a track the user has no access to doesn't start, and the player
     * stands paused with it.
     */
    fun setPlaying(playing: Boolean) {
        val player = SlumberPlayer.instance ?: return
        if (playing && !hasAccess()) return player.pause()
        if (playing) player.play() else player.pause()
        playbackState.value = player.isAudioPlaying
    }

    /** Whether the user may move through the loaded track: it is free, or the user has full access. */
    fun hasAccess(): Boolean = track?.requiresSubscription(CommonGlobal.hasFullAccess) != true

    /** The effects panel closes, and the player shows its controls again. */
    fun showConfirmClose() {
        showsEffects.value = false
    }

    fun updateDownloadProgress(progress: Float) = downloadProgress.postValue(progress)

    fun release() {
        detachListeners()
        SlumberPlayer.instance?.takeIf { it.trackCallbacks === trackCallbacks }?.trackCallbacks = null
    }

    override fun onCleared() {
        release()
    }

    // Members used by PlayerControlsCallback, NowPlayingClickListener
    /** The track the screen shows: the loaded one, else the one the player plays. */
    val currentTrack: TrackItem?
        get() = track ?: SlumberPlayer.instance?.primarySound?.itemId?.let { id ->
            LibraryContent.realm()?.where(TrackItem::class.java)?.equalTo("id", id)?.findFirst()
        }

    /** The loaded track's id, as text. */
    val trackIdLive = MutableLiveData<String?>()

    /** The loaded track's artwork. */
    val artwork = MutableLiveData<UIImageFile?>()

    /** Whether the loaded track shows its lock: the user has no access to it. */
    val lockVisible = MutableLiveData(false)

    /** The position bar's maximum, in seconds. */
    val maxProgress = MutableLiveData(0)

    /** The loaded track's download for offline play. */
    val downloadState = MediatorLiveData<DownloadState?>()

    /** The percentage of the loaded track's download for offline play, while it downloads. */
    val downloadPercent = MediatorLiveData<Int>()

    /** [downloadProgress] in whole percent. */
    val downloadPercentage = downloadProgress.map { it.roundToInt() }

    /** Whether the current track is a favourite; null until a track is shown. */
    val favoriteState: LiveData<Boolean?> get() = savedState.getLiveData("isFavorite")

    /** Where the user's favourites are kept. */
    val trackRepository: ContentManager get() = SlumberApplication.instance.contentManager()

    /** Why the current track can't play now, or null when it can. */
    val pendingAction: PlaybackWarning?
        get() = currentTrack?.let { TrackChecks.playbackWarning(it, CommonGlobal.hasFullAccess) }

    init {
        downloadState.addSource(AudioDownloader.states) { states ->
            val loaded = track
            downloadState.value = when (val state = loaded?.let { states[it.id] }) {
                is MediaDownloadState.Downloading -> DownloadState.IN_PROGRESS
                is MediaDownloadState.Finished -> DownloadState.COMPLETED
                is MediaDownloadState.Failed -> DownloadState.FAILED
                null -> if (loaded?.isDownloaded == true) DownloadState.COMPLETED else DownloadState.INITIALIZED
            }
        }
        downloadPercent.addSource(AudioDownloader.states) { states ->
            (track?.let { states[it.id] } as? MediaDownloadState.Downloading)?.let { downloadPercent.value = it.progress }
        }
    }

    fun hasConnection(): Boolean = getApplication<Application>().isInternetAvailable()

    /** The first queued track takes the current one's place, and the screen shows it. */
    fun loadQueuedTrack() {
        val player = SlumberPlayer.instance ?: return
        val next = player.queuedSounds.firstOrNull() ?: return
        player.primarySound?.let { player.switchToQueuedSound(0, it, next) }
        load(next.itemId, false)
    }

    private fun showTrack() {
        trackIdLive.value = track?.id?.toString()
        artwork.value = track?.imageFile?.let { TrackUiMapper.toUiImage(it) }
        lockVisible.value = !hasAccess()
    }

    // Members used by PlayerUiHandler
    /** Why the loaded track may not play now, or null when it may. */
    fun currentRestriction(): PlaybackWarning? = track?.let { TrackChecks.playbackWarning(it, CommonGlobal.hasFullAccess) }

    /** The player's primary sound. */
    val sound: Sound? get() = currentSound.value

    /** The loaded track's audio file. */
    val file: MediaFileItem? get() = track?.mediaFile

    /** The tag the player's events are logged under. */
    val eventLog: String get() = name

    /** The title of the primary sound, while observed. */
    val title: LiveData<String?> = currentSound.map { it?.title }

    /** The loaded track's details, which the status panel shows under its title. */
    val subtitle: LiveData<String?> = currentSound.map { track?.detail }

    /** Whether the more button (the track's options) shows: while there is a track. */
    val moreVisible: LiveData<Boolean> = currentSound.map { currentTrack != null }

    /** The played time of the primary sound, as text. */
    val positionText: LiveData<String?> = progress.map { ScopeProvider.formatTime(it) }

    /** The loaded track's length, as text. */
    val durationText: LiveData<String?> = currentSound.map { file?.let { ScopeProvider.formatTime((it.durationMs / 1000).toInt()) } }

    /** Whether the player takes the controls' clicks, told at each play and pause. */
    val controlsEnabled: LiveData<Boolean> = playbackState.map { !SlumberPlayer.controlsDisabled }

    /**
     * The player's queue as the more button shows it: the count of the waiting tracks, and the
     * "on" colour of the player's buttons while there are some.
     */
    val queueData = MutableLiveData<UIQueueData?>()

    private fun showQueue() {
        val size = SlumberPlayer.instance?.queuedSounds?.size ?: 0
        val iconColor = if (size > 0) R.color.player_button_on else R.color.player_button_off
        queueData.postValue(UIQueueData(size > 0, size, R.drawable.player_button_background, iconColor, R.drawable.now_playing_queue))
    }

    /** Runs [action] on the main thread after the current work. */
    fun scheduleAction(action: Runnable) {
        Handler(Looper.getMainLooper()).post(action)
    }

    // Members used by SharedAudioPlayerViewModel
    /** Which panel the player screen shows. */
    open val uiState: MutableLiveData<PlayerStatus> = MutableLiveData(PlayerStatus.PLAYER)

    /** The loaded track, as the screen shows it in front. */
    val frontTrack: TrackItem?
        get() = track

    /** Follows the play/pause broadcasts of [broadcaster] and the player's ticks under [tag]. */
    open fun attachListeners(broadcaster: LocalBroadcastManager?, tag: String?) {
        this.broadcaster = broadcaster
        this.tag = tag
        broadcaster?.registerReceiver(
            playbackReceiver,
            IntentFilter(SlumberPlayer.ACTION_PLAY).apply { addAction(SlumberPlayer.ACTION_PAUSE) }
        )
        tag?.let {
            // The ticks come from a timer thread; the position is read where the player lives.
            SlumberPlayer.instance?.listeners?.put(it) {
                viewModelScope.launchMain { progress.value = SlumberPlayer.instance?.primarySound?.trackProgressSeconds ?: 0 }
            }
            SlumberPlayer.instance?.addAddedToQueueListener(it) { showQueue() }
            SlumberPlayer.instance?.addRemovedFromQueueListener(it) { showQueue() }
            showQueue()
        }
    }

    /** Stops following the player. */
    open fun detachListeners() {
        broadcaster?.unregisterReceiver(playbackReceiver)
        broadcaster = null
        tag?.let {
            SlumberPlayer.instance?.listeners?.remove(it)
            SlumberPlayer.instance?.addAddedToQueueListener(it, null)
            SlumberPlayer.instance?.addRemovedFromQueueListener(it, null)
        }
        tag = null
    }

    /** Shows the player panel again. */
    open fun updateUiState() {
        uiState.value = PlayerStatus.PLAYER
    }

    /** Makes the item [id] the screen's item, as [load] does; a one-time seek plays it at once. */
    open fun seekTo(id: Long, isOneTime: Boolean) = load(id, isOneTime)

    /**
     * The player asks for the screen's sound: it is put back as the primary sound when the player
     * holds another item or a switch is asked for.
     */
    open fun updateForSound(playing: Boolean, switching: Boolean) {
        if (switching || SlumberPlayer.instance?.primarySound?.itemId != track?.id) playTrack(playing)
    }

    /** Puts the screen's sound back into the player; the base screen has no background effects. */
    open fun applyBackgroundMix(isPlaying: Boolean) = refreshTrackState(isPlaying)

    /** Loads the screen's track anew as the player's primary sound, from its file or streamed, playing if [playing]. */
    fun playTrack(playing: Boolean) {
        val loaded = track ?: return
        val player = SlumberPlayer.instance ?: return
        player.trackCallbacks = trackCallbacks
        player.addSound(TrackSounds.toSound(loaded), playing)
        currentSound.value = player.primarySound
        playbackState.value = player.isAudioPlaying
    }

    /** The track's source may have changed (a download ended or was dropped): it is loaded again. */
    fun refreshTrackState(playing: Boolean) = playTrack(playing)


    // Members used by ServiceConnectionImpl
    /** Shows the player's play and pause broadcasts ([playbackState], [currentSound]). */
    val playReceiver: BroadcastReceiver
        get() = playbackReceiver

    companion object {
        /** The loop setting the user chose last, stored by its name. */
        fun savedLoopSetting(): LoopSetting {
            val name = SlumberApplication.appContext()
                .getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
                .getString("userLoopSettingKey", LoopSetting.OFF.name)
            return LoopSetting.valueOf(name ?: LoopSetting.OFF.name)
        }
    }
}
