package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.SleepSegmentRequest
import com.midetec.sgplayerandroid.MideTecPlayer
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.Logger
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.analytics.EventPlatform
import studios.slumber.common.extensions.launchMain

/**
 * Manages the lifecycle of a sleep tracking session.
 *
 * This class is responsible for starting and stopping the subscription to sleep segment updates,
 * managing the corresponding `PendingIntent`, and tracking session duration for analytics.
 *
 * @param context The context used for the recognition client, broadcasts and logging.
 */
class SleepTrackingManager(@JvmField val context: Context) {
    companion object {
        /** The timestamp (in ms) when the current sleep session started. -1 if inactive. */
        @JvmField
        var sessionStartMillis = -1L

        @JvmField
        var pendingStopMillis = -1L
    }

    /**
     * A lazily initialized Android `PendingIntent` that receives the sleep segment updates.
     */
    private val pendingIntent: PendingIntent by lazy {
        // Built once and reused, so stopTracking removes updates for the same PendingIntent that
        // startTracking subscribed with. first() throws if the registry yields nothing for the
        // action.
        val registry = PendingIntentRegistry()
        return@lazy registry.forAction(SlumberActions.Actions.AddSleepSegments).first()
    }

    /** A helper whose background work is started and stopped together with the session. */
    private val sleepSessionHelper by lazy { SleepWorkerHelper(context) }

    /**
     * Stops the sleep tracking session.
     *
     * This method performs several key actions:
     * 1. If a session is active, it saves the session records and sends an analytics event with its duration.
     * 2. It unregisters the app from sleep segment updates.
     * 3. It launches the helper's background task.
     * 4. It resets internal state and broadcasts a status update.
     */
    fun stopTracking() {
        // --- Part 1: Handle data processing and analytics if a session was running ---
        if (sessionStartMillis > 0L) {
            val store = AppServices.get().sleepSessionStore()
            // Read before sessionStartMillis is reset to -1 at the end of this method.
            val startMillis = sessionStartMillis
            // Create a status record for the session that is ending.
            val record = SleepPoint().apply {
                timestamp = System.currentTimeMillis()
                confidence = 0
                light = 5
                motion = 5
            }
            store.realm?.executeTransactionAsync(SaveSessionTransaction(record, store, startMillis, null), null, null)
            store.realm?.executeTransactionAsync(SessionTransaction(store, sessionStartMillis, null, 1), null, null)
            // Duration in minutes, or -1 when no tracking is in progress.
            val durationMinutes = (if (SleepTrackingStatus.isTracking()) (System.currentTimeMillis() - sessionStartMillis) / 60000L else -1L).toString()
            AnalyticsCoordinator.logEvent(Event("sleep_tracking_stopped", extras = mapOf("sleep_session_duration" to durationMinutes)))
        }

        // --- Part 2: Unregister from sleep segment updates ---
        // Removal runs even when no session was active, because only the record and analytics step
        // is guarded.
        ActivityRecognition.getClient(context).removeSleepSegmentUpdates(pendingIntent)

        val helper = sleepSessionHelper
        // Launched without waiting, so stopTracking returns before delete completes.
        TrackingScope.instance.launchMain { helper.delete { } }

        // --- Part 3: Update state and broadcast the change ---
        sessionStartMillis = -1L
        // Sent after the reset, so receivers see the session as ended.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("kTrackingSessionStatusUpdated"))
        Logger.leaveTrace("Sleep tracking ended", context = context)
    }

    /**
     * Starts the sleep tracking session.
     *
     * This method performs the following actions:
     * 1. Validates that tracking is not already active and permissions are granted.
     * 2. Records the start time of the session.
     * 3. Subscribes to sleep segment updates.
     * 4. Sends an analytics event indicating the start of a session.
     * 5. Asynchronously creates a new sleep session record in the local database.
     * 6. Broadcasts an update to notify the UI that a session has started.
     */
    fun startTracking() {
        // --- Guard Clause: Do not start if already tracking or if permissions are missing ---
        if (SleepTrackingStatus.isTracking() || !SleepTrackingStatus.hasRecognition()) {
            // The second value is false when recognition permission is missing.
            Log.e("SleepTrackingManager", "Failed to subscribe to sleep updates: tracking in progress (${SleepTrackingStatus.isTracking()}) or permission granted (${SleepTrackingStatus.hasRecognition()})")
            return
        }

        // --- Part 1: Record the start time and subscribe to sleep segment updates ---
        sessionStartMillis = System.currentTimeMillis()
        val intent = pendingIntent
        val request = SleepSegmentRequest(null, 0)
        ActivityRecognition.getClient(context).requestSleepSegmentUpdates(intent, request)

        // --- Part 2: Update analytics ---
        AnalyticsCoordinator.logEvent(Event("startSleepTracking", listOf(EventPlatform.Firebase("sleep_tracking_started"))))

        // Look up the currently playing sound ID if available.
        var soundId = -1L
        val player: MideTecPlayer? = SlumberPlayer.groupPlayer
        if (player != null && player.isAudioPlaying) {
            SlumberPlayer.groupPlayer?.primarySound?.let {
                soundId = it.itemId
            }
        }

        // Start the data processing worker helper.
        val helper = sleepSessionHelper
        TrackingScope.instance.launchMain { helper.start() }

        // --- Part 3: Create the database record ---
        val startTime = sessionStartMillis
        val store = AppServices.get().sleepSessionStore()
        // This timestamp is read separately from sessionStartMillis, so the two can differ by a
        // few milliseconds.
        val record = SleepPoint().apply {
            timestamp = System.currentTimeMillis()
            confidence = 0
            light = 4
            motion = 3
        }
        val callback = StartSessionCallback(soundId, startTime, store)
        store.realm?.executeTransactionAsync(SaveSessionTransaction(record, store, startTime, callback), null, null)

        // Sent right after the save is queued, so receivers may run before the record is written.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("kTrackingSessionStatusUpdated"))
        Logger.leaveTrace("Sleep tracking started", context = context)
    }
}
