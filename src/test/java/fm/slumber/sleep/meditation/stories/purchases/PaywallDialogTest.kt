/*
 * Checks the paywall dialog that the bottom navigation's premium tab opens. It covers the products
 * listed, a refused purchase, restore with and without an entitlement, recovery after a failed
 * load, and the routes from locked content. openPaywall starts the app, selects the tab, drains
 * the looper and returns the single PaywallDialog in the nav host, storing the activity in main
 * for later checks. productTexts lays out the product list at a fixed size so its rows exist, then
 * reads each row's price text. After every test the full_access entitlement is revoked.
 */
package fm.slumber.sleep.meditation.stories.purchases

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.revenuecat.purchases.Purchases
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallDialog
import org.junit.After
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
import studios.slumber.common.purchases.domain.PaywallPlacement

@RunWith(RobolectricTestRunner::class)
class PaywallDialogTest {
    /**
     * Set by openPaywall or directly by a test, and read after the dialog has been used.
     */
    private lateinit var main: MainActivity

    /**
     * Runs after each test, so an entitlement granted in one test does not reach the next.
     */
    @After
    fun revoke() = Purchases.sharedInstance.setEntitlementForTest("full_access", null)

    /** Starts the app and taps the bottom navigation's upgrade item. */
    private fun openPaywall(): PaywallDialog {
        main = AppLaunch.start()
        main.binding.navigation.selectedItemId = R.id.tab_premium
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.paywallDialog, main.navController.currentDestination?.id)
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.fragments.filterIsInstance<PaywallDialog>().single()
    }

    /**
     * Rows of a RecyclerView exist only after measure and layout. Laying it out 1080 px wide with
     * up to 4000 px of height lets childCount count every row that fits in that height.
     */
    private fun PaywallDialog.productTexts(): List<String> {
        val list = requireBinding.productsList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Reads each row's id_02f9 text; a row without that view makes the call fail.
        return (0 until list.childCount).map { (list.getChildAt(it).findViewById<TextView>(R.id.id_02f9)).text.toString() }
    }

    @Test
    fun upgradeItemOpensThePaywallListingTheStoreProducts() {
        val paywall = openPaywall()
        // In list order, the monthly plan comes first and the yearly plan second.
        assertEquals(listOf("$9.99 per month", "$59.99 per year"), paywall.productTexts())
        // The title starts with the yearly plan, trial included.
        assertEquals("7 days free, then $59.99 per year", paywall.requireBinding.titleText.text.toString())
        // Selecting the monthly plan moves the selection and its price details.
        paywall.requireBinding.productsList.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // After the click the title shows the monthly price instead.
        assertEquals("$9.99 per month", paywall.requireBinding.titleText.text.toString())
    }

    @Test
    fun buyingEndsUnpaidWithTheFailureShown() {
        openPaywall().requireBinding.primaryPriceButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Purchase failed: The device or user is not allowed to make the purchase. (PurchaseNotAllowedError)", ShadowToast.getTextOfLatestToast())
        assertFalse(CommonGlobal.hasFullAccess)
        // The refusal leaves the dialog open.
        assertEquals(R.id.paywallDialog, main.navController.currentDestination?.id)
    }

    @Test
    fun restoreWithoutAPurchaseSaysSo() {
        openPaywall().requireBinding.restoreText.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("No previous purchase was found.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLoadErrorShowsRetryWhichLoadsThePlans() {
        // Clearing the active network before opening makes the first load fail. The original
        // network is kept so it can be put back.
        val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val paywall = openPaywall()
        // The failed load shows the retry button.
        assertTrue(paywall.requireBinding.retryButton.isShown)
        connectivity.setActiveNetworkInfo(network)
        // With the network back, retry reloads the plans and hides the button.
        paywall.requireBinding.retryButton.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(paywall.requireBinding.retryButton.isShown)
        // Two rows come back, the monthly and the yearly plan.
        assertEquals(2, paywall.productTexts().size)
    }

    @Test
    fun grantedFullAccessClosesThePaywallAndDropsTheUpgradeItem() {
        val paywall = openPaywall()
        // Only the test's own call grants access; the restore then finds it.
        Purchases.sharedInstance.setEntitlementForTest("full_access", "premium_yearly")
        paywall.requireBinding.restoreText.performClick()
        ShadowLooper.idleMainLooper()
        // Once full access is found, the restore reports success and the dialog closes to home.
        assertEquals("Your purchases were restored.", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)
        // The premium tab is removed from the menu, so findItem returns null.
        assertEquals(null, main.binding.navigation.menu.findItem(R.id.tab_premium))
    }

    @Test
    fun lockedContentWithoutFullAccessOpensThePaywallForAnUpgrade() {
        main = AppLaunch.start()
        // The profile's premium button, as ProfileFragment navigates while CommonGlobal.hasFullAccess is false.
        assertFalse(CommonGlobal.hasFullAccess)
        // Navigates by the destination id the profile's premium button uses.
        main.navController.navigate(R.id.initialization_paywall_screen)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.paywallDialog, main.navController.currentDestination?.id)
        // A locked item goes through the paywall view model, which opens the same paywall.
        main.navController.popBackStack()
        // The preview track id is passed into the paywall's arguments and read back from the
        // current back stack entry.
        main.paywallViewModel.value.navigateToPaywall(main.navController, previewTrackId = 7L, placement = PaywallPlacement.UPGRADE)
        ShadowLooper.idleMainLooper()
        assertEquals(7L, main.navController.currentBackStackEntry?.arguments?.getLong("previewTrackId"))
    }
}
