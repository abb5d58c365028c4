/*
 * Tests SleepTrackingDialog as opened from MainActivity: the activity recognition request and its
 * two-request limit, kept in shared preferences, the day report of a tracked night, stopping
 * tracking from the report, editing, rating and deleting a night, and padding taken from the
 * screen insets. trackNight feeds twelve readings through the app's pending intent and waits on
 * Realm, since the store writes on another thread. AppLaunch.closeAll runs after every test.
 */
package fm.slumber.sleep.meditation.stories.navigation.player.report

import android.Manifest
import android.app.Application
import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import androidx.core.os.bundleOf
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.SleepClassifyEvent
import com.google.android.material.tabs.TabLayout
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.notification.dialogs.EditSleepSessionTimeDialog
import fm.slumber.sleep.meditation.stories.notification.dialogs.RateSleepSessionDialog
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import studios.slumber.common.insets.ApplicationInsetsViewModel
import unnamed.AppServices
import unnamed.PendingIntentRegistry
import unnamed.SleepSession
import unnamed.SleepSessionFragment
import unnamed.SleepTrackingManager
import unnamed.SlumberActions

/** The sleep tracking dialog from the main screen, its permission request and its reports. */
@RunWith(RobolectricTestRunner::class)
class SleepTrackingDialogTest {
    private val app get() = RuntimeEnvironment.getApplication() as SlumberApplication

    /**
     * Closes whatever the test launched, so the next test starts from nothing.
     */
    @After
    fun close() = AppLaunch.closeAll()

    /** Runs the main looper until [done] holds: Realm's async transactions finish on another thread. */
    private fun await(done: () -> Boolean) = AppLaunch.awaitMain(done = done)

    /**
     * Returns null once the session has been deleted or was never stored.
     */
    private fun session(id: Long): SleepSession? =
        AppServices.get().sleepSessionStore().realm!!.where(SleepSession::class.java).equalTo("id", id).findFirst()

    private fun MainActivity.open(args: android.os.Bundle? = null): SleepTrackingDialog {
        // Navigating to this destination shows the dialog, and idling the looper lets its fragment
        // attach before it is looked up.
        navController.navigate(R.id.id_0284, args)
        ShadowLooper.idleMainLooper()
        return dialog()
    }

    /**
     * single fails the test if there is no fragment of type T or more than one.
     */
    private inline fun <reified T> MainActivity.dialog(): T =
        supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.filterIsInstance<T>().single()

    private fun SleepTrackingDialog.day(): SleepSessionFragment {
        // Waits until the day fragment exists and its view is built.
        await { childFragmentManager.fragments.any { it is SleepSessionFragment && it.view != null } }
        return childFragmentManager.fragments.filterIsInstance<SleepSessionFragment>().single()
    }

    /** Tracks a night: the sleep API's readings arrive as its broadcast; returns the session id. */
    private fun trackNight(stop: Boolean = true): Long {
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        app.sleepTrackingManager()!!.startTracking()
        // The session's id is the time tracking started, in milliseconds.
        val id = SleepTrackingManager.sessionStartMillis
        // Every ten minutes; asleep (92) but awake (10) at the hour.
        val events = (1..12).map { SleepClassifyEvent(((id + it * 600_000L) / 1000).toInt(), if (it == 6) 10 else 92, 1, 2, 0, 0, 0, false, 0) }
        val intent = Intent()
        SafeParcelableSerializer.serializeIterableToIntentExtra(events, intent, "com.google.android.location.internal.EXTRA_SLEEP_CLASSIFY_RESULT")
        PendingIntentRegistry().forAction(SlumberActions.Actions.AddSleepSegments).first().send(app, 0, intent)
        // Twelve readings give thirteen sleep points, and the wait runs until all of them are
        // stored.
        await { session(id)?.sleepPoints?.size == 13 }
        // With stop false the night is left running, for the test that stops it from the report.
        if (!stop) return id
        app.sleepTrackingManager()!!.stopTracking()
        await { session(id)?.isFinalized == true }
        return id
    }

    @Test
    fun asksForActivityRecognitionAtMostTwice() {
        val main = AppLaunch.start()
        val prefs = app.getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
        val dialog = main.open()
        // The first opening asks for activity recognition and nothing else.
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // Each request is counted in the preference file under this key.
        assertEquals(1L, prefs.getLong("sleepTrackingPermissionRequestCountKey", 0))
        // Without the permission only the day tab can be chosen.
        val tabs = dialog.requireBinding.toolbar.tabs
        // All three tabs are shown even without the permission.
        assertEquals(3, tabs.tabCount)
        // The tab layout's first child is the strip of tab views, so index 1 is the second tab,
        // which must be disabled.
        assertFalse(((tabs.getChildAt(0) as android.view.ViewGroup).getChildAt(1) as TabLayout.TabView).isEnabled)

        dialog.requireBinding.toolbar.back.performClick()
        ShadowLooper.idleMainLooper()
        // The second opening asks again and raises the count to 2.
        main.open()
        val second = shadowOf(main).lastRequestedPermission
        assertEquals(2L, prefs.getLong("sleepTrackingPermissionRequestCountKey", 0))
        main.navController.popBackStack()
        ShadowLooper.idleMainLooper()
        main.open()
        // The third opening asks nothing: the last request is still the same object, and the count
        // stays at 2.
        assertSame(second, shadowOf(main).lastRequestedPermission)
        assertEquals(2L, prefs.getLong("sleepTrackingPermissionRequestCountKey", 0))
    }

