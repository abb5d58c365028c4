/*
 * Checks the timed offer dialog that the premium tab opens when a promotion is saved: its texts,
 * its countdown, a refused purchase, and its unlock button after time runs out. The promotion is
 * saved through UserPreferences with an expiry five seconds ahead. Selecting the tab routes to the
 * promo dialog. The test then lets real time pass so the countdown reaches zero.
 */
package fm.slumber.sleep.meditation.stories.purchases

import androidx.navigation.fragment.NavHostFragment
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.promotion.OfferDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.DisplayableOfferInfo
import unnamed.UserPreferences

@RunWith(RobolectricTestRunner::class)
class OfferDialogTest {
    @Test
    fun aSavedPromotionOpensTheTimedOfferWhoseUnlockBuysUntilItEnds() {
        val main = AppLaunch.start()
        // A promotion as the push-notification deep link saves it, ending in a few seconds.
        UserPreferences(main).savePromo(DisplayableOfferInfo("premium_yearly_offer").apply {
            // The expiry is in wall-clock milliseconds, so the countdown follows real time, not
            // the looper's clock.
            expiresAt = System.currentTimeMillis() + 5_000L
        })
        // With a promotion saved, the premium tab opens paywallPromoDialogFragment rather than the
        // plain paywall.
        main.binding.navigation.selectedItemId = R.id.tab_premium
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.paywallPromoDialogFragment, main.navController.currentDestination?.id)
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val offer = host.childFragmentManager.fragments.filterIsInstance<OfferDialog>().single().requireBinding
        assertEquals("Try 7 days for free", offer.subtitleText.text.toString())
        assertEquals("7 days free, then $29.99 per year", offer.priceText.text.toString())
        // Only the prefix is fixed, because setup time decides the last digit; with about 5 s left
        // it reads 0:00:05 or 0:00:04.
        assertTrue(offer.timerText.text.toString(), offer.timerText.text.startsWith("Offer ends in 0:00:0"))

        offer.unlockSlumber.performClick()
        ShadowLooper.idleMainLooper()
        // The store refuses the purchase, and the dialog reports this in a toast.
        assertEquals("Purchase failed: The device or user is not allowed to make the purchase. (PurchaseNotAllowedError)", ShadowToast.getTextOfLatestToast())

        // Sleeps on the real clock past the five-second expiry, with 100 ms of slack.
        Thread.sleep(5_100L)
        // Then moves the looper on one second, so the countdown's next tick runs after the expiry.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("Offer ends in 0:00:00", offer.timerText.text.toString())
        // Once the offer has ended, the unlock button is disabled.
        assertFalse(offer.unlockSlumber.isEnabled)
    }
}
