/*
 * Runs one of many unrelated deferred actions, chosen by an integer kind, against the single
 * target captured at construction. Each branch casts target to the type it expects, so pairing a
 * kind with the wrong target throws ClassCastException when run is called. Most branches delegate
 * to a method on the target. Others restore saved UI positions, reset a bandwidth estimator when
 * the network type changes, flush marked values to storage, or queue database tasks.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import com.google.android.gms.location.SleepClassifyEvent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.revenuecat.purchases.simulatedstore.SimulatedStoreBillingWrapper
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.library.LibraryFragment
import fm.slumber.sleep.meditation.stories.presentation.profile.ProfileFragment
import java.io.ByteArrayInputStream
import java.util.Locale
import kotlinx.coroutines.Job

class DispatchRunnable2(kind: Int, target: Any?) : Runnable {

    @JvmField
    val kind = kind

    @JvmField
    val target = target

    /**
     * Kinds 0 to 22 each have their own branch, and every other value, including negatives, takes
     * the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as LibraryFragment
                // Restore the saved app bar offset
                fragment.binding?.appbar?.run {
                    val params = layoutParams as CoordinatorLayout.LayoutParams
                    (params.behavior as? AppBarLayout.Behavior)?.run {
                        // A missing key gives null and falls back to offset 0, while a stored
                        // value that is not an Int makes the cast throw.
                        setTopAndBottomOffset(fragment.viewModel.state.get("libraryAppbarOffset") as Int? ?: 0)
                    }
                    // Assigning the same params again goes through setLayoutParams, which requests
                    // a new layout so the changed offset is applied.
                    layoutParams = params
                }
                fragment.binding?.appbar?.a(LibraryAppbarListener(fragment))
            }
            1 -> {
                // A null target is allowed and does nothing.
                val job = target as Job?
                job?.cancel(null)
            }
            2 -> {
                StreamWorker.process(target as ByteArrayInputStream)
            }
            3 -> {
                val action = target as DeferredAction<*>
                action.perform()
            }
            4 -> {
                val button = target as MaterialButton
                MaterialButton.a(button)
            }
            5 -> {
                val update = target as NetworkTypeUpdate
                // If the reference no longer holds a listener, the whole update is skipped.
                val listener = update.listenerRef.get()
                if (listener != null) {
                    val networkType = update.typeSource.networkType()
                    val estimator = listener.estimator
                    // Every estimator field below is read and written while holding the
                    // estimator's lock.
                    synchronized(estimator) {
                        val previousType = estimator.networkType
                        // Proceeds only if the stored type is 0 or resets are enabled, and the
                        // type differs or no country code is known. For example, previous 0 and
                        // new 2 proceeds, but previous 2 and new 2 with a known country code is
                        // skipped.
                        if ((previousType == 0 || estimator.resetOnNetworkTypeChange) &&
                            (previousType != networkType || estimator.countryCode == null)
                        ) {
                            estimator.networkType = networkType
                            // Types 1, 0 and 8 are stored but skip the country lookup, the
                            // estimate reset and the sample reset.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (estimator.countryCode == null) {
                                    // Prefer the network country, fall back to the locale
                                    val context = estimator.context
                                    val telephonyManager =
                                        context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                                    val networkCountryIso = telephonyManager?.networkCountryIso
                                    // TextUtils.isEmpty treats null as empty, so a missing context
                                    // or telephony manager also falls back to the locale country.
                                    estimator.countryCode = if (!TextUtils.isEmpty(networkCountryIso)) {
                                        CaseConverter.toUpperCase(networkCountryIso)
                                    } else {
                                        CaseConverter.toUpperCase(Locale.getDefault().country)
                                    }
                                }
                                estimator.bitrateEstimate = estimator.initialBitrateEstimate(networkType)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                // Reports the time since the current sample began, or 0 when
                                // streamCount is 0, with the bytes counted so far. For example, a
                                // start of 1000 and a current time of 4500 with one stream reports
                                // 3500.
                                estimator.notifySample(
                                    if (estimator.streamCount > 0) (elapsedRealtime - estimator.sampleStartTime).toInt() else 0,
                                    estimator.sampleBytes,
                                    estimator.bitrateEstimate
                                )
                                // Start a fresh sample window for the new network type
                                estimator.sampleStartTime = elapsedRealtime
                                estimator.sampleBytes = 0L
                                estimator.totalBytes = 0L
                                estimator.totalElapsedTime = 0L
                                val sampleWindow = estimator.sampleWindow
                                // The sample window is emptied and its ordering, index and weight
                                // are reset, so later samples fill an empty window.
                                sampleWindow.samples.clear()
                                sampleWindow.sortOrder = -1
                                sampleWindow.nextIndex = 0
                                sampleWindow.totalWeight = 0
                            }
                        }
                    }
                }
            }
            6 -> {
                val refreshable = target as Refreshable<*>
                refreshable.refresh()
            }
            7 -> {
                val counter = target as RefCounter<*>
                counter.isAdded--
            }
            8 -> {
                val dispatcher = target as PauseStopDispatcher
                val registry = dispatcher.registry
                // ON_PAUSE is sent only when isMarkedForDeletion is 0, and sending it also sets
                // cachedValidity so the ON_STOP check below can pass.
                if (dispatcher.isMarkedForDeletion == 0) {
                    dispatcher.cachedValidity = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP needs isPendingDeletion to be 0 and cachedValidity to be true, whether
                // set just above or by an earlier run. It is always sent after any ON_PAUSE from
                // this same run.
                if (dispatcher.isPendingDeletion == 0 && dispatcher.cachedValidity) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    dispatcher.stopDispatched = true
                }
            }
            9 -> {
                val fragment = target as ProfileFragment
                fragment.binding?.nestedScrollView?.run {
                    // With no saved position, the view scrolls to the top.
                    val position = fragment.viewModel.state.get("profileScrollPosition") as Int? ?: 0
                    scrollTo(0, position)
                }
            }
            10 -> {
                val updatable = target as Updatable
                updatable.update()
            }
            11 -> {
                val host = (target as HostHolder).host
                // Does not do the work here but posts a TaskRunnable of kind 5, so it runs later
                // from the host's queue.
                host.queue.post(TaskRunnable(5, host))
            }
            12 -> {
                val realm = target as AppRealm
                // The list is iterated under its own lock, which keeps it consistent only with
                // writers that lock the same list. Each token is followed by the separator, so
                // tokens a and b with separator "," give "a,b,".
                synchronized(realm.items) {
                    val sharedPreferences = realm.preferences
                    val editor = sharedPreferences.edit()
                    val key = realm.key
                    val sb = StringBuilder()
                    for (token in realm.items) {
                        sb.append(token)
                        sb.append(realm.separator)
                    }
                    val value = sb.toString()
                    // apply updates the preferences in memory at once and writes them to disk
                    // asynchronously.
                    editor.putString(key, value).apply()
                }
            }
            13 -> {
                val tracker = target as SettlingTracker
                tracker.isTracking = false
                val sideSheetBehavior = tracker.behavior
                val helper = sideSheetBehavior.i
                // When the helper exists and is attached to a window, the tracker is called again
                // with its own flag. Otherwise the behavior is called only if its h field equals
                // 2.
                if (helper != null && helper.isAttachedToWindow) {
                    tracker.appOpenTime(tracker.hideFabWhenScrollingUp)
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(tracker.hideFabWhenScrollingUp)
                }
            }
            14 -> {
                val wrapper = target as SimulatedStoreBillingWrapper
                SimulatedStoreBillingWrapper.a(wrapper)
            }
            15 -> {
                val event = target as SleepClassifyEvent
                val repository = SlumberApplication.getInstance().repository()
                val sessionId = ActiveSession.id
                // The event time in milliseconds (its seconds scaled by 1000, so 60 becomes 60000).
                val sleepSession = SessionAnalyticsEvent(event.timestampMillis)
                sleepSession.confidence = event.confidence
                sleepSession.light = event.light
                sleepSession.motion = event.motion
                val callback = IndexedCallback(11)
                // When the database is null, no task is queued and the event is dropped.
                repository.database?.executeAsync(
                    SendClassifyEventTask(sleepSession, repository, sessionId, callback),
                    null,
                    null
                )
            }
            16 -> {
                val value = target as Long
                val repository = SlumberApplication.getInstance().repository()
                val sessionId = ActiveSession.id
                val longValue: Long = value
                // Queues removal of the time offset for the active session, and does nothing when
                // the database is null.
                repository.database?.executeAsync(
                    RemoveClassifyEventTimeOffsetTask(repository, sessionId, longValue, 0),
                    null,
                    null
                )
            }
            17 -> {
                val viewGroup = (target as ViewRef).view
                val parent = viewGroup.parent
                // The view is detached only when its parent is a ViewGroup. A null parent, or any
                // other kind, leaves it where it is.
                if (parent is ViewGroup) parent.removeView(viewGroup)
            }
            18 -> {
                val textInputLayout = target as TextInputLayout
                textInputLayout.w.requestLayout()
            }
            19 -> {
                val store = target as ReminderStore
                var storedValue: String? = null
                var shouldCall = false
                // Reads the marked value and clears its mark under the reference's lock, then
                // writes outside the lock. If two runs race, only the one that saw the mark
                // writes.
                synchronized(store.storedValue) {
                    if (store.storedValue.isMarked) {
                        storedValue = store.storedValue.reference
                        store.storedValue.set(storedValue, false)
                        shouldCall = true
                    }
                }
                if (shouldCall) {
                    store.writer.writeValue(store.key, storedValue)
                }
            }
            20 -> {
                val holder = target as SnapshotHolder
                holder.pendingPublish.set(null)
                var keys: Map<String, Any?>? = null
                // The map is copied and its mark cleared under the holder's lock. writeMap runs
                // afterwards, outside the lock, and only when a mark was found.
                synchronized(holder) {
                    if (holder.init.isMarked) {
                        keys = holder.init.reference.asMap()
                        holder.init.set(holder.init.reference, false)
                    }
                }
                keys?.let {
                    holder.owner.writer.writeMap(holder.owner.key, it, holder.doStart)
                }
            }
            21 -> {
                val task = target as PendingTask
                PendingTask.execute(task)
            }
            22 -> {
                val pending = target as PendingRequest
                pending.request.action
                pending.completion.complete(null)
            }
            else -> {
                val bundle = target as DependencyBundle
                // Does not run the bundle's work directly but queues an ActionRunnable of kind 25
                // on the bundle's lazy.
                bundle.lazy.enqueue(ActionRunnable(25, bundle))
            }
        }
    }
}