    @Test
    fun wakeupReportShowsTheTrackedNight() {
        val main = AppLaunch.start()
        val id = trackNight()
        // With these arguments the dialog opens as the wake-up report for the given session.
        val dialog = main.open(bundleOf("wakeupReportSessionId" to id, "isWakeupReport" to true))
        val day = dialog.day()
        // The wake-up at the hour is found; falling asleep took until the second asleep reading.
        await { day.requireBinding.eventCountText.text == "1" }
        assertEquals(1, session(id)!!.wakeupPoints.size)
        // The first reading is 10 minutes after the start and the second 20, so falling asleep is
        // counted as 20 minutes.
        assertEquals(20, session(id)!!.timeToSleepMinutes)
        assertTrue(day.requireBinding.sessionContent.visibility == View.VISIBLE)
        // The rating line is filled with the same 20 minutes.
        assertEquals(app.getString(R.string.summaryRateCounter, "20"), day.requireBinding.ratingText.text.toString())
        assertEquals(78, day.requireBinding.qualityProgress.progress)
    }

    @Test
    fun stoppingFromTheReportGivesTheNightItsMetrics() {
        val main = AppLaunch.start()
        val id = trackNight(stop = false)
        // The action button stops the tracking that is still running.
        main.open().day().requireBinding.actionButton.performClick()
        // Waits until the stopped night is finalized with its time to sleep worked out.
        await { session(id)?.isFinalized == true && session(id)!!.timeToSleepMinutes == 20 }
        assertEquals(1, session(id)!!.wakeupPoints.size)
        // The start time is cleared once tracking stops, so it is no longer above 0.
        assertFalse(SleepTrackingManager.sessionStartMillis > 0)
    }

    @Test
    fun editRateAndDeleteTheShownNight() {
        val main = AppLaunch.start()
        val id = trackNight()
        val day = main.open().day()
        // Waits until the day report shows this night.
        await { day.sessionId == id }

        // The bed time set in the editor is stored and shown.
        day.requireBinding.timeEditButton.performClick()
        await { main.navController.currentDestination?.id == R.id.editSleepSessionTimeDialog }
        val edit = main.dialog<EditSleepSessionTimeDialog>().requireBinding
        edit.timePicker.hour = 22
        edit.timePicker.minute = 30
        edit.firstButton.performClick()
        ShadowLooper.idleMainLooper()
        // 22:30 is stored as hours with a fraction: 22 + 30/60 = 22.5.
        assertEquals(22.5f, session(id)!!.userSetBedTime)
        // The expected time is built on the night's own day, taken from its id.
        val bedTime = Calendar.getInstance().apply { timeInMillis = id; set(Calendar.HOUR_OF_DAY, 22); set(Calendar.MINUTE, 30) }
        assertEquals(DateUtils.formatDateTime(app, bedTime.timeInMillis, DateUtils.FORMAT_SHOW_TIME), day.requireBinding.startTimeText.text.toString())

        day.requireBinding.permissionButton.performClick()
        ShadowLooper.idleMainLooper()
        // This button opens the rating dialog.
        assertEquals(R.id.rateSleepSessionDialog, main.navController.currentDestination?.id)
        // The rating option is found by its tag, and tag 4 stores a rating of 4.
        main.dialog<RateSleepSessionDialog>().requireBinding.options.findViewWithTag<View>(4).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(4, session(id)!!.rating)

        day.requireBinding.notesButton.performClick()
        ShadowLooper.idleMainLooper()
        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Confirming the dialog that the notes button opened deletes the night.
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The delete's callback reaches the screen on the main looper after the store is done.
        await { session(id) == null && day.sessionId != id }
    }

    @Test
    fun theDialogIsPaddedByTheScreenInsets() {
        val main = AppLaunch.start()
        val dialog = main.open()
        // New insets of 24 at the top and 48 at the bottom are pushed through the activity's
        // insets view model.
        androidx.lifecycle.ViewModelProvider(main)[ApplicationInsetsViewModel::class.java]
            .updateScreenAndRawInsets(androidx.core.graphics.Insets.of(0, 24, 0, 48))
        // The dialog's root takes these as its padding, which is read once it has been applied.
        await { dialog.requireBinding.root.paddingTop == 24 && dialog.requireBinding.root.paddingBottom == 48 }
    }
}
