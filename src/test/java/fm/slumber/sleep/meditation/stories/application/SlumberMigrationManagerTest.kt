package fm.slumber.sleep.meditation.stories.application

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    fun recordsTheBuildOnceAndAgainOnlyOnAnUpgrade() {
        val manager = SlumberMigrationManager(RuntimeEnvironment.getApplication())
        assertTrue(manager.isNewInstall())
        var completed = 0
        manager.performMigrationsAndUpgradeBuildDetails("1.14.1") { completed++ }
        val installedAt = manager.currentBuildInstallDate
        assertFalse(manager.isNewInstall())
        Thread.sleep(2)
        manager.performMigrationsAndUpgradeBuildDetails("1.14.1") { completed++ }
        assertEquals(installedAt, manager.currentBuildInstallDate)
        manager.performMigrationsAndUpgradeBuildDetails("1.15.0") { completed++ }
        assertEquals("1.15.0", manager.lastSeenAppBuildVersion)
        assertTrue(manager.currentBuildInstallDate > installedAt)
        assertEquals(3, completed)
    }
}
