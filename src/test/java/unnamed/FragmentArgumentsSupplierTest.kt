/*
 * Navigates to the sleep report dialog with a session id and a wakeup flag, then checks the args
 * it reads. It also checks that a SleepTrackingDialog given no arguments throws when they are
 * read. closeAll after the test shuts the launched app down.
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.player.report.SleepTrackingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sleep report reads its navigation arguments through FragmentArgumentsSupplier (kind 8). */
@RunWith(RobolectricTestRunner::class)
class FragmentArgumentsSupplierTest {
    @After
    fun close() = AppLaunch.closeAll()

    @Test
    fun theSleepReportReadsItsArgumentsAndAMissingBundleFails() {
        val main = AppLaunch.start()
        // The bundle keys must match what SleepTrackingDialogArgs reads: session id 7 and
        // isWakeupReport false.
        main.navController.navigate(R.id.id_0284, bundleOf("wakeupReportSessionId" to 7L, "isWakeupReport" to false))
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        var dialog: SleepTrackingDialog? = null
        // Polls until exactly one SleepTrackingDialog is attached and captures it for the check
        // below.
        AppLaunch.awaitMain { host.childFragmentManager.fragments.filterIsInstance<SleepTrackingDialog>().singleOrNull()?.also { dialog = it } != null }
        assertEquals(SleepTrackingDialogArgs(7L, false), dialog!!.args.value)

        // Created directly rather than through navigation, so it has no arguments bundle.
        val detached = SleepTrackingDialog()
        val error = assertThrows(IllegalStateException::class.java) { detached.args.value }
        // The message embeds the fragment's toString, so it is built from the same instance.
        assertEquals("Fragment $detached has null arguments", error.message)
    }
}
