/*
 * Opens the premium tab with a saved promo, waits for OfferDialog, then taps its return button. It
 * checks that navigation comes back to the destination it started on.
 */
package unnamed

import androidx.navigation.fragment.NavHostFragment
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.promotion.OfferDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The dialogs' close buttons go through the first commit's ClickHandler, which pops the dialog. */
@RunWith(RobolectricTestRunner::class)
class ClickHandlerTest {
    @Test
    fun theOffersReturnButtonClosesIt() {
        val main = AppLaunch.start()
        // The promo is saved before the tab switch and expires 60 000 ms from now, so it is still
        // current when the premium tab opens.
        UserPreferences(main).savePromo(DisplayableOfferInfo("premium_yearly_offer").apply {
            expiresAt = System.currentTimeMillis() + 60_000L
        })
        // The destination before the tab switch is the one the return button must lead back to.
        val home = main.navController.currentDestination?.id
        main.binding.navigation.selectedItemId = R.id.tab_premium
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Waits until the dialog is attached and its view exists, since requireBinding needs the
        // view.
        AppLaunch.awaitMain { host.childFragmentManager.fragments.any { it is OfferDialog && it.view != null } }
        val offer = host.childFragmentManager.fragments.filterIsInstance<OfferDialog>().single()

        offer.requireBinding.returnButton.performClick()
        // The pop is asynchronous, so the test waits until the destination leaves
        // paywallPromoDialogFragment.
        AppLaunch.awaitMain { main.navController.currentDestination?.id != R.id.paywallPromoDialogFragment }
        assertEquals(home, main.navController.currentDestination?.id)
    }
}
