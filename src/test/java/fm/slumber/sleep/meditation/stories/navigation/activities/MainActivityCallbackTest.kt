package fm.slumber.sleep.meditation.stories.navigation.activities

import android.Manifest
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MainActivity's kinds of MainActivityCallback: insets (2), prompts (3) and tabs (16). */
@RunWith(RobolectricTestRunner::class)
class MainActivityCallbackTest {
    @Test
    fun systemBarInsetsPadTheBottomNavigation() {
        val main = AppLaunch.start()
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build()
        ViewCompat.dispatchApplyWindowInsets(main.findViewById(android.R.id.content), insets)
        assertEquals(48, main.binding.navigation.paddingBottom)
        val density = main.resources.displayMetrics.density
        assertEquals((8 * density).toInt(), (main.binding.overlay.layoutParams as ConstraintLayout.LayoutParams).bottomMargin)
    }

    @Test
    fun missingPlayerNotificationsPermissionShowsTheBannerWhoseButtonAsksForIt() {
        val main = AppLaunch.start()
        AppLaunch.awaitMain { main.binding.overlay.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.player_notifications_prompt), main.binding.title.text.toString())
        main.binding.actionButton.performClick()
        assertEquals(View.GONE, main.binding.overlay.visibility)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(main).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun selectingATabShowsItAndEveryNavigationViewFollows() {
        val main = AppLaunch.start()
        main.binding.navigation.selectedItemId = R.id.tab_library
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.libraryFragment }
        AppLaunch.awaitMain { main.binding.sideView.selectedItemId == R.id.tab_library }
    }
}
