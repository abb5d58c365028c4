/*
 * Starts the app through AppLaunch and checks what AppUserManager sets up. The same user id must
 * reach the purchases SDK, analytics and crash reporting, and a contact shortcut must carry it. A
 * launch must be counted while the install date is kept. closeAll after each test tears the launch
 * down, so the next start begins fresh.
 */
package unnamed

import android.content.Intent
import androidx.core.content.pm.ShortcutManagerCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.Purchases
import fm.slumber.sleep.meditation.stories.AppLaunch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppUserManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closeAll() = AppLaunch.closeAll()

    /** What analytics sends with its next event: the user id and the user properties. */
    private fun analyticsState(): String {
        // The event name is arbitrary; only the log line it produces under the FA tag is read.
        FirebaseAnalytics.getInstance(app).logEvent("check", null)
        return ShadowLog.getLogsForTag("FA").last().msg
    }

    @Test
    fun startHandsTheUserIdOnAndAddsTheContactShortcut() {
        val manager = AppLaunch.start().appUserManager.value
        // The id is read only once configuredFlow turns true, after which the checks below expect
        // every SDK to hold it.
        AppLaunch.awaitMain { manager.configuredFlow.value == true }
        val id = manager.userDefaults.getAppUserId()!!

        assertEquals(id, Purchases.sharedInstance.appUserID)
        assertTrue(analyticsState().contains("userId=$id"))
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg == "User id set: $id" })
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(app).single()
        assertEquals("contactUsShortcut", shortcut.id)
        // The shortcut's share text must end with the user id.
        assertTrue(shortcut.intent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("User $id"))
    }

    @Test
    fun eachStartCountsALaunchAndKeepsTheInstallDate() {
        val first = AppLaunch.start().appUserManager.value.userDefaults.getInstallDate()
        // Closing between starts makes the second start count as a second launch, while the
        // install date stored by the first is kept.
        AppLaunch.closeAll()
        val manager = AppLaunch.start().appUserManager.value

        assertEquals(first, manager.userDefaults.getInstallDate())
        assertTrue(analyticsState().contains("numberOfLaunches=2"))
    }
}
