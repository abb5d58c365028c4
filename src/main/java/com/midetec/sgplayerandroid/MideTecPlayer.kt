package com.midetec.sgplayerandroid

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import studios.slumber.common.Logger

/**
 * The playback service: plays a group of [Sound]s together (one primary track and the background
 * effects mixed under it) and keeps a queue of primary sounds that play after the current one.
 * Clients bind it and reach it through [LocalBinder.instance].
 */
open class MideTecPlayer : Service() {

    /** The binder handed to bound clients; it gives them the running player. */
    inner class LocalBinder : Binder() {
        val instance: MideTecPlayer
            get() = this@MideTecPlayer
    }

    private val binder = LocalBinder()

    /** The sounds that play together, keyed by title. */
    val sounds = LinkedHashMap<String, Sound>()

    /** Primary sounds waiting to play, first one next. */
    val queuedSounds = ArrayList<Sound>()

    /**
     * Listeners of the playback ticks, keyed by their owner's name; each gets the tick count. The
     * ticks come from a timer thread, so the map takes changes while it is read.
     */
    val listeners = ConcurrentHashMap<String, (Int) -> Unit>()

    private val addedToQueueListeners = LinkedHashMap<String, (Int) -> Unit>()
    private val removedFromQueueListeners = LinkedHashMap<String, (Int) -> Unit>()
    private val trackCompletedListeners = LinkedHashMap<String, (Sound) -> Unit>()
    private val downloadProgressListeners = ConcurrentHashMap<String, (Long, Int) -> Unit>()

    var trackCallbacks: TrackCallbacks? = null

    /** True between [play] and [pause] or [stop]. */
    var isAudioPlaying = false
        private set

    val primarySound: Sound?
        get() = sounds.values.firstOrNull { it.soundType.isPrimary }

    /** True when a queued sound can take over from the current one. */
    val isQueuedTrackAvailable: Boolean
        get() = queuedSounds.isNotEmpty()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        removeAllSounds()
        queuedSounds.clear()
        super.onDestroy()
    }

    open fun play() {
        isAudioPlaying = true
        sounds.values.forEach { it.play() }
    }

    open fun pause() {
        isAudioPlaying = false
        sounds.values.forEach { it.pause() }
    }

    /** Ends the session: every sound pauses and the primary one goes back to its start. */
    open fun stop() {
        pause()
        primarySound?.moveToPosition(0)
    }

    fun skipAhead(seconds: Int) {
        val sound = primarySound ?: return
        sound.moveToPosition(minOf(sound.trackProgressSeconds + seconds, sound.durationSeconds))
    }

    fun skipBack(seconds: Int) {
        val sound = primarySound ?: return
        sound.moveToPosition(maxOf(sound.trackProgressSeconds - seconds, 0))
    }

    /** Plays the first queued sound in place of the current primary one. */
    fun skipToNext() {
        val current = primarySound ?: return
        if (queuedSounds.isNotEmpty()) switchToQueuedSound(0, current, queuedSounds[0])
    }

    /** Starts the primary sound again from the beginning. */
    fun skipToPrevious() {
        primarySound?.apply {
            resetLoopCount()
            moveToPosition(0)
        }
    }

    /** Adds [sound] to the group (a primary sound replaces the current one) and plays it if asked. */
    fun addSound(sound: Sound, play: Boolean) {
        if (sound.soundType.isPrimary) removePrimarySounds()
        sounds.remove(sound.title)?.takeIf { it !== sound }?.release()
        sounds[sound.title] = sound
        sound.owner = this
        sound.load(this)
        if (play) {
            isAudioPlaying = true
            sound.play()
        }
    }

    fun removeSound(title: String) {
        sounds.remove(title)?.release()
    }

    fun removePrimarySounds() {
        sounds.values.filter { it.soundType.isPrimary }.forEach { removeSound(it.title) }
    }

    fun removeAllSounds() {
        sounds.values.toList().forEach { it.release() }
        sounds.clear()
        isAudioPlaying = false
    }

    fun updateSoundVolume(title: String, volume: Float) {
        sounds[title]?.setVolume(volume, true)
    }

    /** Puts [sound] in the queue at [position] (next by default); [name] is what the queue shows. */
    fun addSoundToQueue(sound: Sound, name: String, position: Int = 0) {
        val index = position.coerceIn(0, queuedSounds.size)
        queuedSounds.add(index, sound)
        Logger.leaveTrace("Added to queue", mapOf("name" to name), applicationContext)
        addedToQueueListeners.values.toList().forEach { it(index) }
    }

    /** Takes the sound at [index] out of the queue, then runs [callback] on the main thread. */
    fun removeSoundFromQueueWithIndexAsync(index: Int, callback: (() -> Unit)? = null) {
        if (index !in queuedSounds.indices) return
        queuedSounds.removeAt(index)
        removedFromQueueListeners.values.toList().forEach { it(index) }
        if (callback != null) Handler(Looper.getMainLooper()).post(callback)
    }

    /** [listener] gets each primary sound that has played to its end, until removed under [key]. */
    fun addTrackCompletedListeners(key: String, listener: ((Sound) -> Unit)?) {
        if (listener == null) trackCompletedListeners.remove(key) else trackCompletedListeners[key] = listener
    }

    /** [listener] gets the percentage of a track downloading in the background, until removed under [key]. */
    fun addBackgroundDownloadingTrackProgressListener(key: String, listener: ((Long, Int) -> Unit)?) {
        if (listener == null) downloadProgressListeners.remove(key) else downloadProgressListeners[key] = listener
    }

    fun publishBackgroundDownloadingTrackProgress(trackId: Long, progress: Int) {
        downloadProgressListeners.values.toList().forEach { it(trackId, progress) }
    }

    /** [listener] gets the queue position of each sound added, until removed under [key]. */
    fun addAddedToQueueListener(key: String, listener: ((Int) -> Unit)?) {
        if (listener == null) addedToQueueListeners.remove(key) else addedToQueueListeners[key] = listener
    }

    /** [listener] gets the former queue position of each sound removed, until removed under [key]. */
    fun addRemovedFromQueueListener(key: String, listener: ((Int) -> Unit)?) {
        if (listener == null) removedFromQueueListeners.remove(key) else removedFromQueueListeners[key] = listener
    }

    /** Replaces [current] with the queued sound at [index], playing on if the group was playing. */
    open fun switchToQueuedSound(index: Int, current: Sound, queued: Sound) {
        removeSound(current.title)
        if (index in queuedSounds.indices && queuedSounds[index] === queued) removeSoundFromQueueWithIndexAsync(index)
        addSound(queued, isAudioPlaying)
    }

    internal fun soundLooped(sound: Sound) {
        trackCallbacks?.trackLooped(true)
    }

    internal fun soundCompleted(sound: Sound) {
        trackCallbacks?.trackCompleted(false, sound)
        trackCompletedListeners.values.toList().forEach { it(sound) }
        if (queuedSounds.isNotEmpty()) {
            switchToQueuedSound(0, sound, queuedSounds[0])
        } else {
            onPrimaryEnded(sound)
        }
    }

    /**
     * Called when the primary sound has ended with nothing queued; the effects play on, and with
     * none playing the group has stopped.
     */
    protected open fun onPrimaryEnded(sound: Sound) {
        sound.pause()
        if (sounds.values.none { it !== sound && it.isPlaying }) pause()
    }
}
