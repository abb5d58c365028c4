/*
 * Turns sleep API broadcasts into stored readings: the session id comes from the in-memory start
 * time, or else from the one SleepWorkerHelper saved, and each classify event is written by its
 * own asynchronous SaveSessionTransaction.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.SleepClassifyEvent
import com.google.android.gms.location.SleepSegmentEvent
import studios.slumber.common.Logger

/**
 * Receives the sleep API's events for [SlumberActions.Actions.AddSleepSegments]: each classify
 * event becomes a [SleepPoint] of the running session; segment events are traced.
 */
class SleepSegmentsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A start time of 0 or less means no session is known in memory, so the stored one is
        // read; -1 from there skips saving below.
        val sessionId = SleepTrackingManager.sessionStartMillis.takeIf { it > 0L }
            ?: SleepWorkerHelper(context).sessionStart()
        if (SleepClassifyEvent.hasEvents(intent) && sessionId > 0L) {
            val store = AppServices.get().sleepSessionStore()
            for (event in SleepClassifyEvent.extractEvents(intent)) {
                val point = SleepPoint().apply {
                    timestamp = event.timestampMillis
                    confidence = event.confidence
                    light = event.light
                    motion = event.motion
                }
                // With a null callback no track is linked here, and a null realm skips the write.
                store.realm?.executeTransactionAsync(SaveSessionTransaction(point, store, sessionId, null), null, null)
            }
        }
        if (SleepSegmentEvent.hasEvents(intent)) {
            for (event in SleepSegmentEvent.extractEvents(intent)) {
                Logger.leaveTrace("Sleep segment ${event.startTimeMillis}-${event.endTimeMillis} status ${event.status}", context = context)
            }
        }
    }
}
