/*
 * Runs one deferred action chosen by an integer kind on a single untyped target, so one Runnable
 * class can be posted to handlers, executors or choreographers for many unrelated jobs. The run
 * method casts the target to the type its kind expects, so a kind paired with the wrong target
 * fails with a ClassCastException. Most kinds call one method. A few hold real logic: activity
 * recreation across API levels, one spring-animation frame step with end-listener dispatch, a
 * locked countdown, audio session id syncing, player message delivery and emoji font loading. Only
 * the emoji loader has its own helper method.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import android.widget.PopupWindow
import androidx.media3.exoplayer.ExoPlaybackException
import com.google.android.material.carousel.CarouselLayoutManager
import com.revenuecat.purchases.amazon.AmazonBilling
import java.nio.MappedByteBuffer
import kotlin.jvm.internal.Ref

/**
 * Runnable that performs one of several actions on [target], selected by [kind].
 */
class DispatchRunnable3(
    val kind: Int,
    val target: Any?,
) : Runnable {

    /**
     * Builds kind 24 with the player as target. The variant argument is not stored.
     */
    constructor(player: PlayerCore, variant: Int) : this(24, player)
    /**
     * Builds kind 25 with the queued message as the target, not the player.
     */
    constructor(player: PlayerCore, message: QueuedPlayerMessage) : this(25, message)

    /**
     * Dispatches on kind. Any kind not matched below, including negative values, falls to the
     * final branch and needs a DeferredCallback target.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val e = target as Activity
                // A finishing activity is left alone in every API path.
                if (!e.isFinishing) {
                    val mainHandler = ActivityRecreateHelper.mainHandler
                    val relaunchMethod = ActivityRecreateHelper.relaunchMethod
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 a plain recreate is used, with no reflection.
                    if (sdk >= 28) {
                        e.recreate()
                    } else {
                        // The reflective path needs at least one perform-stop method on every API
                        // below 28, and a relaunch method on API 26 and 27. If these are missing,
                        // control drops to the plain recreate at the end.
                        if (((sdk != 26 && sdk != 27) || relaunchMethod != null) &&
                            (ActivityRecreateHelper.performStopMethod != null ||
                                ActivityRecreateHelper.performStopLegacyMethod != null)
                        ) {
                            try {
                                // Both the activity token and its activity thread must be
                                // non-null. If either is null, the reflective path is abandoned
                                // and the plain recreate below runs instead.
                                val token = ActivityRecreateHelper.tokenField.get(e)
                                if (token != null) {
                                    val activityThread = ActivityRecreateHelper.mainThreadField.get(e)
                                    if (activityThread != null) {
                                        val application = e.application
                                        val callbacks = RecreationLifecycleCallbacks(e)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        // Handler posts run in FIFO order after this run returns.
                                        // This runnable, queued before the relaunch, therefore
                                        // runs before the one queued in the finally block.
                                        mainHandler.post(PairedRunnable(2, callbacks, token))
                                        // On API 26 and 27 the activity thread is asked to relaunch the activity.
                                        val needsRelaunch = sdk == 26 || sdk == 27
                                        try {
                                            if (needsRelaunch) {
                                                relaunchMethod.invoke(
                                                    activityThread,
                                                    token,
                                                    null,
                                                    null,
                                                    0,
                                                    false,
                                                    null,
                                                    null,
                                                    false,
                                                    false
                                                )
                                            } else {
                                                e.recreate()
                                            }
                                        } finally {
                                            // Posted in finally, so the lifecycle callbacks'
                                            // follow-up is queued even when the relaunch or
                                            // recreate throws.
                                            mainHandler.post(PairedRunnable(3, application, callbacks))
                                        }
                                        // The return skips the fallback recreate. If the inner try
                                        // throws instead, the outer catch swallows the error and
                                        // the activity is recreated plainly at the end.
                                        return
                                    }
                                }
                            } catch (t: Throwable) {
                                // Falls back to a plain recreate below.
                            }
                        }
                        e.recreate()
                    }
                }
            }

            1 -> {
                AmazonBilling.a(target as AmazonBilling)
            }

            2 -> {
                // Advances every registered spring animation by one frame.
                val handler = (target as FrameAnimationHandler).callbackDispatcher.owner as FrameAnimationHandler
                // frameTime is the time stamped on every animation this frame. currentTime is only
                // compared against delayed start times.
                val frameTime = SystemClock.uptimeMillis()
                val callbacks = handler.callbacks
                val currentTime = SystemClock.uptimeMillis()
                var index = 0
                // Uses an index loop rather than an iterator. Finished animations null out their
                // slot instead of being removed, so indices stay valid during the pass.
                while (index < callbacks.size) {
                    val animation = callbacks[index] as SpringAnimator?
                    if (animation != null) {
                        val delayedStartTimes = handler.delayedStartTimes
                        val startTime = delayedStartTimes.get(animation) as Long?
                        // Callbacks whose start delay has not passed yet are skipped this frame.
                        if (startTime == null || startTime < currentTime) {
                            if (startTime != null) {
                                delayedStartTimes.remove(animation)
                            }
                            val lastFrameTime = animation.lastFrameTime
                            // A zero lastFrameTime marks the first frame after a start. That frame
                            // only records the time and applies the current value, without
                            // stepping the spring.
                            if (lastFrameTime == 0L) {
                                animation.lastFrameTime = frameTime
                                animation.setPropertyValue(animation.value)
                            } else {
                                animation.lastFrameTime = frameTime
                                val durationScale = SpringAnimator.getAnimationHandler().durationScale
                                // With a duration scale of 0 the step becomes Int.MAX_VALUE
                                // milliseconds, so the spring jumps to rest at once. Otherwise
                                // wall time is divided by the scale; for example, 16 ms at scale
                                // 0.5 gives a deltaT of 32.
                                val deltaT = if (durationScale == 0.0f) {
                                    2147483647L
                                } else {
                                    ((frameTime - lastFrameTime) / durationScale).toLong()
                                }
                                val finished: Boolean
                                val pendingPosition = animation.pendingPosition
                                // An end request skips physics. It applies any pending final
                                // position, snaps to the final position with zero velocity and
                                // finishes the animation.
                                if (animation.endRequested) {
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        animation.spring.finalPosition = pendingPosition.toDouble()
                                        animation.pendingPosition = Float.MAX_VALUE
                                    }
                                    animation.value = animation.spring.finalPosition.toFloat()
                                    animation.velocity = 0.0f
                                    animation.endRequested = false
                                    finished = true
                                } else {
                                    val spring = animation.spring
                                    // A pending final position splits the step in two. The first
                                    // half runs toward the old target, the new target is set, and
                                    // the second half runs from the intermediate state. Integer
                                    // halving turns a deltaT of 33 into two steps of 16.
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        val halfDeltaT = deltaT / 2L
                                        val intermediate =
                                            spring.updateValues(animation.value, animation.velocity, halfDeltaT)
                                        val pendingSpring = animation.spring
                                        pendingSpring.finalPosition = animation.pendingPosition.toDouble()
                                        animation.pendingPosition = Float.MAX_VALUE
                                        val result = pendingSpring.updateValues(
                                            intermediate.value,
                                            intermediate.velocity,
                                            halfDeltaT
                                        )
                                        animation.value = result.value
                                        animation.velocity = result.velocity
                                    } else {
                                        val result = spring.updateValues(animation.value, animation.velocity, deltaT)
                                        animation.value = result.value
                                        animation.velocity = result.velocity
                                    }
                                    // Clamps to the min/max range before the settle test, so the
                                    // test sees the value that will be applied.
                                    animation.value = Math.max(animation.value, animation.minValue)
                                    animation.value = Math.min(animation.value, animation.maxValue)
                                    val position = animation.value
                                    val velocity = animation.velocity
                                    val settleSpring = animation.spring
                                    // The animation settles only when both speed and distance to
                                    // the final position are under the spring's thresholds. It
                                    // then snaps exactly to the final position.
                                    if (Math.abs(velocity) < settleSpring.velocityThreshold &&
                                        Math.abs(position - settleSpring.finalPosition.toFloat()) < settleSpring.valueThreshold
                                    ) {
                                        animation.value = animation.spring.finalPosition.toFloat()
                                        animation.velocity = 0.0f
                                        finished = true
                                    } else {
                                        finished = false
                                    }
                                }
                                // Clamps again because an end request can set a final position
                                // outside the range.
                                animation.value = Math.min(animation.value, animation.maxValue)
                                animation.value = Math.max(animation.value, animation.minValue)
                                animation.setPropertyValue(animation.value)
                                if (finished) {
                                    // Listeners are captured before cleanup. They are called after
                                    // the animation has been marked not running and unregistered,
                                    // and after lastFrameTime is reset to 0.
                                    val endListeners = animation.endListeners
                                    animation.running = false
                                    val animationHandler = SpringAnimator.getAnimationHandler()
                                    animationHandler.delayedStartTimes.remove(animation)
                                    val registered = animationHandler.callbacks as ArrayList<Any?>
                                    val registeredIndex = registered.indexOf(animation)
                                    if (registeredIndex >= 0) {
                                        // Nulls the slot instead of removing it and sets
                                        // listDirty, so any index loop over this list is not
                                        // shifted. Compaction happens after the loop.
                                        registered[registeredIndex] = null
                                        animationHandler.listDirty = true
                                    }
                                    animation.lastFrameTime = 0L
                                    animation.startValueIsSet = false
                                    var listenerIndex = 0
                                    while (listenerIndex < endListeners.size) {
                                        val listener = endListeners[listenerIndex] as AnimationEndListener?
                                        if (listener != null) {
                                            val endValue = animation.value
                                            // Kind 0 listeners hide a progress bar. Any other kind
                                            // drives a seekable transition to its end.
                                            when (listener.kind) {
                                                0 -> {
                                                    val bar = listener.target as DelayedProgressBar
                                                    // Acts only when the drawable is at level 10000, the
                                                    // top of the drawable level range.
                                                    if (bar.progressDrawable != null &&
                                                        bar.progressDrawable.level == 10000
                                                    ) {
                                                        val hideRunnable = bar.hideRunnable
                                                        // A visibility other than 0 (VISIBLE) means the bar
                                                        // is not shown yet, so only its pending show is
                                                        // cancelled.
                                                        if (bar.visibility != 0) {
                                                            bar.removeCallbacks(bar.showRunnable)
                                                        } else {
                                                            bar.removeCallbacks(hideRunnable)
                                                            val elapsed = SystemClock.uptimeMillis() - bar.shownAt
                                                            val minShowTime = bar.minShowTime
                                                            // Keeps the bar up for at least minShowTime. For
                                                            // example, with minShowTime 500 and elapsed 200, the
                                                            // hide is posted 300 ms later.
                                                            if (elapsed >= minShowTime) {
                                                                hideRunnable.run()
                                                            } else {
                                                                bar.postDelayed(hideRunnable, minShowTime - elapsed)
                                                            }
                                                        }
                                                    }
                                                }

                                                else -> {
                                                    val controller = listener.target as TransitionSeekController
                                                    val endEvent = TransitionEvent.END
                                                    val transition = controller.transition
                                                    // An end value below 1 means the seek stopped short.
                                                    // The transition is run from the controller's
                                                    // current play time to its total duration, the reset
                                                    // callback runs, its animators are cleared, and END
                                                    // goes to the first child's detached clone parent.
                                                    // At 1 or above, END is sent on the transition
                                                    // itself.
                                                    if (endValue < 1.0f) {
                                                        val duration = transition.totalDuration
                                                        val child = transition.getChildAt(0)
                                                        val cloneParent = child.cloneParent
                                                        // The clone parent is detached before the play-time
                                                        // updates and notified only afterwards.
                                                        child.cloneParent = null
                                                        transition.setCurrentPlayTime(-1L, controller.currentPlayTime)
                                                        transition.setCurrentPlayTime(duration, -1L)
                                                        controller.currentPlayTime = duration
                                                        controller.resetCallback?.run()
                                                        transition.animators.clear()
                                                        cloneParent?.notifyListeners(cloneParent, endEvent, true)
                                                    } else {
                                                        transition.notifyListeners(transition, endEvent, false)
                                                    }
                                                }
                                            }
                                        }
                                        listenerIndex++
                                    }
                                    // Removes nulled listener slots in reverse order, so each
                                    // removal does not shift an index still to be checked.
                                    for (i in endListeners.size - 1 downTo 0) {
                                        if (endListeners[i] == null) {
                                            endListeners.removeAt(i)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    index++
                }
                // Compacts the callback list only after the full pass. From API 33 the duration
                // scale listener is unregistered once no callbacks remain.
                if (handler.listDirty) {
                    for (i in callbacks.size - 1 downTo 0) {
                        if (callbacks[i] == null) {
                            callbacks.removeAt(i)
                        }
                    }
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        handler.durationScaleListener.unregister()
                    }
                    handler.listDirty = false
                }
                // A new frame callback is posted only while animations remain, so the loop stops
                // by itself when the list empties.
                if (callbacks.size > 0) {
                    (handler.scheduler.choreographer as Choreographer)
                        .postFrameCallback(FrameCallbackAdapter(handler.frameRunnable))
                }
            }

            3 -> {
                val e = target as CompletionCountdown
                // All countdown changes happen under the lock, and nothing changes once it is
                // finished. Reaching exactly 0 completes it, while going below 0 fails it with
                // IllegalStateException.
                synchronized(e.lock) {
                    if (!e.finished) {
                        e.remaining -= 1L
                        val remaining = e.remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                e.fail(IllegalStateException())
                            } else {
                                e.complete()
                            }
                        }
                    }
                }
            }

            4 -> {
                val e = target as NoisyAudioManager
                (e.context as Context).unregisterReceiver(e.receiver as NoisyAudioReceiver)
            }

            5 -> {
                val e = target as NoisyAudioReceiver
                // Acts only while the manager still flags its receiver as registered, so a
                // broadcast handled after unregistering does not change playback.
                if ((e.manager as NoisyAudioManager).receiverRegistered) {
                    (e.listener as PlayerComponentListener).player.updatePlayWhenReady(3, false)
                }
            }

            6 -> {
                (target as DeferredAction).perform()
            }

            7 -> {
                (target as PopupWindow).dismiss()
            }

            8 -> {
                val e = target as ThreadBoundSession

                // Terminates the session only on its owner thread. On any other thread the call
                // does nothing.
                if (Thread.currentThread() === e.ownerThread) {
                    e.terminate(-1, TerminationCause())
                }
            }

            9 -> {
                val e = target as ThumbLabelUpdater
                val textView = e.thumbTextView
                textView?.showLabel(e.label)
            }

            10 -> {
                val e = target as DeferredJobLauncher
                val job = e.job
                if (job != null) {
                    val state = job.state as JobState
                    // Starts the job only if it is neither cancelled nor completed. pendingLaunch
                    // is cleared afterwards whether or not the job started.
                    if (!state.cancelled && !state.completed) {
                        job.start()
                    }
                }
                e.pendingLaunch = null
            }

            11 -> (target as CarouselLayoutManager).s0()
            12 -> (target as ToggleController).setEnabledState(true)
            13 -> {
                val e = target as PendingRunnableHolder
                // Clears pending only after it runs, so if run throws, the runnable stays set.
                e.pending?.let {
                    it.run()
                    e.pending = null
                }
            }

            14 -> {
                RefreshScheduler.runScheduled(target as RefreshScheduler)
            }

            15 -> {
                val e = target as AnalyticsCollector
                e.sendEvent(e.currentEventTime(), 1028, ListenerEvent(28))
                e.listeners.release()
            }

            16 -> {
                val e = target as IdleMonitor

                // The threshold is 300000 ms, which is five minutes. Crossing it flags a refresh
                // and resets the idle count to zero.
                if (e.idleMillis >= 5 * 60 * 1000L) {
                    (e.host.state as RefreshState).refreshNeeded = true
                    e.idleMillis = 0L
                }
            }

            // Reads the ref when the runnable runs, so the function assigned last is the one
            // invoked. A null function is skipped.
            17 -> ((target as Ref.ObjectRef<*>).element as Function0<*>?)?.invoke()
            18 -> {
                ListenerDispatcher.dispatch(4, target as ArrayList<*>)
            }

            19 -> {
                val e = target as androidx.fragment.app.g
                (e.c as ArrayList<OperationListenerEntry>).forEach {
                    it.listener.onComplete(e)
                }
            }

            20 -> {
                (target as PendingOperation).execute()
            }

            21 -> {
                (target as BottomSheetHost).dismissGestureListener.onDismiss()
            }

            22 -> {
                val e = target as DropdownEndIconDelegate
                val isPopupShowing = e.autoCompleteTextView.isPopupShowing
                // Keeps the end icon's checked state and the dirty flag in step with whether the
                // dropdown popup is showing right now.
                e.setEndIconChecked(isPopupShowing)
                e.dropdownPopupDirty = isPopupShowing
            }

            23 -> {
                val e = target as PlayerImpl
                val state = e.audioSessionIdState
                var audioSessionId = AudioManagerProvider.getAudioManager(e.context).generateAudioSessionId()
                // A generated id of -1 is stored and sent as 0.
                if (audioSessionId == -1) {
                    audioSessionId = 0
                }
                val looper = Looper.myLooper()
                val current: Any?
                if (looper == (state.backgroundHandler as HandlerWrapper).handler.looper) {
                    current = state.backgroundValue
                } else {
                    CommonUtil.checkState(looper == (state.foregroundHandler as HandlerWrapper).handler.looper)
                    current = state.foregroundValue
                }
                // Nothing is updated or sent when the id is unchanged. Otherwise the foreground
                // copy is set here, and the background copy is updated by a posted runnable, but
                // only while that thread is alive.
                if ((current as Int) != audioSessionId) {
                    state.foregroundValue = audioSessionId
                    val update = ValueUpdateRunnable(state, audioSessionId, 0)
                    val backgroundHandler = state.backgroundHandler as HandlerWrapper
                    if (backgroundHandler.handler.looper.thread.isAlive) {
                        backgroundHandler.post(update)
                    }
                    e.sendRendererMessage(1, 10, audioSessionId)
                    e.sendRendererMessage(2, 10, audioSessionId)
                }
            }

            24 -> {
                with(target as PlayerCore) {
                    analyticsCollector.sendEvent(analyticsCollector.currentEventTime(), 1034, ListenerEvent(20))
                }
            }

            25 -> target.let { target ->
                target as QueuedPlayerMessage
                try {
                    // Takes the message's monitor once before delivering it.
                    synchronized(target) {}
                    try {
                        target.recipient.handleMessage(target.type, target.payload)
                    } finally {
                        // The message is marked processed in finally, so it counts as processed
                        // even when handleMessage throws.
                        target.markAsProcessed(true)
                    }
                } catch (e: ExoPlaybackException) {
                    PlayerLog.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    ErrorReporter.report(e)
                }
            }

            26 -> {
                loadEmojiMetadata()
            }

            27 -> {
                with(target as ToggleState) {
                    // Can only keep enabled true or turn it false. It never turns a disabled state
                    // on.
                    enabled = enabled && !suppressed
                }
            }

            28 -> {
                with(target as androidx.fragment.app.a0) {
                    for (listener in o as ArrayList<BackStackChangeListener>) {
                        // Nothing is delivered to the listeners here.
                    }
                }
            }

            else -> (target as DeferredCallback).fire()
        }
    }

    /**
     * Fetches the emoji font, builds its metadata and reports the outcome to the loader's callback.
     */
    private fun loadEmojiMetadata() {
        val loader = target as EmojiFontLoader
        // Returns early, without fetching, when no callback is set at the start.
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val fontInfo = loader.retrieveFontInfo()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                // Briefly takes the lock when the provider reports code 2.
                synchronized(loader.lock) {}
            }
            // Any nonzero result code, including 2, throws. The outer catch turns that into
            // onFailed.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val metadataRepo: EmojiMetadataRepo
            try {
                // Two trace sections are opened. The inner one closes right after building the
                // typeface, and the outer one closes in the finally block below, so both end even
                // on failure.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                Trace.beginSection(TraceNames.truncate("TypefaceCompat.createFromFontInfo"))
                val typeface: Typeface?
                try {
                    typeface = TypefaceCompatFacade.impl.createFromFontInfo(loader.context, arrayOf(fontInfo), 0)
                } finally {
                    Trace.endSection()
                }
                val buffer: MappedByteBuffer? = CommonUtil.mmapUri(loader.context, fontInfo.uri)
                // Both the typeface and the memory-mapped font buffer are required. If either is
                // missing, the failure path runs.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                metadataRepo = EmojiMetadataRepo.create(typeface, buffer)
            } finally {
                Trace.endSection()
            }
            // The callback is read and called under the lock, so a callback cleared at the same
            // moment is either called fully or skipped.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadataRepo)
            }
            loader.cleanUp()
        } catch (t: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(t)
            }
            loader.cleanUp()
        }
    }
}
