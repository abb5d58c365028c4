/*
 * Drives PurchaseViewModel against the purchases SDK configured as at app start, hosting it in a
 * Robolectric FragmentActivity. start configures PurchaseTools, builds the activity and view
 * model, observes two LiveData values and loads the configuration. revoke clears the test
 * entitlement after every test. The tests read their outcomes from the results list, the latest
 * toast and the CommonGlobal flags, draining the main looper after each asynchronous call.
 */
package studios.slumber.common.purchases

import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesErrorCode
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.PaywallPlacement
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.domain.PurchaseTools
import studios.slumber.common.purchases.domain.SlumberPurchaseError
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.PurchaseCallback
import unnamed.PurchaseResultMessages
import unnamed.PurchaseSettings

@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(sdk = [35], application = SlumberApplication::class)
class PurchaseViewModelTest {
    private lateinit var activity: FragmentActivity
    private lateinit var viewModel: PurchaseViewModel
    /**
     * Collects every PurchaseResult callback of a test. JUnit builds a new instance per test, so
     * the list starts empty, and single() asserts exactly one callback.
     */
    private val results = mutableListOf<PurchaseResult>()

    @Before
    fun start() {
        // As the app's start does it: purchases configured for the user, then the activity's view model.
        PurchaseTools.configure(RuntimeEnvironment.getApplication(), PurchaseSettings.config, PurchaseCallback)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        viewModel = ViewModelProvider(activity, PurchaseViewModel.Factory(activity.application))[PurchaseViewModel::class.java]
        // The host observes the acquired items, which feed the full-access state.
        viewModel.acquiredItems.observe(activity) {}
        // Both observers are no-ops; they only make the LiveData active under the activity's
        // lifecycle.
        viewModel.hasFullAccess.observe(activity) {}
        // After this call and the looper idle, allOffers and currentOffer already hold the loaded
        // offers, which the tests read without waiting.
        viewModel.configureIfNecessary(true)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Runs after every test, failing ones included, so an entitlement granted in one test cannot
     * give full access in the next.
     */
    @After
    fun revoke() = Purchases.sharedInstance.setEntitlementForTest("full_access", null)

    @Test
    fun offeringsLoadFromTheStoreTable() {
        var offer: com.revenuecat.purchases.Offering? = null
        // The activity is resumed, so the observer receives the already loaded offering as soon as
        // it is registered, with no looper idle needed.
        viewModel.currentOffer.observe(activity) { offer = it }
        val prices = offer!!.availablePackages.map { it.product.price.formatted }
        // These are the formatted prices of the two packages in the current offering's order.
        // Loading these offers is also expected to have set hasFreeTrial.
        assertEquals(listOf("$9.99", "$59.99"), prices)
        assertTrue(CommonGlobal.hasFreeTrial)
    }

    @Test
    fun offeringsFailOfflineAndLoadWhenTheNetworkComesBack() {
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        // The NetworkInfo is saved before it is cleared so the same network can be restored later;
        // with null, the device reports no active network.
        val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // A fresh host and view model are needed here. The view model from start already holds
        // offers, and ViewModelProvider would return that same instance for activity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val offline = ViewModelProvider(host, PurchaseViewModel.Factory(host.application))[PurchaseViewModel::class.java]
        var offer: com.revenuecat.purchases.Offering? = null
        offline.currentOffer.observe(activity) { offer = it }
        offline.loadOffers()
        ShadowLooper.idleMainLooper()
        // While offline, loadOffers leaves currentOffer without a value.
        assertNull(offer)
        // The system reports the network back to the callback the view model registered.
        connectivity.setActiveNetworkInfo(network)
        // Robolectric does not call the callbacks by itself, so each registered callback gets
        // onAvailable with the restored active network.
        connectivity.networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        ShadowLooper.idleMainLooper()
        // After the callback and an idle, the view model is expected to hold the offering with
        // identifier default.
        assertEquals("default", offer!!.identifier)
    }

    @Test
    fun purchaseEndsUnpaidWithTheErrorShown() {
        // The annual package of the current offering; each !! fails the test if start did not load
        // the offers.
        val product = viewModel.allOffers.value!!.current!!.annual!!.product
        viewModel.purchase(product, activity, PaywallPlacement.UPGRADE) {
            results += it
            // The callback records the result and also shows the failure toast, so the toast's
            // text can be checked.
            PurchaseResultMessages.showPurchaseFailure(it, activity)
        }
        ShadowLooper.idleMainLooper()
        val fail = results.single() as PurchaseResult.PurchaseFail
        // The SDK reports PurchaseNotAllowedError here, and the purchase leaves full access off.
        assertEquals(PurchasesErrorCode.PurchaseNotAllowedError, fail.error!!.code)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase failed"))
        assertFalse(CommonGlobal.hasFullAccess)
    }

    @Test
    fun restoreFindsNoPriorPurchase() {
        // With no entitlement granted, the restore is expected to yield PurchaseResult.Fail
        // carrying NoPriorPurchaseFound, and showRestoreFeedback toasts the matching message.
        viewModel.restorePurchases { results += it; PurchaseResultMessages.showRestoreFeedback(it, activity) }
        ShadowLooper.idleMainLooper()
        assertEquals(SlumberPurchaseError.NoPriorPurchaseFound, (results.single() as PurchaseResult.Fail).error)
        assertEquals("No previous purchase was found.", ShadowToast.getTextOfLatestToast())
        assertFalse(CommonGlobal.hasFullAccess)
    }

    @Test
    fun entitlementGrantedByTheTestGivesFullAccessThatStays() {
        // Grants the full_access entitlement for premium_yearly, so the restore that follows
        // reports RestoreSuccess and turns full access on.
        Purchases.sharedInstance.setEntitlementForTest("full_access", "premium_yearly")
        viewModel.restorePurchases { results += it }
        ShadowLooper.idleMainLooper()
        assertTrue(results.single() is PurchaseResult.RestoreSuccess)
        assertTrue(CommonGlobal.hasFullAccess)
        // A later entitlement check keeps it while the entitlement is active, and ends it after.
        viewModel.loadAcquiredItems(ignoreCache = true)
        ShadowLooper.idleMainLooper()
        assertTrue(CommonGlobal.hasFullAccess)
        Purchases.sharedInstance.setEntitlementForTest("full_access", null)
        viewModel.loadAcquiredItems(ignoreCache = true)
        ShadowLooper.idleMainLooper()
        assertFalse(CommonGlobal.hasFullAccess)
        // Losing an entitlement that was active clears hasFullAccess and also sets
        // fullAccessHasExpired.
        assertTrue(CommonGlobal.fullAccessHasExpired)
    }
}
