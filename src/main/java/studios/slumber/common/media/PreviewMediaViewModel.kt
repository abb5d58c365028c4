/*
 * Plays a short audio preview of a local file, downloading it first when the config has a url,
 * then fades it out and stops when the preview time runs out. start() stores the config and goes
 * through download() or straight to play(). play() builds an ExoPlayer, requests audio focus and
 * starts a CountDownTimer whose ticks lower the volume over the last fadeoutTimeMillis. Focus
 * changes are mapped through the config's loss and gain tables to pause, resume or stop. stop()
 * tears down the job, timer, player and focus and clears config, so later callbacks that read
 * config? do nothing.
 */
package studios.slumber.common.media

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.CountDownTimer
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Job
import studios.slumber.common.Logger
import studios.slumber.common.extensions.deleteFile
import studios.slumber.common.extensions.fileExists
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.launchMain

/**
 * Preview a media at the given uri and stops after given time
 */
open class PreviewMediaViewModel(
    private val application: Application,
) : AndroidViewModel(application) {

    /**
     * Set by start() and cleared by stop(); null means no preview is running.
     */
    @VisibleForTesting
    var config: PreviewConfig? = null

    @VisibleForTesting
    internal val previewStateMutable: MutableLiveData<PreviewState> by lazy {
        MutableLiveData<PreviewState>(PreviewState.Idle)
    }

    /**
     * Kept as a Float so the division in onTick gives a fraction rather than an integer; for
     * example, 2,500 ms left gives volume 0.5.
     */
    open val fadeoutTimeMillis: Float = 5_000f // 5 seconds
    val serviceApi: FileDownloadApi by lazy { createDownloadServiceClient() }
    private val audioManager: AudioManager by lazy {
        application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private var downloadJob: Job? = null
    private var fadeoutTimer: CountDownTimer? = null
    private var mediaPlayer: Player? = null
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Full length of a fresh preview, used only when remainingTimeMillis is null.
     */
    open var previewTimeMillis: Long = 30_000 // 30 second preview
    /**
     * Time left on the current preview, updated on each tick. play() resets it to null, while a
     * resume after regaining focus reuses it.
     */
    private var remainingTimeMillis: Long? = null

    /**
     * Start previewing of sound
     * 开始播放声音
     *
     * @param config Configuration of previewer
     */
    fun start(config: PreviewConfig) {
        // Stored before branching because download() and play() read everything from this field.
        this.config = config

        // A url means the file at config.uri may need fetching first; download() still plays
        // directly if that file already exists.
        if (config.url != null) {
            download()
        } else {
            play()
        }
    }


    /**
     * 停止播放声音
     */
    fun stop() {
        stop(false)
    }

    /**
     * 更新预览
     */
    fun updateState(state: PreviewState) {
        // Uses setValue, so it must run on the main thread, and observers see the change at once.
        previewStateMutable.value = state
    }

    /**
     * 手机播放声音
     */
    fun play() {
        // Any exception while building or starting the player is logged and posted as an Error
        // state rather than thrown to the caller.
        try {
            // run perform action lambda
            config?.listener?.onActionExecuted(MediaAction.Play(false))
            // A null uri returns from play() entirely, so no player, listener, focus request or
            // timer is set up.
            val mediaUri = config?.uri ?: return
            // Releases any player left from an earlier play(), so two never run at once.
            mediaPlayer?.release()
            // create mediaPlayer
            mediaPlayer = ExoPlayer.Builder(application)
                .build().apply {
                    // The false argument tells ExoPlayer not to manage audio focus itself;
                    // requestAudioFocus() does that with the config's own actions.
                    setAudioAttributes(
                        androidx.media3.common.AudioAttributes.Builder()
                            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                            .build(), false)
                    setMediaItem(MediaItem.fromUri(mediaUri))
                    prepare()
                    play()
                    playWhenReady = true
                    // isPlaying true posts Playing; false, which includes pausing, buffering and
                    // ending, posts Idle.
                    addListener(object : Player.Listener {
                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            previewStateMutable.postValue(
                                if (isPlaying) PreviewState.Playing else PreviewState.Idle
                            )
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            // stop() clears the config, so keep the uri to delete
                            val uri = config?.uri
                            // Qualified with this@ so the view model's stop() runs, not stop() of
                            // the ExoPlayer receiver of apply.
                            this@PreviewMediaViewModel.stop()
                            previewStateMutable.postValue(PreviewState.Error(error.cause))
                            // Deleting the file means a later start() with a url downloads it
                            // again, since download() only skips fetching when the file exists.
                            uri?.deleteFile()
                        }
                    })
                }
            // Focus is requested after the player exists, because the focus listener acts on
            // mediaPlayer.
            requestAudioFocus()
            // Cleared before the timer starts so this preview runs for the full previewTimeMillis
            // instead of time left over from an earlier one.
            remainingTimeMillis = null
            startFadeoutTimer()
        } catch (e: Exception) {
            Logger.logError(e, application)
            previewStateMutable.postValue(PreviewState.Error(e))
        }
    }

    /**
     * 请求音频焦点
     */
    private fun requestAudioFocus() {
        // focusChange is looked up in lossFocusAction first, then in gainFocusAction, so a code
        // found in both maps uses the loss entry.
        audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
            val action: MediaAction? = config?.lossFocusAction?.get(focusChange)
                ?: config?.gainFocusAction?.get(focusChange)

            when (action) {
                is MediaAction.Pause -> {
                    config?.listener?.onActionExecuted(MediaAction.Pause(true))
                    // Cancelling stops the countdown while paused; onTick has already saved the
                    // remaining time in remainingTimeMillis.
                    fadeoutTimer?.cancel()
                    mediaPlayer?.playWhenReady = false
                }
                is MediaAction.Stop  -> {
                    // true marks the Stop action passed to the listener as coming from focus
                    // control.
                    stop(true)
                }
                is MediaAction.Play  -> {
                    config?.listener?.onActionExecuted(MediaAction.Play(true))
                    mediaPlayer?.let {
                        it.playWhenReady = true
                        // The new timer starts from remainingTimeMillis, which holds the time left,
                        // so the preview resumes rather than restarting.
                        startFadeoutTimer()
                    }
                }
                else                 -> {}
            }
        }

        // API 26 and up uses an AudioFocusRequest, which is kept so abandonAudioFocus() can
        // release the same request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null config.audioFocus returns without requesting focus, on this path and on the
            // older one.
            val request = config?.audioFocus?.let { type: Int ->
                AudioFocusRequest.Builder(type).setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(false)
                    .setOnAudioFocusChangeListener(audioFocusListener!!)
                    .build()
            } ?: return
            audioManager.requestAudioFocus(request)
            audioFocusRequest = request
        } else {
            // The older path registers the listener directly; abandonAudioFocus() later releases
            // it through audioFocusListener.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                config?.audioFocus ?: return)
        }
    }

    /**
     * Plays music till [previewTimeMillis] and starts fade out at the end
     * 播放音乐，直到 [previewTimeMillis]，并在结尾淡出
     */
    private fun startFadeoutTimer() {
        // Cancels any running timer, so a resume or a new play never leaves two timers that could
        // stop the player.
        fadeoutTimer?.cancel()
        // Ticks every 100 ms. For example, with 30,000 ms and a 5,000 ms fadeout, the preview
        // plays at full volume for 25 s, then fades over the last 5 s.
        fadeoutTimer = object : CountDownTimer(remainingTimeMillis ?: previewTimeMillis, 100) {
            override fun onFinish() {
                // Calls the public stop(), so the listener receives Stop(false).
                stop()
            }

            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished <= fadeoutTimeMillis) {
                    // Volume is the fraction of the fadeout left; for example, 1,000 ms of 5,000
                    // ms gives 0.2. Before the fadeout window the volume is not touched.
                    mediaPlayer?.volume = millisUntilFinished / fadeoutTimeMillis
                }
                // Saved on every tick so a focus pause can resume from this point.
                remainingTimeMillis = millisUntilFinished
            }
        }
        fadeoutTimer?.start()
    }

    /**
     * Stop the media player update state
     * 停止播放器
     */
    private fun stop(fromFocusControl: Boolean) {
        // The listener is told first, while config is still set; config is cleared last because
        // the earlier steps read it.
        config?.listener?.onActionExecuted(MediaAction.Stop(fromFocusControl))
        // Cancelling the job stops an unfinished download from going on to call play().
        downloadJob?.cancel()
        downloadJob = null
        fadeoutTimer?.cancel()
        fadeoutTimer = null
        // The reference is nulled after release so later focus callbacks find no player to act on.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        previewStateMutable.postValue(PreviewState.Idle)
        abandonAudioFocus()
        config = null
    }

    /**
     * 装载URI，播放声音
     */
    private fun download() {
        // check file exist
        try {
            // If the file is already at config.uri, nothing is downloaded and play() is launched
            // on the main thread.
            val existingUri = config?.uri
            if (existingUri != null && existingUri.fileExists()) {
                viewModelScope.launchMain { play() }
                return
            }
        } catch (e: Exception) {
            // A failed existence check is only logged, and the download goes ahead.
            Logger.logError(e, application)
        }
        // 显示载量
        previewStateMutable.postValue(PreviewState.Downloading(0, false))
        // Any earlier download is cancelled so only one job writes to the file.
        downloadJob?.cancel()
        // 在IO线程上装载声音文件
        // A config with urlApiKey sends the key with the request.
        downloadJob = viewModelScope.launchIO { (config?.urlApiKey?.let { serviceApi.download(config?.url ?: return@launchIO, it) }
            ?: serviceApi.download(config?.url ?: return@launchIO))
            .saveFile(config?.uri ?: return@launchIO)
            .collect(DownloadCollector(this@PreviewMediaViewModel)) }
    }

    /**
     * Any action this media is running
     */
    val isRunning: Boolean
        get() = previewStateMutable.value is PreviewState.Downloading || previewStateMutable.value is PreviewState.Playing

    /**
     * Abandon audio focus for this instance of PreviewMediaViewModel
     * 释放音频焦点
     */
    private fun abandonAudioFocus() {
        // Abandon audio focus
        if (Build.VERSION.SDK_INT >= 26) {
            // Null when focus was never requested, for example when audioFocus was null.
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            audioFocusRequest = null
        } else {
            audioFocusListener?.let { audioManager.abandonAudioFocus(it) }
            audioFocusListener = null
        }
    }

    /**
     * Each read builds a new distinctUntilChanged LiveData, so observers should keep one instance.
     * Repeated equal states, such as the same progress, are dropped.
     */
    val previewState: LiveData<PreviewState>
    get() = previewStateMutable.distinctUntilChanged()
}
