/*
 * Opens the coupon dialog by navigation with a product code and checks both outcomes. A code that
 * names a product shows that product's prices and trial and starts a purchase when tapped. A code
 * that names no product makes the dialog close on its own. The dialog is found among the nav
 * host's child fragments, and its layout is read only once the store's answer has filled the
 * promotional price.
 */
package fm.slumber.sleep.meditation.stories.purchases

import androidx.navigation.fragment.NavHostFragment
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.presentation.coupon.CouponDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import studios.slumber.common.CommonGlobal
import unnamed.CouponDialogAction

@RunWith(RobolectricTestRunner::class)
class CouponDialogTest {
    @Test
    fun couponShowsItsProductAndTappingBuysIt() {
        val main = AppLaunch.start()
        // Navigates with the code premium_yearly_offer, which the dialog looks up as a product.
        main.navController.navigate(CouponDialogAction("premium_yearly_offer", "email"))
        ShadowLooper.idleMainLooper()
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // single() fails unless exactly one CouponDialog is attached.
        val coupon = host.childFragmentManager.fragments.filterIsInstance<CouponDialog>().single().requireBinding.couponLayout
        // The product comes from the store off the main thread.
        AppLaunch.awaitMain { coupon.promoPrice.text.isNotEmpty() }
        assertEquals("$29.99 per year", coupon.promoPrice.text.toString())
        // The regular yearly price of 59.99 appears beside the promotional price of 29.99.
        assertEquals("$59.99 per year", coupon.price.text.toString())
        assertEquals("7 days free", coupon.trialDuration.text.toString())
        assertTrue(coupon.trialMessage.isShown)

        // Tapping the layout's root starts the purchase, and the running flag is already set
        // before the looper runs.
        coupon.root.performClick()
        assertTrue(main.purchaseViewModel.value.isRunningSubscribeOrRestore)
        ShadowLooper.idleMainLooper()
        // The stand-in store never completes a purchase: the coupon stays unpaid.
        assertFalse(main.purchaseViewModel.value.isRunningSubscribeOrRestore)
        assertFalse(CommonGlobal.hasFullAccess)
    }

    @Test
    fun aCodeNamingNoProductClosesTheDialog() {
        val main = AppLaunch.start()
        main.navController.navigate(CouponDialogAction("no_such_code", "email"))
        // Right after navigate the dialog is still the destination; it closes only once the store
        // has answered.
        assertEquals(R.id.couponDialog, main.navController.currentDestination?.id)
        // The store answers off the main thread; the dialog closes once it finds no product.
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.homeFragment }
    }
}
