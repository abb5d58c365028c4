/*
 * Checks when PlayerNotificationsSnackbarVisibilityCoordinator shows the snackbar: only while
 * POST_NOTIFICATIONS is missing, for at most three counted openings, and never after forceHide.
 * Each opened() builds a new coordinator on the same preferences file and key, so the count
 * persists across instances. shown() reads the first value of the shouldDisplaySnackbar flow.
 */
package studios.slumber.common.tools

import android.Manifest
import android.app.Activity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerNotificationsSnackbarVisibilityCoordinatorTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Built when the field is initialised, once per test instance, before any opening is counted.
     */
    private val coordinator = opened()
    private fun opened() = PlayerNotificationsSnackbarVisibilityCoordinator(activity, "player", "snackbar", "asked")
    private fun PlayerNotificationsSnackbarVisibilityCoordinator.shown() = runBlocking { shouldDisplaySnackbar.first() }
    /**
     * Reads the counter from the preferences file and key passed to the constructor; it is 0 when
     * nothing has been stored.
     */
    private fun asked() = activity.getSharedPreferences("snackbar", 0).getInt("asked", 0)

    @Test
    fun showsOnTheFirstThreeOpeningsWhilePermissionIsMissing() {
        repeat(3) {
            val screen = opened()
            screen.verifyVisibility(activity)
            screen.verifyVisibility(activity) // shown already: not counted again
            assertTrue(screen.shown())
        }
        assertEquals(3, asked())
        // After three counted openings, a fourth coordinator hides the snackbar even though the
        // permission is still missing.
        val fourth = opened()
        fourth.verifyVisibility(activity)
        assertFalse(fourth.shown())

        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // updateVisibility checks the permission again on the first coordinator, which now hides
        // the snackbar.
        coordinator.updateVisibility(activity)
        assertFalse(coordinator.shown())
    }

    @Test
    fun forcedHiddenStaysHidden() {
        coordinator.forceHide()
        coordinator.verifyVisibility(activity)
        coordinator.updateVisibility(activity)
        assertFalse(coordinator.shown())
        // A forced-hidden coordinator does not count the opening at all.
        assertEquals(0, asked())
    }
}
