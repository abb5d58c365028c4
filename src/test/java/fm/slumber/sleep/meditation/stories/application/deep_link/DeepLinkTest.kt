/*
 * Each test starts the app through AppLaunch with an ACTION_VIEW intent for a link, waits for the
 * navigation controller to reach a destination and checks its arguments. The open helper builds
 * the intent with optional extras, and firstLaunch leaves the onboarding unseen. awaitDestination
 * polls the current destination, and arguments reads the current back-stack entry's bundle. After
 * each test, end closes the main screens and clears both link flows' replay caches, so a link from
 * one test is not replayed into the next.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link

import android.content.Intent
import android.net.Uri
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import unnamed.DeepLinkFlows
import unnamed.OnboardingSteps

/** Links start the app from scratch (through the splash screen) and open what they name. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @OptIn(ExperimentalCoroutinesApi::class)
    @After
    fun end() {
        AppLaunch.closeAll()
        DeepLinkFlows.primary.resetReplayCache()
        DeepLinkFlows.secondary.resetReplayCache()
    }

    private fun open(link: String, firstLaunch: Boolean = false, extras: Map<String, String> = emptyMap()): MainActivity =
        AppLaunch.start(Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply { extras.forEach { (k, v) -> putExtra(k, v) } }, firstLaunch)

    private fun MainActivity.awaitDestination(id: Int) = AppLaunch.awaitMain { navController.currentDestination?.id == id }

    /**
     * This fails with a NullPointerException if there is no current entry or it has no arguments.
     */
    private fun MainActivity.arguments() = navController.currentBackStackEntry!!.arguments!!

    @Test
    fun trackLinkOpensThePlayer() {
        val main = open("slumber://track/7")
        main.awaitDestination(R.id.audioPlayerDialog)
        // The last path segment, 7, becomes the long argument trackId.
        assertEquals(7L, main.arguments().getLong("trackId"))
    }

    @Test
    fun categoryLinkOpensTheLibraryOnIt() {
        val main = open("https://app-links.example/category/2")
        main.awaitDestination(R.id.libraryFragment)
        // Besides the destination, the category link selects the library tab in the bottom
        // navigation.
        assertEquals(R.id.tab_library, main.binding.navigation.selectedItemId)
    }

    @Test
    fun collectionLinkOpensTheCollection() {
        val main = open("slumber://collection/3")
        main.awaitDestination(R.id.collectionFragment)
        assertEquals(3L, main.arguments().getLong("collectionId"))
    }

    @Test
    fun narratorLinkOpensTheNarrator() {
        val main = open("slumber://narrator/4")
        main.awaitDestination(R.id.narratorFragment)
        assertEquals(4L, main.arguments().getLong("narratorId"))
    }

    @Test
    fun couponLinkOpensTheCouponDialog() {
        // The path holds the source and then the product; the source "email" comes out as an
        // argument.
        val main = open("slumber://redeemCouponCode/email/premium_yearly_offer")
        main.awaitDestination(R.id.couponDialog)
        assertEquals("email", main.arguments().getString("source"))
        // The coupon dialog is popped before the test ends.
        main.navController.popBackStack()
    }

    @Test
    fun malformedCouponLinkReportsAnInvalidCoupon() {
        // With one segment fewer the link names no source.
        val main = open("slumber://redeemCouponCode/premium_yearly_offer")
        // The rejection shows only as a log line under the tag "Logger".
        AppLaunch.awaitMain { ShadowLog.getLogsForTag("Logger").any { "Invalid coupon link" in it.msg.orEmpty() } }
        // The invalid coupon names no product: its dialog closes again.
        main.awaitDestination(R.id.homeFragment)
    }

    @Test
    fun promotionOpensTheOfferForItsCohortAndThePaywallOtherwise() {
        val promo = mapOf("promoSku" to "premium_yearly_offer", "promoDurationMinutes" to "60")
        // The same promotion opens the promo offer for the free-user topic and the plain paywall
        // for the premium topic.
        open("slumber://promotion", extras = promo + ("from" to "/topics/userStatus_free")).awaitDestination(R.id.paywallPromoDialogFragment)
        // The second link needs a new start, so the first one's main screen is closed.
        AppLaunch.closeAll()
        open("slumber://promotion", extras = promo + ("from" to "/topics/userStatus_premium")).awaitDestination(R.id.paywallDialog)
    }

    @Test
    fun discountLinkBuysTheProductItNames() {
        // discount/<code>/<product id in hex>: premium_yearly_offer
        open("slumber://discount/SPRING/7072656d69756d5f796561726c795f6f66666572")
        // The product id is written in hex in the link; the log line shows it decoded next to the
        // code.
        AppLaunch.awaitMain { ShadowLog.getLogsForTag("Logger").any { "Discount deep link clicked" in it.msg.orEmpty() } }
        val trace = ShadowLog.getLogsForTag("Logger").first { "Discount deep link clicked" in it.msg.orEmpty() }.msg
        assertTrue(trace, "code=SPRING" in trace && "sku=premium_yearly_offer" in trace)
    }

    @Test
    fun appsFlyerDataOpensTheOfferForAProductOnSaleAndThePaywallOtherwise() {
        val main = AppLaunch.start()
        // Conversion data naming a product on sale opens the promo offer, while a product that is
        // not on sale falls back to the paywall.
        DeepLinkFlows.onConversionDataSuccess(mutableMapOf("google_play_sku" to "premium_yearly_offer", "media_source" to "ads"))
        main.awaitDestination(R.id.paywallPromoDialogFragment)
        main.navController.popBackStack()
        DeepLinkFlows.onAppOpenAttribution(mutableMapOf("google_play_sku" to "unknown_product"))
        main.awaitDestination(R.id.paywallDialog)
    }

    @Test
    fun couponLinkDuringTheOnboardingTakesThePaywallStepsPlace() {
        open("slumber://redeemCouponCode/email/premium_yearly_offer", firstLaunch = true)
        // During the onboarding the coupon shows as the last onboarding step and not as a dialog.
        AppLaunch.awaitMain { (OnboardingSteps.stepsFlow.value as List<*>).last() is OnboardingStepCoupon }
        val step = (OnboardingSteps.stepsFlow.value as List<*>).last() as OnboardingStepCoupon
        assertEquals("premium_yearly_offer" to "email", step.coupon to step.source)
    }
}

