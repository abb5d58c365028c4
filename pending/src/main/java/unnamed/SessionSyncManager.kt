/*
 * Tracks whether the session is active, holds the current session key and loaded session data, and
 * launches coroutine jobs on the given context. Building the manager launches a `SessionJob` at
 * once. `pause` launches a second job, but only after `localSessionData` has been set. `start`
 * records `pendingStart` if data is not loaded yet. Otherwise it launches a task only when the
 * stored data is expired or belongs to another process. `switchKey` stores a new key and pushes it
 * into every registered subscriber's marker store, one store lock at a time.
 */
package unnamed

import java.io.IOException
import java.util.Objects
import kotlin.coroutines.CoroutineContext

class SessionSyncManager(
    val timeoutSettings: SamplingRateSource,
    val dataSource: SessionDataSource,
    val syncSource: SessionSyncSource,
    val clock: WallClock,
    val eventTracker: EventTracker,
    val sessionIdentity: ProcessIdentity,
    val context: CoroutineContext
) {

    var active = false
    var currentKey = ""
    /**
     * Not set by the constructor; `pause` and `start` check `isInitialized` before reading it, so
     * calling either early does not throw.
     */
    lateinit var localSessionData: OnboardingErrorEvent
    /**
     * Set when `start` is called before `localSessionData` exists, so the start request is not
     * lost.
     */
    var pendingStart = false

    companion object {
        @JvmStatic
        suspend fun switchKey(
            manager: SessionSyncManager,
            key: String,
            updateType: SessionUpdateType,
        ) {
            val k = key
            // A repeated key returns before any subscriber is touched, so no marker file is
            // written twice for the same key.
            if (manager.currentKey == k) {
                return
            }
            manager.currentKey = k
            for (subscriber in SubscriberRegistry.subscribers().values) {
                val event = SessionChangedEvent(k)
                event.toString()
                val store = subscriber.markerStore
                // The check and the write of `currentSessionId` run under the store's own lock, so
                // two callers cannot both see the old id and both write markers.
                synchronized(store) {
                    if (!Objects.equals(store.currentSessionId as String?, k)) {
                        val fileStore = store.fileStore as FileStore
                        val namespace = store.namespace as String?
                        if (namespace != null) {
                            // Creates an empty marker file named "aqs." plus the key. An
                            // IOException is ignored, and the store's id is still updated below.
                            try {
                                fileStore.sessionFile(namespace, "aqs.$k").createNewFile()
                            } catch (e: IOException) {
                                // the marker file is best effort
                            }
                        }
                        store.currentSessionId = k
                    }
                }
                val kind = SubscriberKind.CRASHLYTICS
                // Only ordinals 0 and 1 pass. Any other ordinal calls `Unreachable.fail` and
                // returns, so the loop skips any remaining subscribers.
                when (updateType.ordinal) {
                    0 -> {
                        kind.toString()
                    }
                    1 -> {
                        kind.toString()
                    }
                    else -> {
                        Unreachable.fail()
                        return
                    }
                }
            }
        }
    }


    /**
     * Returns false only when `processMap` has an entry for this process name whose pid and uuid
     * both match this process. A null map, a missing entry or any mismatch gives true.
     */
    fun hasChanged(sessionData: OnboardingErrorEvent): Boolean {
        var z: Boolean = true
        val identity = sessionIdentity
        val processes = sessionData.processMap
        if (processes != null) {
            val entry = processes[identity.currentProcessName()]
            if (entry != null && entry.pid == identity.pid && entry.uuid == identity.uuid.value) {
                z = false
            }

            if (z) {
                identity.currentProcessName()
            }
            return z
        }

        identity.currentProcessName()
        return true
    }

    /**
     * Without a background time, the session never counts as expired. The timeout is the local
     * value if it is positive and finite, else the remote value under the same test, else 30
     * minutes. For example, with no settings and 31 minutes in the background, the result is true;
     * at exactly 30 minutes it is false.
     */
    fun isExpired(sessionData: OnboardingErrorEvent): Boolean {
        var z: Boolean = true
        val backgroundTime = sessionData.backgroundTime ?: return false
        val secondsSinceCheckIn = TimeSpans.fromLong(
            WallClock.now().millis - backgroundTime.millis, TimeSpanUnit.MILLISECONDS)
        val settings = timeoutSettings.localSettings.sessionTimeout()
        var toLong: Long
        if (settings == null || settings.rawValue <= 0L || TimeSpan.isInfinite(settings.rawValue)) {
            val remoteSettings = timeoutSettings.remoteSettings.sessionTimeout()
            if (remoteSettings != null) {
                toLong = remoteSettings.rawValue
                if (toLong <= 0L || TimeSpan.isInfinite(toLong)) {
                    toLong = TimeSpans.fromInt(30, TimeSpanUnit.MINUTES)
                }
            } else {
                toLong = TimeSpans.fromInt(30, TimeSpanUnit.MINUTES)
            }
        } else {
            toLong = settings.rawValue
        }
        // A compare result of zero or less means the elapsed time has not passed the timeout, so
        // the session is kept.
        if (TimeSpan.compare(secondsSinceCheckIn, toLong) <= 0) {
            z = false
        }
        return z
    }

    init {
        CoroutineLauncher.launch(ScopeFactory.create(context), null, null, SessionJob(this, null, 0), 3)
    }

    fun pause() {
        this.active = false
        if (!this::localSessionData.isInitialized) {
            return
        }
        this.sessionIdentity.currentProcessName()
        CoroutineLauncher.launch(ScopeFactory.create(context), null, null, SessionJob(this, null, 1), 3)
    }

    fun start() {
        this.active = true
        if (!this::localSessionData.isInitialized) {
            this.pendingStart = true
            return
        }
        val da = this.localSessionData
        this.sessionIdentity.currentProcessName()

        // Launches the task only if the data is expired or from another process; fresh data from
        // this process needs nothing.
        if (!isExpired(da) && !hasChanged(da)) {
            return
        }
        CoroutineLauncher.launch(
            ScopeFactory.create(context),
            null,
            null,
            CoroutineTask(this, da, null, 25),
            3
        )
    }

}
