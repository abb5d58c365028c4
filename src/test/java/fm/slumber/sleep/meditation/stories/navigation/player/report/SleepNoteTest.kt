/*
 * Records a short tracked night by sending sleep readings through the app's registered pending
 * intent, then opens the sleep tracking dialog and types a note into the night's day report. The
 * main looper is stepped in half-second and one-second steps to show the note is written only once
 * the typing has paused. The test then switches to the second tab and highlights the first bar of
 * the seven-day report, which shows the note as a toast.
 */
package fm.slumber.sleep.meditation.stories.navigation.player.report

import android.Manifest
import android.app.Application
import android.content.Intent
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.SleepClassifyEvent
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.AppServices
import unnamed.PendingIntentRegistry
import unnamed.ReportFragment
import unnamed.SleepSession
import unnamed.SleepSessionFragment
import unnamed.SleepTrackingManager
import unnamed.SlumberActions

/** The note typed on a night's report is saved a second after the typing stops, and the night's bar on the week report shows it. */
@RunWith(RobolectricTestRunner::class)
class SleepNoteTest {
    /**
     * Read anew on each use from Robolectric's current application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SlumberApplication

    private fun await(done: () -> Boolean) = AppLaunch.awaitMain(done = done)

    /**
     * Returns null when no session with this id is stored.
     */
    private fun session(id: Long): SleepSession? =
        AppServices.get().sleepSessionStore().realm!!.where(SleepSession::class.java).equalTo("id", id).findFirst()

    @Test
    fun theTypedNoteIsSavedASecondAfterTheLastEditAndTheWeekReportShowsIt() {
        val main = AppLaunch.start()
        // Tracking is started only after the permission is granted.
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        app.sleepTrackingManager()!!.startTracking()
        // The session's id is its start time in milliseconds.
        val id = SleepTrackingManager.sessionStartMillis
        // Two readings, 10 and 20 minutes after the start, with times given in whole seconds: for
        // example a start of 1_000_000 ms gives 1600 and 2200.
        val events = (1..2).map { SleepClassifyEvent(((id + it * 600_000L) / 1000).toInt(), 92, 1, 2, 0, 0, 0, false, 0) }
        val intent = Intent()
        SafeParcelableSerializer.serializeIterableToIntentExtra(events, intent, "com.google.android.location.internal.EXTRA_SLEEP_CLASSIFY_RESULT")
        // The readings are delivered by sending the first pending intent the app registered for
        // the AddSleepSegments action.
        PendingIntentRegistry().forAction(SlumberActions.Actions.AddSleepSegments).first().send(app, 0, intent)
        // Two readings give three sleep points, and the wait runs until all three are stored.
        await { session(id)?.sleepPoints?.size == 3 }
        app.sleepTrackingManager()!!.stopTracking()
        // The session must be finalized before the dialog is opened.
        await { session(id)?.isFinalized == true }

        // This destination shows SleepTrackingDialog, which is found next among the nav host's
        // fragments.
        main.navController.navigate(R.id.id_0284)
        ShadowLooper.idleMainLooper()
        val dialog = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager
            .fragments.filterIsInstance<SleepTrackingDialog>().single()
        // Waits for the day report of this night, with its view built.
        await { dialog.childFragmentManager.fragments.any { it is SleepSessionFragment && it.view != null && it.sessionId == id } }
        val day = dialog.childFragmentManager.fragments.filterIsInstance<SleepSessionFragment>().single()

        day.requireBinding.notesInput.setText("Slept")
        day.requireBinding.notesInput.append(" well")
        // Half a second after the last edit nothing has been saved yet; the stored note is still
        // an empty string.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals("", session(id)!!.note)
        // By 1.5 seconds after the last edit the whole text of both edits is saved.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("Slept well", session(id)!!.note)

        dialog.requireBinding.toolbar.tabs.getTabAt(1)!!.select()
        // A lambda, so every call searches the fragments again for the report that covers seven
        // days.
        val week = { dialog.childFragmentManager.fragments.filterIsInstance<ReportFragment>().firstOrNull { it.reportLength() == 7 } }
        await { week()?.binding?.chart?.data != null }
        // Highlighting x 0 selects the night's bar, and the toast shows its note.
        week()!!.requireBinding.chart.highlightValue(0f)
        await { ShadowToast.getTextOfLatestToast() == "Slept well" }
    }
}
