/*
 * Checks that the app start records the build version and install date, that a call with the same
 * version keeps the date, and that a newer version updates both. The completion callback runs on
 * both calls.
 */
package fm.slumber.sleep.meditation.stories.application

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SlumberMigrationManagerTest {
    @Test
    fun appStartRecordsTheBuildWhichChangesOnlyOnAnUpgrade() {
        val manager = SlumberMigrationManager(RuntimeEnvironment.getApplication())
        assertEquals("1.14.1", manager.lastSeenAppBuildVersion)
        val installedAt = manager.currentBuildInstallDate
        assertTrue(installedAt > 0)

        var completed = 0
        // Waiting 2 ms means a date taken on the upgrade is strictly later than installedAt.
        Thread.sleep(2)
        manager.performMigrationsAndUpgradeBuildDetails("1.14.1") { completed++ }
        assertEquals(installedAt, manager.currentBuildInstallDate)
        manager.performMigrationsAndUpgradeBuildDetails("1.15.0") { completed++ }
        assertEquals("1.15.0", manager.lastSeenAppBuildVersion)
        assertTrue(manager.currentBuildInstallDate > installedAt)
        // One count comes from the same-version call and one from the upgrade, so both calls
        // complete.
        assertEquals(2, completed)
    }
}
