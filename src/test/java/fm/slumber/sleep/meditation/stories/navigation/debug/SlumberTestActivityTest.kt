/*
 * Launches the debug SlumberTestActivity and runs its controls in one sequence: the launch
 * counter, the promo, a premium purchase attempt, the paywall handoff to MainActivity, and the
 * close menu action. The steps share the screen and its preferences, so their order matters. The
 * promo step needs the offers that are awaited at the start. The launch count is checked both in
 * the view and through UserPreferences.
 */
package fm.slumber.sleep.meditation.stories.navigation.debug

import android.content.Intent
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.SlumberTestActivity
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.notification.UserStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import studios.slumber.common.CommonGlobal
import unnamed.OnboardingRepository
import unnamed.UserPreferences

@RunWith(RobolectricTestRunner::class)
class SlumberTestActivityTest {
    @Test
    fun theDebugScreenOpensAndItsActionsDoWhatTheySay() {
        val screen = AppLaunch.launch(SlumberTestActivity::class.java)
        val binding = screen.binding
        // Set promo reads from the current offer, so the offers must be loaded before that button
        // is clicked.
        AppLaunch.awaitMain { screen.purchaseViewModel.allOffers.value != null }
        assertEquals(UserStatus.FREE, screen.mainViewModel.state.value)

        // Counters: +1 shows and stores; a decrease never goes below zero.
        binding.increaseLaunchCountButton.performClick()
        assertEquals("Launch count: 1", binding.launchCountTextView.text.toString())
        // From 1, the first decrease reaches 0 and the second stays at 0 instead of going to -1.
        // The stored count must match.
        binding.decreaseLaunchCountButton.performClick()
        binding.decreaseLaunchCountButton.performClick()
        assertEquals("Launch count: 0", binding.launchCountTextView.text.toString())
        assertEquals(0, UserPreferences(screen).getLaunchCount())

        // Promo: set from the current offer, cleared again.
        binding.setPromoButton.performClick()
        assertEquals("premium_yearly", binding.promoTextView.text.toString())
        // The promo is stored as well as shown, with the offer's product id.
        assertEquals("premium_yearly", UserPreferences(screen).getPromo()?.productId)
        binding.clearPromoButton.performClick()
        assertEquals("No promo set!", binding.promoTextView.text.toString())

        // Premium on goes through the billing service, which answers unpaid.
        binding.premiumOnButton.performClick()
        ShadowLooper.idleMainLooper()
        // The toast text is passed as the assertion message, so a failure shows what the toast
        // actually said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Purchase failed"))
        assertFalse(CommonGlobal.hasFullAccess)
        assertEquals(UserStatus.FREE, screen.mainViewModel.state.value)

        // Open paywall asks the main screen for the upgrade paywall.
        binding.openPaywallButton.performClick()
        val next: Intent = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The placement travels in the intent's extra, and the test reads it back before starting
        // MainActivity with that same intent.
        assertEquals("UPGRADE", next.getStringExtra(MainActivity.EXTRA_PAYWALL_PLACEMENT))
        // Onboarding is marked as shown before MainActivity launches with the captured intent. The
        // test then expects the paywall dialog as its destination.
        OnboardingRepository(screen.getSharedPreferences("onboarding", 0)).setShown()
        val main = AppLaunch.launch(MainActivity::class.java, next)
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.paywallDialog }

        // The close menu item is expected to finish the debug screen.
        shadowOf(screen).clickMenuItem(R.id.testCloseAction)
        assertTrue(screen.isFinishing)
    }
}
