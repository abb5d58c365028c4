/*
 * Runs SGMigrationManager over two in-memory tasks, the first throwing from migrate. It waits for
 * the completion callback by polling while idling the main looper, then checks each task's
 * isMigrated flag.
 */
package studios.slumber.common.migration

import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The background migrations (OnboardingBackgroundTask, kind 3): a failing task stops none of the others, and the completion comes on the main thread. */
@RunWith(RobolectricTestRunner::class)
class BackgroundMigrationsTest {
    /**
     * Minimal SGMigrationTask: when fails is set, migrate throws IllegalStateException through
     * check and leaves isMigrated false. Otherwise migrate sets isMigrated to true, and
     * skipMigration always does.
     */
    private class Task(override val context: Context, val fails: Boolean) : SGMigrationTask {
        override var isMigrated = false
        override fun migrate() {
            check(!fails) { "migration failed" }
            isMigrated = true
        }
        override fun skipMigration() { isMigrated = true }
    }

    @Test
    fun aFailingTaskStopsNoneOfTheOthersAndTheCompletionRunsOnMain() {
        val app = RuntimeEnvironment.getApplication()
        val tasks = listOf(Task(app, fails = true), Task(app, fails = false))
        // isNewInstall is forced to false. The expected states false and true show that migrate
        // ran on both tasks: had the manager called skipMigration, the failing task would also
        // read true.
        val manager = object : SGMigrationManager(emptyList(), tasks, app) { override fun isNewInstall() = false }
        var completedOnMain: Boolean? = null
        manager.performMigrationsAndUpgradeBuildDetails("1") { completedOnMain = Looper.myLooper() == Looper.getMainLooper() }
        val end = System.currentTimeMillis() + 10000
        // Each 10 ms pass idles the main looper so a completion queued there can run. After 10 s
        // the loop gives up, leaving completedOnMain null and failing the assertion.
        while (completedOnMain == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertEquals(true, completedOnMain)
        assertEquals(listOf(false, true), tasks.map { it.isMigrated })
    }
}
