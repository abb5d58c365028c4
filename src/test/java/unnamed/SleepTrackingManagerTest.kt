/*
 * Starts sleep tracking on the Robolectric application and checks that a Realm session, found by
 * the start time as its id, gets one sleep point. It then delivers one sleep-classify event
 * through the PendingIntent registered for AddSleepSegments and expects a second point carrying
 * that event's confidence. Stopping resets the start time to -1 and finalizes the session with a
 * third point. A local broadcast receiver counts the status updates sent along the way.
 */
package unnamed

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.SleepClassifyEvent
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A tracking session subscribes to the sleep API and stores the events it delivers. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SleepTrackingManagerTest {

    /** Runs the main looper until [done] holds: async Realm transactions finish on another thread. */
    private fun await(done: () -> Boolean) {
        // Polls for at most five seconds, idling the main looper every 10 ms so posted callbacks
        // run; the final assert fails the test if the condition never held in time.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertTrue(done())
    }

    private fun session(id: Long): SleepSession? =
        AppServices.get().sleepSessionStore().realm!!.where(SleepSession::class.java).equalTo("id", id).findFirst()

    @Test
    fun trackingStoresDeliveredSleepEventsInItsSession() {
        val app = RuntimeEnvironment.getApplication() as SlumberApplication
        // The permission is granted before startTracking, so tracking runs with activity
        // recognition allowed.
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        var statusUpdates = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(
            object : android.content.BroadcastReceiver() {
                // Counts each status broadcast; the end of the test expects exactly two.
                override fun onReceive(c: android.content.Context, i: Intent) { statusUpdates++ }
            },
            android.content.IntentFilter("kTrackingSessionStatusUpdated")
        )

        app.sleepTrackingManager()!!.startTracking()
        // The start time doubles as the session's Realm id, so it must be positive once tracking
        // runs.
        val id = SleepTrackingManager.sessionStartMillis
        assertTrue(id > 0)
        await { session(id)?.sleepPoints?.size == 1 }

        // The sleep API sends its events to the subscribed PendingIntent as a broadcast.
        val subscribed = PendingIntentRegistry().forAction(SlumberActions.Actions.AddSleepSegments).first()
        val events = Intent()
        // The event time is in seconds, one minute after the session start: a start of 1,000,000
        // ms gives (1,000,000 + 60,000) / 1000 = 1060.
        SafeParcelableSerializer.serializeIterableToIntentExtra(
            listOf(SleepClassifyEvent(((id + 60_000) / 1000).toInt(), 92, 1, 2, 0, 0, 0, false, 0)),
            events,
            "com.google.android.location.internal.EXTRA_SLEEP_CLASSIFY_RESULT"
        )
        // Sending the registered PendingIntent with this extra stands in for the sleep API's own
        // delivery.
        subscribed.send(app, 0, events)
        await { session(id)?.sleepPoints?.size == 2 }
        // 92 is the confidence given to the event above, so the highest confidence identifies the
        // delivered point.
        assertEquals(92, session(id)!!.sleepPoints.maxOf { it.confidence })

        app.sleepTrackingManager()!!.stopTracking()
        assertEquals(-1L, SleepTrackingManager.sessionStartMillis)
        await { session(id)?.isFinalized == true }
        // LocalBroadcastManager posts to the main thread, so one more idle lets pending status
        // broadcasts reach the receiver before they are counted.
        ShadowLooper.idleMainLooper()
        assertEquals(3, session(id)!!.sleepPoints.size)
        assertEquals(2, statusUpdates)
    }
}
