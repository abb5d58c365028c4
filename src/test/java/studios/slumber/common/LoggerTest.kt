/*
 * Checks, under Robolectric on SDK 35, that Logger drops connection errors and reports others to
 * the crash client's log tag. A trace left with leaveTrace before the errors must appear inside
 * the later report, so the trace and the error report share state across calls.
 */
package studios.slumber.common

import org.robolectric.RuntimeEnvironment
import android.content.Context
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoggerTest {
    @Test
    fun connectionErrorsAreDroppedAndOthersReachTheCrashClient() {
        val context = RuntimeEnvironment.getApplication() as Context
        Logger.leaveTrace("Opened", mapOf("screen" to "home"), context)
        Logger.logError(UnknownHostException("Unable to resolve host \"api.example\""), context)
        // The unknown-host error produces no report under the Bugsnag tag.
        assertTrue(ShadowLog.getLogsForTag("Bugsnag").isEmpty())

        Logger.logError(IllegalStateException("Broken state"), context)
        val reports = ShadowLog.getLogsForTag("Bugsnag")
        // Exactly one report is logged, for the IllegalStateException.
        assertEquals(1, reports.size)
        assertTrue(reports[0].msg.contains("ERROR report: java.lang.IllegalStateException: Broken state"))
        // The report includes the earlier trace, printed as its name followed by its metadata map.
        assertTrue(reports[0].msg.contains("Opened {screen=home}"))
    }
}
