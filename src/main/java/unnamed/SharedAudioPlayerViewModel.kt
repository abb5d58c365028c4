/*
 * A player view model that links the shared `SlumberPlayer` singleton to the base
 * `PlayerViewModel`. Attaching installs a seek listener and an event callback on the player;
 * detaching clears both. `playOrLoadPrimary` seeks to the player's primary sound or asks the
 * content cache for an id. `updateForSound` chooses between `playTrack` and `applyBackgroundMix`.
 * The mix rebuilds the primary sound and then adds or adjusts each effect sound, using volumes
 * saved in shared preferences.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.extensions.launchMain
import studios.slumber.common.extensions.update

class SharedAudioPlayerViewModel(
    application: Application,
    keyValueStore: SavedStateHandle,
) : PlayerViewModel(application, keyValueStore) {
    /**
     * Backed by the saved-state key "uiState", so the value is restored with the handle; it
     * defaults to `PLAYER`.
     */
    override val uiState = keyValueStore.getLiveData(
        "uiState", PlayerStatus.PLAYER)
    override val name = "SharedAudioPlayerViewModel"

    /**
     * Seeks from the player go straight to `super.seekTo`, which skips this class's override and
     * its download cancel.
     */
    val playerListener: (Long) -> Unit = { seekToLong(it) }
    val playerCallback = PlayerEventCallback(19, this)

    override fun attachListeners(broadcaster: LocalBroadcastManager?, tag: String?) {
        // The player hooks are set before the base class attaches its own listeners.
        SlumberPlayer.seekListener = playerListener
        SlumberPlayer.eventCallback = playerCallback
        super.attachListeners(broadcaster, tag)
    }

    override fun detachListeners() {
        SlumberPlayer.seekListener = null
        SlumberPlayer.eventCallback = null
        super.detachListeners()
    }

    override fun updateUiState() {
        savedState.update("uiState", PlayerStatus.PLAYER)
    }

    fun playOrLoadPrimary() {
        // If the player holds a primary sound, it seeks to that sound's item. Otherwise a task on
        // the content cache runs on the main scope, and its result is seeked to, with -1 when the
        // result is null.
        val player = SlumberPlayer.instance
        val sound = player?.primarySound
        if (player != null && sound != null) {
            super.seekTo(sound.itemId, false)
        } else {
            val contentCache = AppServices.get().contentCache()
            val clientCallback: (Long?) -> Unit = { seekToNullable(it) }
            val requestTask =
                CoroutineTask(contentCache, clientCallback, null, 7)
            TrackingScope.instance.launchMain(requestTask)
        }
        // Runs right away, before any asynchronous cache result arrives.
        updateUiState()
    }

    private fun seekToLong(id: Long) {
        super.seekTo(id, false)
    }

    private fun seekToNullable(id: Long?) {
        super.seekTo(id ?: -1L, false)
    }

    override fun seekTo(id: Long, isOneTime: Boolean) {
        // Cancels any background download of the target track before the base class seeks to it.
        SlumberPlayer.instance?.cancelBackgroundDownloadingTrack(id)
        super.seekTo(id, isOneTime)
    }

    override fun updateForSound(playing: Boolean, switching: Boolean) {
        // With no primary sound, the background mix is applied. If the primary sound is already
        // the current sound and no switch is under way, nothing happens; otherwise the track is
        // played.
        if (SlumberPlayer.instance?.primarySound == null) {
            applyBackgroundMix(playing)
        } else if (SlumberPlayer.instance?.primarySound?.itemId == currentSound.value?.itemId && !switching) {
            // do nothing
        } else {
            playTrack(playing)
        }
    }

    override fun applyBackgroundMix(isPlaying: Boolean) {
        // Returns early without a front track or a player instance. The primary sounds are cleared
        // before the current sound is added back.
        if (frontTrack == null) {
            return
        }
        val player = SlumberPlayer.instance ?: return
        player.removePrimarySounds()
        val track = frontTrack ?: return
        val trackID = track.id

        // A downloaded track, or track id -257, adds the current sound right away.
        if (track.isDownloaded || trackID == -257L) {
            val primarySound = currentSound.value
            if (primarySound != null) {
                player.addSound(primarySound, isPlaying)
            }
        } else if (player.currentlyDownloadingOnlySounds?.containsKey(trackID) == true) {
            // When the track is only being downloaded and playback is on, the download is
            // cancelled and the track state refreshed; the current sound is added in either case.
            if (isPlaying) {
                val currentlyDownloadingOnlyItem =
                    player.currentlyDownloadingOnlySounds?.get(trackID) ?: return
                player.cancelBackgroundDownloadingTrack(currentlyDownloadingOnlyItem)
                refreshTrackState(true)
            }

            val primarySound = currentSound.value
            if (primarySound != null) {
                player.addSound(primarySound, isPlaying)
            }
        } else if (isPlaying) {
            // A track that is neither downloaded nor downloading only refreshes its state, and
            // only while playing.
            refreshTrackState(true)
        }

        val preferences = SlumberApplication.appContext().getSharedPreferences(
                "com.midetec.slumber.preference_file_key", 0)
        for (effect in EffectsCatalog.all()) {
            val title = effect.titleRes
            // Background effects default to 0.3 volume and all others to 0. A non-background
            // effect therefore stays out of the mix until a volume is saved under
            // "backgroundMixVolumeKey" plus its key.
            var defaultVolume = 0.3f
            if (!EffectsCatalog.isBackground(effect)) {
                defaultVolume = 0.0f
            }
            val millis = preferences.getFloat("backgroundMixVolumeKey" + effect.key, defaultVolume)
            val namedPlayer = player
            val soundName = SlumberApplication.appContext().getString(title)
            // An effect with volume 0 or less is skipped entirely: nothing is added and no volume
            // is set.
            if (millis > 0f) {
                if (EffectsCatalog.isBackground(effect)) {
                    // Keep the existing background sound when it already belongs to this track
                    var needsSound = true
                    val existingSound = namedPlayer.sounds[soundName]
                    // An existing background sound with a live stream is kept if it belongs to
                    // this track's background. Otherwise it is removed and replaced.
                    if (existingSound != null && existingSound.soundStream != 0) {
                        val background = SoundFactory.findTrack(trackID)
                        if (background != null && existingSound.itemId == background.id) {
                            needsSound = false
                        } else {
                            namedPlayer.removeSound(existingSound.title)
                        }
                    }
                    if (needsSound) {
                        if (trackID == -257L) {
                            namedPlayer.addSound(SoundBuilder.build(0.0f), isPlaying)
                        } else {
                            SoundFactory.loadForTrack(trackID, isPlaying, null)
                        }
                        // After a new background sound is added while not playing, the whole
                        // player is paused.
                        if (!isPlaying) {
                            namedPlayer.pause()
                        }
                    }
                } else if (!namedPlayer.sounds.containsKey(soundName)) {
                    var background: Sound
                    if (trackID == -257L) {
                        background = SoundBuilder.build(0.0f)
                        namedPlayer.addSound(background, isPlaying)
                    } else {
                        background = SoundFactory.create(title)
                        namedPlayer.addSound(background, isPlaying)
                    }
                }
                // Each active effect's volume is reapplied by title on every pass, including
                // sounds that were kept.
                namedPlayer.updateSoundVolume(soundName, millis)
            }
        }
    }

}
